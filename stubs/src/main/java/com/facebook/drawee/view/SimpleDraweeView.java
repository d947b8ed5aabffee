// Stand-in for Fresco's SimpleDraweeView (a native image pipeline): an ImageView whose
// setImageURI shows the image: file:// and content:// images are decoded at once, http(s) images
// are loaded on a background thread and shown when they arrive (if the URI is still the current
// one).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private Uri uri;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        this.uri = uri;
        setImageDrawable(null);
        if (uri == null) return;
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Thread thread = new Thread(() -> {
                Bitmap bitmap = decode(uri);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (uri.equals(this.uri)) setImageBitmap(bitmap);
                });
            }, "drawee-load");
            thread.setDaemon(true);
            thread.start();
        } else {
            setImageBitmap(decode(uri));
        }
    }

    private Bitmap decode(Uri uri) {
        String scheme = uri.getScheme();
        try (InputStream in = "http".equals(scheme) || "https".equals(scheme) ? new URL(uri.toString()).openStream()
                : "content".equals(scheme) ? getContext().getContentResolver().openInputStream(uri)
                : new FileInputStream(uri.getPath())) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.w("SimpleDraweeView", "cannot load " + uri, e);
            return null;
        }
    }
}

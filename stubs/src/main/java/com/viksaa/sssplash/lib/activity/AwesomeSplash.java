// Stand-in for AwesomeSplash: an activity that asks its subclass for a ConfigSplash, shows the logo
// (animated with the configured technique) and the title on the background colour in a layout made
// in code, and when the reveal, logo and title durations have passed calls animationsFinished() on
// the main thread.
package com.viksaa.sssplash.lib.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finished = this::animationsFinished;

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigSplash config = new ConfigSplash();
        initSplash(config);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(config.getBackgroundColor() != 0
                ? ContextCompat.getColor(this, config.getBackgroundColor()) : Color.WHITE);
        if (config.getLogoSplash() != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(config.getLogoSplash());
            content.addView(logo);
            if (config.getAnimLogoSplashTechnique() != null) {
                YoYo.with(config.getAnimLogoSplashTechnique()).duration(config.getAnimLogoSplashDuration()).playOn(logo);
            }
        }
        // The title appears without its animation and no circular reveal is drawn, unlike
        // AwesomeSplash, yet their durations are still waited for before animationsFinished.
        if (config.getTitleSplash() != null && !config.getTitleSplash().isEmpty()) {
            TextView title = new TextView(this);
            title.setText(config.getTitleSplash());
            title.setGravity(Gravity.CENTER);
            content.addView(title);
        }
        setContentView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        handler.postDelayed(finished, (long) config.getAnimCircularRevealDuration()
                + config.getAnimLogoSplashDuration() + config.getAnimTitleDuration());
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finished);
        super.onDestroy();
    }
}

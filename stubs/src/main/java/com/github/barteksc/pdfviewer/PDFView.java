// Stand-in for the PDF viewer's PDFView (a native renderer): a plain View that keeps the file it
// is given (load() puts its name in the content description) and renders nothing; one page fits
// its width, unzoomed and unscrolled.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public float getOptimalPageWidth() {
        return getWidth();
    }

    public float getZoom() {
        return 1f;
    }

    public float getCurrentXOffset() {
        return 0f;
    }

    public class Configurator {
        private final File source;
        private int defaultPage;
        private boolean swipe = true;

        private Configurator(File source) {
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public void load() {
            file = source;
            setContentDescription(source.getName());
        }
    }
}

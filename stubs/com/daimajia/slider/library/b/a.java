// Stands in for the slider library's slide base: a caption, an image resource and a click listener.
package com.daimajia.slider.library.b;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class a {

    public interface b {
        void a(a slide);
    }

    public enum c {
        Fit
    }

    protected final Context context;
    protected String caption;
    protected int imageRes;
    protected c scale;
    protected b listener;
    private Bundle bundle;

    protected a(Context context) {
        this.context = context;
    }

    public a a(String caption) {
        this.caption = caption;
        return this;
    }

    public a a(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public a a(c scale) {
        this.scale = scale;
        return this;
    }

    public a a(b listener) {
        this.listener = listener;
        return this;
    }

    public a a(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle g() {
        return bundle;
    }

    /** The view SliderLayout shows for this slide. */
    public abstract View getView();
}

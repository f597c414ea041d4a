// Stands in for the slider library's SliderLayout: shows one slide at a time and moves to the
// next every setDuration ms, cycling. Transformer, indicator and animation presets are not drawn.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;

public class SliderLayout extends FrameLayout {

    public enum a {
        Center_Bottom
    }

    public enum b {
        Background2Foreground
    }

    private final ArrayList<com.daimajia.slider.library.b.a> slides = new ArrayList<>();
    private final ArrayList<ViewPagerEx.f> pageListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % slides.size());
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresetTransformer(b transformer) {
    }

    public void setPresetIndicator(a indicator) {
    }

    public void setCustomAnimation(com.daimajia.slider.library.a.b animation) {
    }

    /** Starts (or restarts) the cycling with this interval. */
    public void setDuration(long ms) {
        duration = ms;
        handler.removeCallbacks(next);
        handler.postDelayed(next, ms);
    }

    public void a(com.daimajia.slider.library.b.a slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            show(0);
        }
    }

    public void a(ViewPagerEx.f listener) {
        pageListeners.add(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    private void show(int position) {
        current = position;
        removeAllViews();
        addView(slides.get(position).getView(), new LayoutParams(-1, -1));
        for (ViewPagerEx.f listener : pageListeners) {
            listener.a(position);
        }
    }
}

// Stands in for the slider library's text slide: the image with its caption along the bottom.
package com.daimajia.slider.library.b;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class b extends a {
    private FrameLayout view;

    public b(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (view == null) {
            view = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setImageResource(imageRes);
            if (scale == c.Fit) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            view.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView text = new TextView(context);
            text.setText(caption);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x77000000);
            view.addView(text, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            // Inside this class the name b means the inherited listener type, hence the local.
            final a slide = this;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.a(slide);
                    }
                }
            });
        }
        return view;
    }
}

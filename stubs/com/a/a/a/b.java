// Stands in for the colour-picker library's dialog builder: an AlertDialog with `density` swatches,
// six to a row, their hues spread evenly around the colour wheel. The chosen swatch is outlined.
package com.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.a.a.d;

public class b {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int selectedColor;
    private int density;
    private d selectionListener;
    private int markColor;
    private Integer[] swatches;
    private GridLayout grid;

    private b(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        builder.setTitle(title);
        return this;
    }

    public b a(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /**
     * The wheel type is ignored in this stub, while the library uses it to choose the style of the
     * wheel it draws.
     */
    public b a(com.a.a.c_2.a wheelType) {
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(d selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public b a(String text, final a positive) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positive.a(dialog, selectedColor, swatches);
            }
        });
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener negative) {
        builder.setNegativeButton(text, negative);
        return this;
    }

    public b a(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /** The colour of the outline around the chosen swatch. */
    public b c(int markColor) {
        this.markColor = markColor;
        return this;
    }

    public AlertDialog a() {
        grid = new GridLayout(context);
        grid.setColumnCount(6);
        swatches = new Integer[density];
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            swatches[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setTag(swatches[i]);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = (Integer) v.getTag();
                    mark();
                    selectionListener.a(selectedColor);
                }
            });
            grid.addView(swatch, size, size);
        }
        mark();
        builder.setView(grid);
        return builder.create();
    }

    private void mark() {
        for (int i = 0; i < grid.getChildCount(); i++) {
            GradientDrawable fill = new GradientDrawable();
            fill.setColor(swatches[i]);
            if (swatches[i] == selectedColor) {
                fill.setStroke(6, markColor);
            }
            grid.getChildAt(i).setBackground(fill);
        }
    }
}

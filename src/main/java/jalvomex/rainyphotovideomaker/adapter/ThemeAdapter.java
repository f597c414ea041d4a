package jalvomex.rainyphotovideomaker.adapter;

import android.content.Context;

import java.util.ArrayList;

import jalvomex.rainyphotovideomaker.ImageTitleAdapter;

/**
 * Theme grid items: image and name. The links are not shown; Theme opens them on a tap.
 */
public class ThemeAdapter extends ImageTitleAdapter {

    public ThemeAdapter(Context context, ArrayList<String> links, ArrayList<String> images, ArrayList<String> names) {
        // links is not kept, and only images and names reach the grid. A tapped position must
        // index Theme's link list in the same order.
        super(context, images, names);
    }
}

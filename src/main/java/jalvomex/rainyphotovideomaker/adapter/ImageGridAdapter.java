/*
 * Grid adapter of square, center-cropped thumbnails decoded from file paths, each cell one
 * column's share of the screen width. Each bind first reads only the image's dimensions, then
 * picks a power-of-two subsample that keeps the bitmap at least as large as the cell, and decodes
 * at that size. This keeps memory per cell small even for large photos.
 */
package jalvomex.rainyphotovideomaker.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Square thumbnails of the picked images. The list is the caller's own, so a reorder there shows
 * on the next redraw.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Uri> imageUris;
    private int size;

    public ImageGridAdapter(Context context, ArrayList<Uri> imageUris, int columns) {
        this.context = context;
        this.imageUris = imageUris;
        // Cell side in pixels, taken from the screen width: a 1080 px wide screen with 3 columns
        // gives 360 px.
        size = context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    @Override
    public int getCount() {
        return imageUris.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The URIs hold plain file paths.
        String path = imageUris.get(position).toString();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass that returns no bitmap and only fills outWidth and outHeight. For an
        // unreadable file both are -1, so the loop below never runs and the sample stays 1.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample while halving again would still cover the cell on both sides. For a
        // 4000x3000 photo and a 360 px cell: 2 gives 2000x1500, 4 gives 1000x750, and 8 gives
        // 500x375; 16 would give 250x187, which is below 360, so the sample stays 8.
        while (options.outWidth / (options.inSampleSize * 2) >= size
                && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        // Second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        return imageView;
    }
}

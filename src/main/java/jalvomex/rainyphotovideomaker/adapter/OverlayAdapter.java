package jalvomex.rainyphotovideomaker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import jalvomex.rainyphotovideomaker.utils.OverlayItem;

/**
 * Shows each overlay's thumbnail; the drawable that is applied is the item's icon.
 */
public class OverlayAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<OverlayItem> items;

    public OverlayAdapter(Activity activity, ArrayList<OverlayItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // No layout params: the horizontal list sets its own and fits the height.
            imageView = new ImageView(activity);
            // Keeps the thumbnail's proportions once the list fixes its height.
            imageView.setAdjustViewBounds(true);
        }
        // The thumbnail is set on every call, because a recycled view still shows the previous
        // one. The whole OverlayItem is the adapter item, so the drawable to apply is read with
        // getIconRes.
        imageView.setImageResource(items.get(position).getThumbnail());
        return imageView;
    }
}

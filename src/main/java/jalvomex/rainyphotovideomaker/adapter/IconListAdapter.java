/*
 * Grid adapter that shows each drawable resource id in the list as one full-width ImageView, 80 dp
 * high, and returns the id itself from getItem.
 */
package jalvomex.rainyphotovideomaker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One image per drawable id, for the theme, effect, frame and sticker grids.
 */
public class IconListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> resIds;

    public IconListAdapter(Context context, ArrayList<Integer> resIds) {
        this.context = context;
        this.resIds = resIds;
    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    @Override
    public Object getItem(int position) {
        return resIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to ImageView, which holds because every view this
        // adapter returns is one.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 80 dp in pixels: on a screen with density 2.0 this gives 160 px, and the int cast
            // drops any fraction.
            int height = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        }
        // Set on every bind, recycled views included, so a reused cell never keeps its previous
        // icon.
        imageView.setImageResource(resIds.get(position));
        return imageView;
    }
}

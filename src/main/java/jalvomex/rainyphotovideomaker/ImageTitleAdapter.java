/*
 * Fills a grid with cells that each show an image fetched by Picasso from a URL and a text label,
 * pairing imageUrls and names by position. The count comes from imageUrls alone, so names needs an
 * entry for every URL, and getItem returns the name rather than the URL.
 */
package jalvomex.rainyphotovideomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid items of an image loaded from its URL and a name. The lists are held, not copied.
 */
public class ImageTitleAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> imageUrls;
    private final ArrayList<String> names;

    public ImageTitleAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> names) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing cell is inflated, and a recycled one is reused. Parent is passed for
            // layout params, but with attachToRoot false, because the grid attaches the view
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_title, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.itemImage);
        TextView nameView = (TextView) convertView.findViewById(R.id.itemName);
        // Loads again on every bind, for recycled cells too, so the image requested always matches
        // the position being shown.
        Picasso.with(context).load(imageUrls.get(position)).into(imageView);
        nameView.setText(names.get(position));
        return convertView;
    }
}

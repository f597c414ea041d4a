package jalvomex.rainyphotovideomaker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A one-row, horizontally scrolling list of adapter views; the framework's Gallery does the
 * scrolling and item clicks.
 */
public class HorizontalListView extends Gallery {

    /**
     * Only the layout-inflation constructor exists, so this view comes from XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package jalvomex.rainyphotovideomaker.utils;

/**
 * A thumbnail shown in the overlay list and the drawable it applies.
 */
public class OverlayItem {
    private int thumbnail;
    private int drawable;

    public OverlayItem(int thumbnail, int drawable) {
        this.thumbnail = thumbnail;
        this.drawable = drawable;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    /**
     * The drawable that is applied: the second constructor argument, not the thumbnail.
     */
    public int getIconRes() {
        return drawable;
    }
}

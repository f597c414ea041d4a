package jalvomex.rainyphotovideomaker.sticker;

/**
 * The on-screen controls of the stickers: only one sticker shows them at a time.
 */
public class StickerControls {

    /**
     * Called by StickerView on every touch down, before that sticker shows its own controls.
     */
    public interface HideControlsListener {
        void hideControls();
    }
}

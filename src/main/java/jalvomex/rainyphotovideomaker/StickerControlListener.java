package jalvomex.rainyphotovideomaker;

/**
 * Holds the preview's slide position between plays, so a paused slideshow resumes where it
 * stopped.
 */
public class StickerControlListener {
    /**
     * Starts at 0, the first slide.
     */
    public static int savedSlideIndex;
}

package jalvomex.rainyphotovideomaker.RingtoneCutter;

/**
 * Name of the last part RingEditActivity saved, without ".mp3". The editor loads it on resume and
 * clears it.
 */
public class RingtoneHolder {
    /**
     * Starts empty, before any part has been saved.
     */
    public static String ringtoneName = "";
}

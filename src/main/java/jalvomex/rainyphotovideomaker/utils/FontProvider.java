/*
 * Static factories that each load one typeface from a file under assets/fonts through the given
 * context's AssetManager. Nothing is cached, so every call reads the file again and creates a new
 * Typeface. A caller that applies the same font many times can keep the result instead of calling
 * again. A null context fails at getAssets.
 */
package jalvomex.rainyphotovideomaker.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The text sticker fonts, each loaded from its file in assets/fonts.
 */
public class FontProvider {

    /**
     * Asset lookups are case-sensitive, so each name here must match its file exactly, as with
     * this upper-case BLACKJAR.TTF. A name with no matching file makes createFromAsset throw at
     * runtime instead of returning a default font.
     */
    public static Typeface blackJar(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/BLACKJAR.TTF");
    }

    public static Typeface blkChcry(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/BLKCHCRY.TTF");
    }

    /**
     * This file name mixes cases, Constanb.ttf with only a capital C, so it must not be normalized
     * to match its neighbours.
     */
    public static Typeface constanb(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Constanb.ttf");
    }

    public static Typeface hemiHead(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/hemi_head.ttf");
    }

    public static Typeface hotPizza(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/hotpizza.ttf");
    }

    public static Typeface ringM(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/RINGM.TTF");
    }

    public static Typeface sfSportsNightNs(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/SFSportsNightNS.ttf");
    }

    public static Typeface shindlerFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/ShindlerFont.ttf");
    }

    /**
     * fontStyle1 through fontStyle11 differ only in the number in the file name. Adding another
     * means adding both the asset file and a method like these.
     */
    public static Typeface fontStyle1(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle1.ttf");
    }

    public static Typeface fontStyle2(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle2.ttf");
    }

    public static Typeface fontStyle3(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle3.ttf");
    }

    public static Typeface fontStyle4(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle4.ttf");
    }

    public static Typeface fontStyle5(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle5.ttf");
    }

    public static Typeface fontStyle6(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle6.ttf");
    }

    public static Typeface fontStyle7(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle7.ttf");
    }

    public static Typeface fontStyle8(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle8.ttf");
    }

    public static Typeface fontStyle9(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle9.ttf");
    }

    public static Typeface fontStyle10(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle10.ttf");
    }

    public static Typeface fontStyle11(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontstyle11.ttf");
    }
}

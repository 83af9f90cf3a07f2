package pl.dalvirix.caloricontrol.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Gives access to typefaces regularly used in the application (MyriadPro, Segoepr etc.).
 */
public class DalvirixTypeface {

    /**
     * @return MyriadPro semi bold condensed typeface.
     */
    public static Typeface getMyriadProSemiBoldCondTypeface(AssetManager assets) {
        // Each call creates a new Typeface from the asset file. Callers using it repeatedly should
        // keep the result.
        return Typeface.createFromAsset(assets, "fonts/myriadpro_semiboldcond.otf");
    }

    /**
     * @return MyriadPro condensed typeface.
     */
    public static Typeface getMyriadProCondTypeface(AssetManager assets) {
        return Typeface.createFromAsset(assets, "fonts/myriadpro_cond.otf");
    }

    /**
     * @return MyriadPro condensed italic typeface.
     */
    public static Typeface getMyriadProCondItalicTypeface(AssetManager assets) {
        return Typeface.createFromAsset(assets, "fonts/myriadpro_cond_italic.otf");
    }

    /**
     * @return Segoepr typeface.
     */
    public static Typeface getSegoeprTypeface(AssetManager assets) {
        // This font is a .ttf file, unlike the .otf MyriadPro files.
        return Typeface.createFromAsset(assets, "fonts/segoepr.ttf");
    }
}

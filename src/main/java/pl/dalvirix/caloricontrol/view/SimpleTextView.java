package pl.dalvirix.caloricontrol.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

/**
 * A TextView that can be switched to one of the app's own fonts by name.
 */
public class SimpleTextView extends TextView {

    /**
     * Loaded fonts, kept for the whole process: the same font is used by many list cells, and
     * loading it from the assets each time would be slow.
     */
    private static final Map<Typeface, android.graphics.Typeface> TYPEFACES =
            new EnumMap<Typeface, android.graphics.Typeface>(Typeface.class);

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets one of the app's fonts. Does nothing in the layout editor, which cannot load assets.
     */
    public void setTypeface(Typeface typeface) {
        if (isInEditMode()) {
            return;
        }
        setTypeface(getTypeface(typeface, getContext().getAssets()));
    }

    private static synchronized android.graphics.Typeface getTypeface(Typeface typeface, AssetManager assets) {
        android.graphics.Typeface loaded = TYPEFACES.get(typeface);
        if (loaded == null) {
            loaded = typeface.load(assets);
            TYPEFACES.put(typeface, loaded);
        }
        return loaded;
    }

    /**
     * The app's fonts, each loaded through {@link DalvirixTypeface}.
     */
    public enum Typeface {
        SEGOEPR {
            @Override
            android.graphics.Typeface load(AssetManager assets) {
                return DalvirixTypeface.getSegoeprTypeface(assets);
            }
        },
        MYRIAD_PRO_COND {
            @Override
            android.graphics.Typeface load(AssetManager assets) {
                return DalvirixTypeface.getMyriadProCondTypeface(assets);
            }
        },
        MYRIAD_PRO_SEMIBOLD_COND {
            @Override
            android.graphics.Typeface load(AssetManager assets) {
                return DalvirixTypeface.getMyriadProSemiBoldCondTypeface(assets);
            }
        };

        abstract android.graphics.Typeface load(AssetManager assets);
    }
}

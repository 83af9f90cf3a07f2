/*
 * Builds the view for a highlighted diary activity tile. The constructors inflate the tile layout
 * into this view and cache its content container, icon, done marker and details text. They also
 * give the details text a condensed semibold typeface and prepare image loader display options: a
 * white placeholder while loading, RGB_565 bitmaps, exact scaling and a 250 ms fade-in.
 */
package pl.dalvirix.caloricontrol.view.diary;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

public class HighlightedDailyActivityView extends LinearLayout {
    private ViewGroup contentView;
    private ImageView iconImageView;
    private ImageView doneMarkupImageView;
    private SimpleTextView detailsTextView;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageLoaderOptions;

    /**
     * Both constructors, the one used from code and the one used by XML inflation, run the same
     * init().
     */
    public HighlightedDailyActivityView(Context context) {
        super(context);
        init();
    }

    public HighlightedDailyActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root makes the inflated views children of this layout, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.cell_diary_highlighted_activity_tile_1, this);

        contentView = (ViewGroup) findViewById(R.id.rl_content);
        iconImageView = (ImageView) findViewById(R.id.iv_icon);
        doneMarkupImageView = (ImageView) findViewById(R.id.iv_done_markup);
        detailsTextView = (SimpleTextView) findViewById(R.id.tv_details);

        detailsTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);

        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
        // memory but drops alpha.
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(getResources().getDrawable(R.color.white))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(250)).build();
    }

    public void updateContent(DailyActivity dailyActivity) {
    }
}

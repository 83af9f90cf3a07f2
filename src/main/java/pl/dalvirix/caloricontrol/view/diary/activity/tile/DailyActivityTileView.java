/*
 * Base for the diary tiles, each of which shows one DailyActivity. The constructor prepares shared
 * image loading options, inflates one of three layouts chosen by the highlight rules and by
 * whether the activity has a photo, then calls initChildren. initChildren finds the shared child
 * views, sets the done mark and loads the photo. Subclasses override initChildren, call super
 * first, and then fill in the icon, background and details text. A click on the tile passes the
 * activity to the OnTileClickListener, if one is set.
 */
package pl.dalvirix.caloricontrol.view.diary.activity.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.view.diary.TileHighlightRules;

public abstract class DailyActivityTileView extends RelativeLayout {

    protected final LayoutInflater inflater;
    protected final DailyActivity activity;
    protected TextView detailsTextView;
    protected ImageView iconImageView;
    protected View doneMarkupView;
    protected ViewGroup contentViewGroup;

    protected ImageLoader imageLoader;
    protected DisplayImageOptions bgImageLoaderOptions;
    protected OnTileClickListener onTileClickListener;

    private final int defaultTileSize;

    public DailyActivityTileView(Context context, int defaultTileSize, DailyActivity activity, OnTileClickListener onActivityTileClickListener) {
        super(context);
        this.defaultTileSize = defaultTileSize;
        this.activity = activity;
        this.onTileClickListener = onActivityTileClickListener;
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Order matters, because initChildren needs the inflated views and the loader options.
        // initChildren runs inside this constructor, so subclass fields are still at their
        // defaults, and a subclass field initializer would overwrite what an override assigns.
        initImageLoader();
        inflateView();
        initChildren();
    }

    private void initImageLoader() {
        // The library's shared instance, so all tiles use one loader.
        imageLoader = ImageLoader.getInstance();

        //Default options for image loading
        bgImageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(getResources().getDrawable(android.R.color.transparent))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(50))
                .build();
    }

    protected void inflateView() {
        if (TileHighlightRules.canBeHighlighted(activity)) {
            if (activity.hasImagePath()) {
                // Highlighted tile with a photo: the container is forced to a square of
                // defaultTileSize pixels.
                View container = inflater.inflate(R.layout.cell_diary_highlighted_activity_tile_1, this, true)
                        .findViewById(R.id.vg_cell_diary_simple_activity_container);
                container.getLayoutParams().height = defaultTileSize;
                container.getLayoutParams().width = defaultTileSize;
            } else {
                inflater.inflate(R.layout.cell_diary_highlighted_activity_tile_2, this, true);
            }
        } else {
            // Whichever layout is inflated must define rl_simple_activity_content, tv_details,
            // iv_icon and iv_done_markup, because initChildren looks them all up.
            inflater.inflate(R.layout.cell_diary_simple_activity_tile, this, true);
        }
    }

    protected void initChildren() {
        setOnClickListener(onClickListener);
        contentViewGroup = (ViewGroup) findViewById(R.id.rl_simple_activity_content);
        detailsTextView = (TextView) findViewById(R.id.tv_details);
        iconImageView = (ImageView) findViewById(R.id.iv_icon);
        initDoneMarkup();
        if (activity.hasImagePath()) {
            ImageView photoImageView = (ImageView) findViewById(R.id.iv_photo);
            // iv_photo is looked up only when the activity has an image path. The absolute path is appended
            // after "file://".
            imageLoader.displayImage("file://" + activity.getImagePath(), photoImageView, bgImageLoaderOptions);
        }
    }

    private void initDoneMarkup() {
        doneMarkupView = findViewById(R.id.iv_done_markup);
        // The check mark shows only for activities that are done and no longer editable; every
        // other tile hides it with GONE, so it takes no space.
        if (activity.isDone() && !activity.isEditable()) {
            doneMarkupView.setVisibility(VISIBLE);
        } else {
            doneMarkupView.setVisibility(GONE);
        }
    }

    /**
     * Field initializers run before the constructor body, so this is already set when initChildren
     * registers it.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onTileClickListener != null) {
                onTileClickListener.onTileClicked(activity);
            }
        }
    };

    public interface OnTileClickListener {
        /**
         * Receives the tile's activity as an Object, so callers must cast it.
         */
        void onTileClicked(Object activity);
    }
}

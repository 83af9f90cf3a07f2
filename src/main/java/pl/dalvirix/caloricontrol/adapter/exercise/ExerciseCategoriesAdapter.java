/*
 * Fills a list or grid with exercise category tiles, one per ExerciseCategory in the supplied
 * list. Each tile shows a title chosen by the app's language string, on a background colour that
 * alternates with position. Behind the title, an image is loaded asynchronously from the app's
 * assets with Universal Image Loader. The constructor sets up the shared loader and display
 * options once, and getView reuses them for every cell. While the image loads, a ViewAnimator
 * shows its first child; when loading finishes or fails, it switches to the second.
 */
package pl.dalvirix.caloricontrol.adapter.exercise;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;

public class ExerciseCategoriesAdapter extends BaseAdapter {

    private final Context context;
    private final List<ExerciseCategory> categories;
    /**
     * Both loader fields are assigned only by initImageLoader during construction and are then
     * used by every displayImage call.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions imageLoaderOptions;


    public ExerciseCategoriesAdapter(Context context, List<ExerciseCategory> categories) {
        this.context = context;
        this.categories = categories;
        initImageLoader();
    }

    /**
     * Decodes with an integer subsampling factor (IN_SAMPLE_INT) to reduce memory use, and fades
     * each bitmap in over 250 ms.
     */
    private void initImageLoader(){
        imageLoader = ImageLoader.getInstance();
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(250))
                .build();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public ExerciseCategory getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids follow list order rather than category identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh cell is inflated when there is nothing to recycle or the recycled view has no
        // holder tag; otherwise the cached holder skips the findViewById lookups.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving the adapter view to add the cell itself.
            convertView = inflater.inflate(R.layout.cell_exercise_category, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.imageViewAnimator = (ViewAnimator) convertView.findViewById(R.id.va_bg_progress);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        ExerciseCategory model = getItem(position);
        // The language resource string is what getTitle uses to pick the localized title.
        String language = context.getString(R.string.language);
        holder.titleTextView.setText(model.getTitle(language));
        // Even positions use exercise_tile and odd ones use exercise_tile2; for example, position
        // 3 gives 3 % 2 = 1, so exercise_tile2.
        holder.titleTextView.setBackgroundColor(getColor(position));

        // Reset to the first child on every bind, because a recycled cell may still be showing the
        // second child from the row it displayed before.
        holder.imageViewAnimator.setDisplayedChild(0);
        // The anonymous listener can only capture a final local, so the holder is copied into one.
        final ViewHolder holderFinal = holder;
        displayImage("assets://" + model.getImagePath(), holder.imageView, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holderFinal.imageViewAnimator.setDisplayedChild(1);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load also switches to the second child, so the animator does not stay
                // on its first child.
                holderFinal.imageViewAnimator.setDisplayedChild(1);
            }
        });
        return convertView;
    }

    private int getColor(int position) {
        return ContextCompat.getColor(context, position % 2 == 0 ? R.color.exercise_tile : R.color.exercise_tile2);
    }

    /**
     * Caches the three child views of an inflated cell in its tag, so lookups happen once per
     * inflation rather than once per bind.
     */
    private class ViewHolder {
        TextView titleTextView;
        ImageView imageView;
        ViewAnimator imageViewAnimator;
    }

    private void displayImage(String path, ImageView imageView, ImageLoadingListener listener){
        imageLoader.displayImage(path, imageView, imageLoaderOptions, listener);
    }
}

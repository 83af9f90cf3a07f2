package pl.dalvirix.caloricontrol.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.io.InputStream;

import roboguice.util.Ln;

/**
 * Helps to easily load images from assets/ folder using SquareUp's {@link Picasso} library.
 *
 */
public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * A new loader is created per call and holds only the context.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Opening the asset first makes a missing file throw IOException before the views are touched;
     * the stream is closed at once, Picasso opens the asset itself.
     * Child 0 must be the progress view and child 1 the ImageView, or the cast fails.
     */
    public void loadFromAssetsInto(String assetRelPath, final ViewAnimator viewAnimator) throws IOException {
        final InputStream stream = context.getAssets().open(assetRelPath);
        if (stream != null) {
            stream.close();
            final ImageView imageView = (ImageView) viewAnimator.getChildAt(1);
            viewAnimator.setDisplayedChild(0); //set progress bar to be displayed
            Picasso.with(context).load(Uri.parse("file:///android_asset/" + assetRelPath)).into(imageView,
                    new Callback() {
                        @Override
                        public void onSuccess() {
                            viewAnimator.setDisplayedChild(1); //set ImageView to be displayed
                        }

                        @Override
                        public void onError() {
                            // The ImageView is shown on error too, so the progress view never
                            // stays up.
                            viewAnimator.setDisplayedChild(1); //set ImageView to be displayed
                        }
                    }
            );
        }
    }

    /**
     * Unlike the other overload, this one does not throw. A missing asset is logged and reported
     * as onFinished(false). The placeholder and callback may both be null.
     */
    public void loadFromAssetsInto(String assetRelPath, final ImageView imageView, Drawable placeholderDrawable, final OnFinishListener callback) {
        try {
            final InputStream stream = context.getAssets().open(assetRelPath);
            if (stream != null) {
                // Opened only to check that the asset is there; Picasso opens it itself.
                stream.close();
                RequestCreator requestCreator = Picasso.with(context).load(Uri.parse("file:///android_asset/" + assetRelPath));
                if (placeholderDrawable != null) {
                    requestCreator = requestCreator.placeholder(placeholderDrawable);
                }
                requestCreator.into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (callback != null) {
                                    callback.onFinished(true);
                                }
                            }

                            @Override
                            public void onError() {
                                if (callback != null) {
                                    callback.onFinished(false);
                                }
                            }
                        }
                );
            }
        } catch (IOException e) {
            Ln.e(e);
            if (callback != null) {
                callback.onFinished(false);
            }
        }
    }
}

package pl.dalvirix.caloricontrol.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import pl.dalvirix.caloricontrol.R;

/**
 * Shows one photo as large as the view allows, keeping its proportions.
 */
public class PhotoFragment extends Fragment {

    public static final String TAG = PhotoFragment.class.getName();

    private static final String ARG_URI = "ARG_URI";
    private static final String FILE_SCHEME = "file:";

    private String uri;

    /**
     * @param uri the image's URI, e.g. "file:/" followed by the absolute path of the photo file.
     *            It travels in the arguments, so it survives the fragment being recreated.
     */
    public static PhotoFragment newInstance(String uri) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = normalizeFileUri(getArguments().getString(ARG_URI));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView photoImageView = (ImageView) view.findViewById(R.id.iv_photo);

        // The photo is scaled down to the view's size while decoding, so a full-size camera
        // picture does not have to fit in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(250))
                .build();
        ImageLoader.getInstance().displayImage(uri, photoImageView, options);
    }

    /**
     * "file:/" + "/sdcard/a.jpg" gives "file://sdcard/a.jpg", which the image loader would read as
     * the relative path "sdcard/a.jpg"; this turns any number of slashes after "file:" into the
     * absolute form "file:///sdcard/a.jpg". Other URIs are returned as they are.
     */
    private static String normalizeFileUri(String uri) {
        if (uri == null || !uri.startsWith(FILE_SCHEME)) {
            return uri;
        }
        String path = uri.substring(FILE_SCHEME.length());
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return FILE_SCHEME + "///" + path;
    }
}

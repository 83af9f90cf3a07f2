/*
 * Shows a single panic tip that pairs its text with an image from the app's assets. newInstance
 * stores the tip as a Serializable argument under "tip", onCreate restores it, and onCreateView
 * binds the text and the image into the inflated layout.
 */
package pl.dalvirix.caloricontrol.fragment.panic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.ImagePanicTip;

public class ImagePanicTipFragment extends Fragment {

    /**
     * The parent fragment uses this tag when it places this fragment in its tip container.
     */
    public static final String TAG = ImagePanicTipFragment.class.getName();

    private ImagePanicTip tip;

    public static ImagePanicTipFragment newInstance(ImagePanicTip tip) {
        ImagePanicTipFragment fragment = new ImagePanicTipFragment();
        Bundle args = new Bundle();
        args.putSerializable("tip", tip);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what newInstance stored. A fragment created without those arguments has no
        // bundle to read.
        tip = (ImagePanicTip) getArguments().getSerializable("tip");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_panic_image_tip, container, false);

        TextView tipTextView = (TextView) view.findViewById(R.id.tv_tip);
        tipTextView.setText(tip.getContent());

        ImageView image = (ImageView) view.findViewById(R.id.iv_image);

        // If the asset path is missing or unreadable, the stack trace is printed and only the tip
        // text shows.
        try {
            InputStream imageInputStream = getActivity().getAssets().open(tip.getImageAssetName());
            Bitmap bitmap = BitmapFactory.decodeStream(imageInputStream);
            imageInputStream.close();
            image.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}

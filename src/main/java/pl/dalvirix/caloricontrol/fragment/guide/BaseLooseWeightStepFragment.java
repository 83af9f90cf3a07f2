/*
 * Shows one weight-loss guide step: its title, its details text in white, and an image loaded from
 * the app's assets. newInstance puts the step into the arguments as a Serializable, onCreate reads
 * it back, and initViews draws it into the layout that onCreateView inflated. Subclasses keep this
 * order and can swap in their own layout and extend initViews.
 */
package pl.dalvirix.caloricontrol.fragment.guide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.ImageInformationItem;

public class BaseLooseWeightStepFragment extends Fragment {

    /**
     * Protected so that a subclass can store a more specific step type here. It is set in onCreate
     * and read in initViews.
     */
    protected ImageInformationItem stepToLooseWeight;
    protected View view;

    public static Fragment newInstance(ImageInformationItem stepToLooseWeight) {
        BaseLooseWeightStepFragment fragment = new BaseLooseWeightStepFragment();
        Bundle args = new Bundle();
        args.putSerializable("stepToLooseWeight", stepToLooseWeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments that newInstance sets, and the key must be the same one.
        stepToLooseWeight = (ImageInformationItem) getArguments().getSerializable("stepToLooseWeight");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_base_loose_weight_step, container, false);
        initViews();
        return view;
    }

    /**
     * Reads the view field, so it must run after inflation. onCreateView is the only caller and
     * assigns view first.
     */
    protected void initViews() {
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
        titleTextView.setText(stepToLooseWeight.getTitle());

        TextView detailsTextView = (TextView) view.findViewById(R.id.tv_details);
        detailsTextView.setText(stepToLooseWeight.getHtmlDetails());
        detailsTextView.setTextColor(Color.WHITE);

        // If opening or decoding the asset fails, the stack trace is printed and the image view
        // stays empty. The title and details are already set by then.
        try {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            InputStream imageInputStream = getActivity().getAssets().open(stepToLooseWeight.getAssetsImagePath());
            Bitmap bitmap = BitmapFactory.decodeStream(imageInputStream);
            imageInputStream.close();
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

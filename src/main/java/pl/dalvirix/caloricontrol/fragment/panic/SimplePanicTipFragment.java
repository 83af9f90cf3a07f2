/*
 * Passes a panic tip to the fragment as a Serializable argument under the key "tip", reads it back
 * in onCreate, and shows its content in the text view. Because the tip is kept in the arguments,
 * it is restored when the system recreates the fragment. onCreate runs before onCreateView, so tip
 * is set by the time the view is filled.
 */
package pl.dalvirix.caloricontrol.fragment.panic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.SimplePanicTip;

/**
 * Shows a text-only panic tip.
 */
public class SimplePanicTipFragment extends Fragment {

    public static final String TAG = SimplePanicTipFragment.class.getName();

    private SimplePanicTip tip;

    public static SimplePanicTipFragment newInstance(SimplePanicTip tip) {
        SimplePanicTipFragment fragment = new SimplePanicTipFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putSerializable("tip", tip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds only for fragments built through newInstance.
        tip = (SimplePanicTip) getArguments().getSerializable("tip");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_simple_panic_tip, container, false);

        TextView tipTextView = (TextView) view.findViewById(R.id.tv_tip);
        tipTextView.setText(tip.getContent());

        return view;
    }
}

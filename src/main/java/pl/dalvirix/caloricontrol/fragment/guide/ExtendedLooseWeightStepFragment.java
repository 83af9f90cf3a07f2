/*
 * Adds an extra text block to the guide step screen by using its own layout. That layout must
 * still contain the title, details and image views, because the inherited initViews looks them up.
 * The extended step travels under the same argument key and ends up in the inherited field, which
 * is why the cast in initViews holds.
 */
package pl.dalvirix.caloricontrol.fragment.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.guide.ExtendedLooseWeightStep;

public class ExtendedLooseWeightStepFragment extends BaseLooseWeightStepFragment {


    public static Fragment newInstance(ExtendedLooseWeightStep stepToLooseWeight) {
        ExtendedLooseWeightStepFragment fragment = new ExtendedLooseWeightStepFragment();
        Bundle args = new Bundle();
        args.putSerializable("stepToLooseWeight", stepToLooseWeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the value that super.onCreate stored with the same object, cast to the extended
        // type. A plain step stored under this key would throw ClassCastException here.
        stepToLooseWeight = (ExtendedLooseWeightStep) getArguments().getSerializable("stepToLooseWeight");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_extened_loose_weight_step, container, false);
        initViews();
        return view;
    }


    @Override
    protected void initViews() {
        // Runs first so the shared views are filled before the extra text view.
        super.initViews();

        ExtendedLooseWeightStep extendedLooseWeightStep = (ExtendedLooseWeightStep) stepToLooseWeight;
        TextView extendedDetailsTextView = (TextView) view.findViewById(R.id.tv_extended_details);
        extendedDetailsTextView.setText(extendedLooseWeightStep.getExtendedInfo());
    }
}

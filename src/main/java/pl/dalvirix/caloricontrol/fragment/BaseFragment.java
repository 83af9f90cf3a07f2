package pl.dalvirix.caloricontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import roboguice.fragment.RoboFragment;

/**
 * Base for fragments built from a single layout. Subclasses name the layout in
 * {@link #getLayoutResId()} and set up their views in {@link #bindViews()}, which runs once the
 * {@code @InjectView} fields are filled.
 */
public abstract class BaseFragment extends RoboFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container only supplies the layout params; the fragment manager attaches the view.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /**
     * RoboGuice injects the views in super.onViewCreated, so bindViews must come after it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    /**
     * @return the layout inflated as this fragment's view.
     */
    protected abstract int getLayoutResId();

    /**
     * Sets listeners and initial values on the injected views.
     */
    protected abstract void bindViews();
}

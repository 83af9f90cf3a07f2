/*
 * Shows the panic tip screen: a navigation activity titled with the panic tip string, whose
 * container holds a PanicFragment, with its context wrapped by Calligraphy so inflated views get
 * the app's custom fonts.
 */
package pl.dalvirix.caloricontrol.activity;

import android.content.Context;
import android.os.Bundle;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.panic.PanicFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PanicActivity extends pl.dalvirix.caloricontrol.activity.meal.NavigationActivity {
    @Override
    protected String getNavTitle() {
        return getString(R.string.tv_panic_tip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        PanicFragment fragment = new PanicFragment();
        // Every onCreate runs this, so on recreation the container's fragment is replaced by a
        // fresh PanicFragment rather than a second one being stacked on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, PanicFragment.TAG).commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

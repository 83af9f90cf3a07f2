package pl.dalvirix.caloricontrol.fragment.panic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.dalvirix.caloricontrol.R;

/**
 * The panel shown in place of a tip before the first one is drawn: a short text about what the
 * panic button does.
 */
public class PanicInfoTipFragment extends Fragment {

    /**
     * PanicFragment uses this tag when it places this fragment in its tip container.
     */
    public static final String TAG = PanicInfoTipFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_panic_info_tip, container, false);
    }
}

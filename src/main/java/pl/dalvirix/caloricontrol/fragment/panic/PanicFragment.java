/*
 * Runs a panic button that swaps in a random tip. Premium users can get a new tip once every 24
 * hours, and other users only the first one. UserPreferenceManager keeps the last tip id and the
 * time of the last change, and a negative id means no tip has been shown yet. Tips are built from
 * two parallel string arrays, one of texts and one of asset image paths. Each tip goes into a
 * child container as an image tip, a text tip, or an info fragment.
 */
package pl.dalvirix.caloricontrol.fragment.panic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.ImagePanicTip;
import pl.dalvirix.caloricontrol.model.SimplePanicTip;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.caloricontrol.util.Utils;

public class PanicFragment extends Fragment {

    public static final String TAG = PanicFragment.class.getName();
    private View contentView;
    private TextView panicButton;
    private TextView hintTextView;
    private UserPreferenceManager preferenceManager;
    private View view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new UserPreferenceManager(getActivity());
        // Skipped on recreation because the child fragment manager restores the tip fragment
        // already in the container.
        if (savedInstanceState == null) {
            initTip();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_panic, container, false);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        contentView = view.findViewById(R.id.rl_content);

        panicButton = (TextView) view.findViewById(R.id.btn_panic);
        panicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randomlyChangeTip();
            }
        });
        hintTextView = (TextView) view.findViewById(R.id.tv_hint);

        showViews();
    }

    /**
     * Premium with 24 hours elapsed shows only the button. Premium within 24 hours shows the
     * waiting hint. Non-premium shows the activation hint, with the button visible only until the
     * first click. The content view is revealed at the end in every case.
     */
    private void showViews() {
        if (preferenceManager.isApplicationPremiumVersion()) {
            if (canTipBeChanged()) {
                panicButton.setVisibility(View.VISIBLE);
                hintTextView.setVisibility(View.GONE);
            } else {
                panicButton.setVisibility(View.GONE);
                hintTextView.setText(getResources().getString(R.string.panic_new_tip_available_in_24h));
                hintTextView.setVisibility(View.VISIBLE);
            }
        } else {
            hintTextView.setText(getResources().getString(R.string.panic_activate_app_to_see_tips));
            hintTextView.setVisibility(View.VISIBLE);

            if (hasPanicButtonBeenClickedBefore())
                panicButton.setVisibility(View.GONE);
            else
                panicButton.setVisibility(View.VISIBLE);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    private void initTip() {
        // A saved id that no longer fits the tip array falls back to the info fragment.
        if (hasPanicButtonBeenClickedBefore()) {
            int lastSeenTipId = preferenceManager.getLastSeenTipId();
            try {
                replaceTipFragment(buildTip(lastSeenTipId));
            } catch (IllegalArgumentException e) {
                replaceTipFragment(null);
            }
        } else {
            replaceTipFragment(null);
        }
    }

    /**
     * Draws an id between 0 and length-1 from Utils.generateRandom, passing the last seen id; with
     * 5 tips the range is 0..4. The id and the time are saved only after the fragment is replaced.
     * showViews then shows premium users the 24-hour hint and hides the button from others. If an
     * IllegalArgumentException is thrown, nothing is saved and the current tip stays.
     */
    private void randomlyChangeTip() {
        int lastSeenTipId = preferenceManager.getLastSeenTipId();
        String[] stringArray = getResources().getStringArray(R.array.panic_tip_text);
        try {
            int tipId = Utils.generateRandom(0, stringArray.length - 1, lastSeenTipId);
            replaceTipFragment(buildTip(tipId));

            preferenceManager.saveLastSeenTipId(tipId);
            preferenceManager.saveLastTipChangeTimestamp(System.currentTimeMillis());
            showViews();
        } catch (IllegalArgumentException ignored) {
            //tip was not randomized correctly, do nothing
        }
    }

    /**
     * Adds 24 hours to the saved change time and compares the result with now. A change saved at
     * 10:00 allows a new tip only after 10:00 the next day, since before() is strict.
     */
    private boolean canTipBeChanged() {
        boolean canChange = false;
        if (!hasPanicButtonBeenClickedBefore() || preferenceManager.isApplicationPremiumVersion()) {
            Date dateOfLastTipChange = new Date(preferenceManager.getTimestampOfLastTipChange());
            if (dateOfLastTipChange != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateOfLastTipChange);
                calendar.add(Calendar.HOUR_OF_DAY, 24);
                if (calendar.getTime().before(new Date(System.currentTimeMillis()))) {
                    canChange = true;
                }
            }
        }
        return canChange;
    }

    private boolean hasPanicButtonBeenClickedBefore() {
        // Any id of zero or more counts as a click.
        return preferenceManager.getLastSeenTipId() >= 0;
    }

    /**
     * A null tip selects the info fragment with no fade. An ImagePanicTip goes to the image
     * fragment, and any other tip to the text fragment. replace keeps a single fragment in the
     * container.
     */
    private void replaceTipFragment(SimplePanicTip tip) {
        Fragment fragment;
        String tag;
        boolean withAnimation = true;
        if (tip == null) {
            fragment = new PanicInfoTipFragment();
            tag = PanicInfoTipFragment.TAG;
            withAnimation = false;
        } else if (tip instanceof ImagePanicTip) {
            fragment = ImagePanicTipFragment.newInstance((ImagePanicTip) tip);
            tag = ImagePanicTipFragment.TAG;
        } else {
            fragment = SimplePanicTipFragment.newInstance(tip);
            tag = SimplePanicTipFragment.TAG;
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (withAnimation)
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.fl_tip_container, fragment, tag).commit();
    }

    /**
     * Looks up the tip text by index. If the image array has an entry at that index, it opens that
     * asset only to check that it exists. An empty path, a missing entry or a failed open yields a
     * text-only tip. An id at or past the text array length throws; for example, id 7 with 7
     * texts.
     */
    private SimplePanicTip buildTip(int tipId) throws IllegalArgumentException {
        SimplePanicTip tip = null;
        String[] tipTextsArray = getResources().getStringArray(R.array.panic_tip_text);
        if (tipTextsArray.length <= tipId)
            throw new IllegalArgumentException("No tip with such id: "+tipId);

        String tipText = tipTextsArray[tipId];
        String[] tipImagePathsArray = getResources().getStringArray(R.array.panic_tip_assets_img_path);
        if (tipImagePathsArray.length > tipId) {
            String imagePath = tipImagePathsArray[tipId];

            if (imagePath == null || imagePath.equals(""))
                tip = new SimplePanicTip(tipText);
            else {
                InputStream imageInputStream = null;
                try {
                    imageInputStream = getActivity().getAssets().open(imagePath);
                    if (imageInputStream != null)
                        tip = new ImagePanicTip(imagePath, tipText);
                    else
                        tip = new SimplePanicTip(tipText);
                } catch (IOException e) {
                    e.printStackTrace();
                    // a missing image leaves the tip text-only
                    tip = new SimplePanicTip(tipText);
                } finally {
                    // The stream serves only as an existence check, so it is closed here whatever
                    // the outcome.
                    if (imageInputStream != null)
                        try {
                            imageInputStream.close();
                        } catch (IOException ignored) {
                        }
                }
            }
        } else
            tip = new SimplePanicTip(tipText);

        return tip;
    }
}

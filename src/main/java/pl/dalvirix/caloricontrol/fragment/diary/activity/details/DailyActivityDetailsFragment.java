/*
 * Base class for the diary entry details screens. Subclasses supply the entry, the layout and the
 * fragment tag. On creation it prepares a shared image loader and display options for subclasses.
 * Once the view exists, it puts an action bar (DailyActivityActionsFragment) into fl_actions, then
 * handles that bar's callbacks. These callbacks edit, delete or complete the entry through
 * DiaryManager and the hosting DiaryActivity, or ask the parent DailyActivityRootFragment to show
 * the photo. It also provides shared formatting of date, time and kcal for the detail rows.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.DiaryActivity;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.fragment.BaseFragment;
import pl.dalvirix.caloricontrol.fragment.actions.ActionButtonType;
import pl.dalvirix.caloricontrol.fragment.actions.DailyActivityActionsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.DailyActivityRootFragment;
import pl.dalvirix.caloricontrol.manager.diary.DiaryManager;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public abstract class DailyActivityDetailsFragment extends BaseFragment implements DailyActivityActionsFragment.DailyActivityActionsFragmentListener {

    @InjectView(R.id.container)
    protected ViewGroup container;

    /**
     * Set in onCreate, so subclasses can use these fields in any view-binding code that runs after
     * that.
     */
    protected ImageLoader imageLoader;
    protected DisplayImageOptions bgImageLoaderOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageLoader();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Actions are placed only after the view exists, because the transaction targets
        // fl_actions inside this fragment's layout.
        initActions();
    }

    /**
     * Only entries created today get buttons; for older entries no action fragment is added. An
     * image adds the photo button after edit and delete.
     */
    protected void initActions() {
        if (getDailyActivity().isCreatedToday()) {
            if (getDailyActivity().hasImage()) {
                showActions(new ActionButtonType[]{ActionButtonType.EDIT, ActionButtonType.DELETE, ActionButtonType.PHOTO_VIEW});
            } else {
                showActions(new ActionButtonType[]{ActionButtonType.EDIT, ActionButtonType.DELETE});
            }
        }
    }

    protected void showActions(ActionButtonType[] buttonTypes) {
        // The array is copied into an ArrayList for the actions fragment. Using replace with a
        // fixed tag means a repeated call swaps out the earlier bar instead of stacking a second
        // one.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_actions, DailyActivityActionsFragment.newInstance(new ArrayList<ActionButtonType>(Arrays.asList(buttonTypes))), DailyActivityActionsFragment.TAG).commit();
    }

    /**
     * Uses the hosting activity's inflater, so getActivity() must be non-null when the rows are
     * built.
     */
    protected LayoutInflater getLayoutInflater() {
        return getActivity().getLayoutInflater();
    }

    protected String printActivityDate() {
        // Joda converts the execution instant using the default time zone. Day and month are
        // zero-padded to two digits, and the year is printed as is.
        LocalDate date = new LocalDate(getDailyActivity().getDateOfExecution());
        return String.format("%02d.%02d.%d", date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
    }

    protected String printActivityTime() {
        // The "00" pattern zero-pads each part, so hour 9 and minute 7 print as "09:07".
        DecimalFormat decimalFormat = new DecimalFormat("00");
        LocalTime time = new LocalTime(getDailyActivity().getDateOfExecution());

        return String.format("%s:%s", decimalFormat.format(time.getHourOfDay()), decimalFormat.format(time.getMinuteOfHour()));
    }

    protected String printKCal(double kCal) {
        // For example, 123.456 formats as "123.46 kCal", with the separator set by the default
        // locale.
        return String.format("%.2f kCal", kCal);
    }

    protected abstract DailyActivity getDailyActivity();

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // A transparent placeholder shows while loading. RGB_565 drops alpha to use less memory
        // per pixel. Images are scaled exactly to the target view and fade in over 250 ms.
        bgImageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(getResources().getDrawable(android.R.color.transparent))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(250))
                .build();
    }

    @Override
    public void onEditActionClick() {
        Intent intent = new Intent(getActivity(), DiaryItemActivity.class);
        // The entry travels as a Serializable extra under the editor's argument key.
        intent.putExtra(DiaryItemActivity.ARG_DAILY_ACTIVITY, getDailyActivity());
        // The result goes to the hosting activity, not to this fragment, so its onActivityResult
        // has to check this request code.
        getActivity().startActivityForResult(intent, DiaryActivity.REQUEST_UPDATE_DAILY_ACTIVITY);
    }

    @Override
    public void onRemoveActionClick() {
        // The entry is deleted first, then the details layer is closed and the diary list is
        // refreshed so it no longer shows the entry.
        DiaryManager.deleteActivity(getActivity(), getDailyActivity());
        ((DiaryActivity) getActivity()).closeDetailsLayer();
        ((DiaryActivity) getActivity()).updateDiary();
    }

    @Override
    public void onDoneActionClick() {
        // The entry is marked done before saving. If saving throws, the exception is only logged
        // and the diary is not refreshed, but the layer is still closed.
        getDailyActivity().setDone(true);
        try {
            DiaryManager.createOrUpdateActivity(getActivity(), getDailyActivity());
            ((DiaryActivity) getActivity()).updateDiary();
        } catch (Exception e) {
            Ln.e(e);
        }
        ((DiaryActivity) getActivity()).closeDetailsLayer();
    }

    @Override
    public void onPhotoActionClick() {
        ((DailyActivityRootFragment) getParentFragment()).showPhotoViewFragment();
    }

    /**
     * The returned value is used as the tag when the root fragment adds this fragment.
     */
    public abstract String getFragmentTag();
}

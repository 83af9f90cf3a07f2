/*
 * Serves as the base for form screens that create or edit one DailyActivity. Subclasses supply the
 * model through initDailyActivity and decide when the form is complete; this class holds the
 * model, wires the save button and the optional date, time and photo controls, and on save stamps
 * and stores the model through DiaryRepository, then finishes the host activity with a result
 * code. The date and time pickers edit the model's execution date in place and redraw its views.
 * Photo selection either lets the camera write into a new file in the app's external pictures
 * folder or copies a gallery pick there, and shows it as the form background. The model is rebuilt
 * in onCreateView, before onViewCreated renders it.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.BaseFragment;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public abstract class AddDailyActivityFragment extends BaseFragment {

    /**
     * Request code that routes the chooser's result to onActivityResultDelayed.
     */
    private static final int REQUEST_SELECT_PHOTO = 1;

    /**
     * The model the whole form edits; replaced on each reinitDailyActivity.
     */
    private DailyActivity activity;

    @InjectView(R.id.btn_save)
    protected ImageView saveButton;

    private TextView activityDateTextView;
    private TextView activityTimeTextView;

    /**
     * Target for a camera capture or for the copy of a gallery pick; it is assigned before the
     * chooser opens, so it can name a file that was never written, which is why
     * prepareDailyActivity checks exists().
     */
    protected File photoFile;

    private ImageLoader imageLoader;
    private DisplayImageOptions bgImageLoaderOptions;
    protected DiaryRepository diaryRepository;
    private boolean isUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diaryRepository = new DiaryRepository(getActivity());
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // No memory or disk cache, so every display decodes the file again; RGB_565 uses two bytes
        // per pixel with no alpha, EXACTLY scales the image to the target view's size, and the
        // image fades in over 250 ms.
        bgImageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(250)).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view gets a fresh model from initDailyActivity, built before onViewCreated and
        // the bind code read it.
        reinitDailyActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void reinitDailyActivity() {
        activity = initDailyActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateForm(this.activity);
    }

    @Override
    protected void bindViews() {

        // Saving runs only when the subclass reports the form complete; otherwise a toast asks the
        // user to finish it.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormCompleted()) {
                    createOrUpdateDailyActivity();
                } else {
                    onFormNotCompleted();
                }
            }
        });

        // The date, time and photo controls are optional per layout; when absent the fields stay
        // null, and updateActivityDateView checks for that.
        if (getView().findViewById(R.id.tv_date_1) != null) {
            activityDateTextView = (TextView) getView().findViewById(R.id.tv_date_1);
            activityDateTextView.setOnClickListener(onDateClickListener);
        }

        if (getView().findViewById(R.id.tv_time_1) != null) {
            activityTimeTextView = (TextView) getView().findViewById(R.id.tv_time_1);
            activityTimeTextView.setOnClickListener(onTimeClickListener);
        }

        if (getView().findViewById(R.id.btn_photo) != null) {
            getView().findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fireSelectPhotoIntent();
                }
            });
        }

        // Restores the background photo when the view is rebuilt after a photo was already chosen.
        if (getView().findViewById(R.id.btn_photo) != null && photoFile != null) {
            showActivityBackgroundPhoto(photoFile);
        }
    }

    protected void showNumberPickerDialog(NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
        // Hosted by the child fragment manager so the dialog belongs to this fragment; the sign
        // toggle is hidden and the value goes to the given handler.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                .setPlusMinusVisibility(View.GONE)
                .addNumberPickerDialogHandler(handler);
        npb.show();
    }

    protected void updateActivityDateView() {
        final DateTime activityExecutionDateTime = new DateTime(activity.getDateOfExecution());
        if (activityDateTextView != null) {
            // Example: day 5 of month 3 prints as "05.03." followed by the full year; hour 9 and
            // minute 7 print as "09:07".
            activityDateTextView.setText(String.format("%02d.%02d.%d",
                    activityExecutionDateTime.dayOfMonth().get(),
                    activityExecutionDateTime.monthOfYear().get(),
                    activityExecutionDateTime.year().get())
            );
        }
        if (activityTimeTextView != null) {
            activityTimeTextView.setText(String.format("%02d:%02d",
                    activityExecutionDateTime.getHourOfDay(),
                    activityExecutionDateTime.getMinuteOfHour())
            );
        }
    }

    protected void setDailyActivityUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    protected boolean isFieldFilled(TextView textView) {
        // Text made only of whitespace counts as empty.
        return textView.getText() != null && !textView.getText().toString().trim().equals("");
    }

    protected void onFormNotCompleted() {
        Toast.makeText(getActivity(), getString(R.string.toast_complete_form), Toast.LENGTH_LONG).show();
    }

    /**
     * This base version redraws only the date and time from the held model.
     */
    protected void updateForm(DailyActivity dailyActivity) {
        updateActivityDateView();
    }

    protected abstract boolean isFormCompleted();

    protected abstract DailyActivity initDailyActivity();

    /**
     * Only the model and the date and time views are reset here; other fields are left to
     * subclasses.
     */
    protected void resetForm() {
        reinitDailyActivity();
        updateActivityDateView();
    }

    private void onUpdateCancelled() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * The host activity is finished whether or not the save succeeded; a repository exception is
     * logged and reported as RESULT_CANCELED.
     */
    protected void createOrUpdateDailyActivity() {
        prepareDailyActivity();
        try {
            diaryRepository.createOrUpdateActivity(getDailyActivity());
            getActivity().setResult(Activity.RESULT_OK);
        } catch (Exception e) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            Ln.e(e);
        }
        getActivity().finish();
    }

    /**
     * Creation time is the moment of saving, and the Day is built from the execution date. An
     * execution time at or before saving marks the activity done, a future one leaves it not done;
     * example: executed at 10:00 and saved at 12:00 gives a negative compareTo, so done is true.
     * The image path is set only when the photo file really exists, so a cancelled capture leaves
     * it as it was.
     */
    protected void prepareDailyActivity() {
        getDailyActivity().setDateOfCreation(new Date());
        getDailyActivity().setDay(new Day(getDailyActivity().getDateOfExecution()));
        if (activity.getDateOfExecution().compareTo(activity.getDateOfCreation()) <= 0) {
            activity.setDone(true);
        } else {
            activity.setDone(false);
        }
        if (photoFile != null && photoFile.exists()) {
            activity.setImagePath(photoFile.getAbsolutePath());
        }
    }

    protected void onDailyActivityAdded() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    public DailyActivity getDailyActivity() {
        return this.activity;
    }

    private View.OnClickListener onDateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            FragmentManager fm = getChildFragmentManager();
            final DateTime now = new DateTime();
            // The picker opens on today rather than on the stored date; its month is 0-based,
            // hence the -1 here and the +1 when applying it.
            CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(
                    new CalendarDatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(CalendarDatePickerDialog calendarDatePickerDialog, int year, int month, int day) {
                            // Only the year, month and day are replaced; the time of day is kept.
                            DateTime executionDateTime = new DateTime(getDailyActivity().getDateOfExecution());
                            executionDateTime = executionDateTime.withYear(year);
                            // Joda clamps the day when the new month is shorter (day 31 moved to
                            // month 4 becomes 30) before withDayOfMonth sets the picked day.
                            executionDateTime = executionDateTime.withMonthOfYear(month + 1).withDayOfMonth(day);
                            getDailyActivity().setDateOfExecution(executionDateTime.toDate());
                            updateActivityDateView();
                        }
                    },
                    now.getYear(),
                    now.getMonthOfYear() - 1,
                    now.getDayOfMonth()
            );
            calendarDatePickerDialog.show(fm, "fragment_date_picker_name");
        }
    };

    private View.OnClickListener onTimeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            FragmentManager fm = getChildFragmentManager();
            final DateTime now = new DateTime();
            RadialTimePickerDialog radialTimePickerDialog = RadialTimePickerDialog.newInstance(
                    new RadialTimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
                            DateTime executionDateTime = new DateTime(getDailyActivity().getDateOfExecution());
                            // Only hour and minute are replaced; date, seconds and milliseconds
                            // stay as they were. The picker opens at the current time and follows
                            // the device's 24-hour setting.
                            executionDateTime = executionDateTime.withHourOfDay(hourOfDay).withMinuteOfHour(minute);
                            getDailyActivity().setDateOfExecution(executionDateTime.toDate());
                            updateActivityDateView();
                        }
                    },
                    now.getHourOfDay(),
                    now.getMinuteOfHour(),
                    DateFormat.is24HourFormat(AddDailyActivityFragment.this.getActivity())
            );
            radialTimePickerDialog.show(fm, "fragment_time_picker_name");
        }
    };

    private void fireSelectPhotoIntent() {
        // Offers a gallery pick, with camera capture added as an extra choice that writes straight
        // into photoFile through EXTRA_OUTPUT.
        final Intent pickIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoFile = buildPhotoFile();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        final Intent chooserIntent = Intent.createChooser(pickIntent, getResources().getString(R.string.select_or_take_picture));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});

        startActivityForResult(chooserIntent, REQUEST_SELECT_PHOTO);
    }

    @Override
    public void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {
        // Defers handling to a later pass of the current thread's message queue instead of running
        // inside the result callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AddDailyActivityFragment.this.onActivityResultDelayed(requestCode, resultCode, data);
            }
        });
    }

    private void onActivityResultDelayed(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // When no URI comes back, as with a capture written to EXTRA_OUTPUT, the
                    // photoFile set before launch is shown as it is.
                    if (data != null && data.getData() != null) {
                        try {
                            File chosenFile = extractMediaFile(data);
                            if (chosenFile != null && chosenFile.exists()) {
                                // A gallery pick is copied to a new file, so the stored path
                                // points into the app's external files folder rather than at the
                                // gallery item.
                                this.photoFile = buildPhotoFile();
                                FileUtils.copyFile(chosenFile, this.photoFile);
                            }
                        } catch (Exception e) {
                            // On failure photoFile is cleared, so no background is shown and no
                            // image path is saved.
                            this.photoFile = null;
                            Ln.e(e);
                            showSelectDifferentPhotoToast();
                        }
                    }
                    if (this.photoFile != null) {
                        showActivityBackgroundPhoto(this.photoFile);
                    }
                }
                break;
        }
    }

    private void showSelectDifferentPhotoToast() {
        Toast.makeText(getActivity(), getString(R.string.toast_select_different_photo), Toast.LENGTH_LONG).show();
    }

    private void showActivityBackgroundPhoto(File photoFile) {
        imageLoader.displayImage(
                "file://" + photoFile.getAbsolutePath(),
                (ImageView) getView().findViewById(R.id.iv_bg),
                bgImageLoaderOptions);
    }

    /**
     * Resolves the content URI to a file path through the MediaStore DATA column; returns null
     * when the query gives no cursor.
     */
    private File extractMediaFile(Intent data) {
        File ret = null;
        final String[] filePathColumn = {MediaStore.Images.Media.DATA};
        final Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                final String path = cursor.getString(columnIndex);
                ret = new File(path);
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * The name is the current time in milliseconds with no extension, inside the app-specific
     * external Pictures folder.
     */
    private File buildPhotoFile() {
        final String saveName = "" + System.currentTimeMillis();
        return new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), saveName);
    }
}

/*
 * Shows the splash layout while DbPreparatorService prepares the database, then opens
 * HomeActivity. onCreate starts the service and hands it a ResultReceiver. On success, a
 * background thread keeps the splash up for up to 3000 ms more, and a touch cuts this short,
 * before it starts HomeActivity and finishes. On failure, a no-space dialog is shown and the
 * activity finishes once it is dismissed. The volatile interrupted flag is the only state shared
 * between the touch handler on the main thread and the wait thread.
 */
package pl.dalvirix.caloricontrol.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;
import pl.dalvirix.caloricontrol.service.DbPreparatorService;

public class SplashActivity extends FragmentActivity {
    /**
     * The wait counts from the moment the database is reported ready, not from launch.
     */
    private static final long MIN_SPLASH_VISIBILITY_TIME_IN_MS = 3000;
    /**
     * Any touch-down sets this, even before the wait thread exists, and nothing resets it, so a
     * touch made before the database is ready ends the wait at once, without a single sleep.
     */
    protected volatile boolean interrupted = false;
    /**
     * Result codes other than the two handled below are ignored, and the splash simply stays on
     * screen.
     */
    private ResultReceiver dBPreparatorReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                // no space left to prepare the database
                case DbPreparatorService.RESULT_FAILURE:
                    showNoSpaceLeftDialog(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    break;
                // database ready
                case DbPreparatorService.RESULT_SUCCESS:
                    loadHomeActivity();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startDbPreparatorService();
    }

    private void loadHomeActivity() {
        Thread splashThread = new Thread() {
            public void run() {
                // Example: with no touch the loop sleeps 30 times for 100 ms each, until waited
                // reaches 3000. A touch at 1250 ms ends the loop after the sleep in progress, at
                // about 1300 ms.
                int waited = 0;
                try {
                    while (!interrupted && (waited < MIN_SPLASH_VISIBILITY_TIME_IN_MS)) {
                        sleep(100);
                        if (!interrupted) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    return;
                } finally {
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    finish();
                }
            }
        };
        splashThread.start();
    }

    private void startDbPreparatorService() {
        Intent intent = new Intent(this, DbPreparatorService.class);
        intent.putExtra("receiver", dBPreparatorReceiver);
        startService(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN sets the flag, while returning true consumes every touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            interrupted = true;
        }
        return true;
    }

    public void showNoSpaceLeftDialog(DialogInterface.OnDismissListener onDismissListener) {
        String title = "";
        String msg = getResources().getString(R.string.no_space_left_to_run_the_app);
        // The title is left empty, so the dialog shows only the message string.
        DalvirixAlertDialog dialog = DalvirixAlertDialog.newInstance(title, msg, 300, 0);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show(getSupportFragmentManager(), DalvirixAlertDialog.TAG);
    }
}

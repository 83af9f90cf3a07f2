/*
 * Main menu screen. It opens feature screens, and most of them are allowed only when
 * UserPreferenceManager reports the premium version. The barcode button opens ActivationActivity
 * unless the app is already premium, and the info and tip buttons are never gated. On creation it
 * sets up in-app billing and, if setup succeeds, queries owned purchases and records whether the
 * activation product is among them. The billing helper is disposed and set to null in onDestroy,
 * and both billing callbacks check for null before acting.
 */
package pl.dalvirix.caloricontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.IabConstants;
import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.DiaryActivity;
import pl.dalvirix.caloricontrol.activity.diary.MyBadgesActivity;
import pl.dalvirix.caloricontrol.activity.exercise.ExerciseCategoriesActivity;
import pl.dalvirix.caloricontrol.activity.guide.GuideIntroductionActivity;
import pl.dalvirix.caloricontrol.activity.information.ProductsListActivity;
import pl.dalvirix.caloricontrol.activity.meal.MealCategoriesActivity;
import pl.dalvirix.caloricontrol.activity.reminder.CaloriControlReminderActivity;
import pl.dalvirix.caloricontrol.activity.stats.StatsActivity;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.caloricontrol.util.iab.IabHelper;
import pl.dalvirix.caloricontrol.util.iab.IabResult;
import pl.dalvirix.caloricontrol.util.iab.Inventory;
import pl.dalvirix.caloricontrol.util.iab.Purchase;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * RoboGuice inflates this layout and injects mealsButton during super.onCreate, so initViews must
 * run after that call.
 */
@ContentView(R.layout.activity_home)
public class HomeActivity extends RoboFragmentActivity {

    /**
     * Every gated button reads the premium flag through this manager at click time, so a change
     * saved elsewhere applies without recreating the screen.
     */
    private UserPreferenceManager preferenceManger;
    @InjectView(R.id.btn_meals)
    private TextView mealsButton;
    private IabHelper iabHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManger = new UserPreferenceManager(this);

        initViews();

        iabHelper = new IabHelper(this);
        // Setup is asynchronous. The inventory query is only issued from inside this callback,
        // after a successful setup.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result)
            {
                Ln.d("IAB setup finished.");

                if (!result.isSuccess()) {
                    Ln.e("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null)
                    return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Ln.d("Setup successful. Querying inventory.");
                iabHelper.queryInventoryAsync(gotInventoryListener);
            }
        });
    }

    /**
     * Does nothing after disposal. A failed query only logs, leaving the saved purchase flag
     * unchanged.
     */
    IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (iabHelper != null) {
                // Is it a failure?
                if (result.isFailure()) {
                    Ln.e("Failed to query inventory: " + result);
                    return;
                } else {
                    // A successful query always writes the flag. It is true only when the
                    // activation purchase exists and passes verifyDeveloperPayload, so a missing
                    // purchase writes false over any earlier true.
                    boolean isPurchased = false;
                    Purchase appActivation = inventory.getPurchase(IabConstants.SKU_APP_ACTIVATION);
                    if (appActivation != null && verifyDeveloperPayload(appActivation)) {
                        isPurchased = true;
                    }
                    preferenceManger.saveActivationPurchased(isPurchased);
                }
            }
        }
    };

    /** Accepts every purchase; the developer payload is not checked. */
    boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    /**
     * Wires every menu button. Called from onCreate after super.onCreate, so the injected
     * mealsButton is already set.
     */
    private void initViews() {
        findViewById(R.id.btn_info).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ProductsListActivity.class));
            }
        });

        findViewById(R.id.btn_barcode).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // When already premium, a dialog is shown instead of reopening the activation
                // screen.
                if (preferenceManger.isApplicationPremiumVersion()) {
                    onAppAlreadyActivated();
                } else {
                    startActivity(new Intent(HomeActivity.this, ActivationActivity.class));
                }
            }
        });

        findViewById(R.id.btn_guide).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The same check follows for the guide, meals, exercise, diary, reminder, stats
                // and badges buttons. A locked app shows the locked-app dialog instead of opening
                // the screen.
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, GuideIntroductionActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        mealsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, MealCategoriesActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        findViewById(R.id.btn_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, ExerciseCategoriesActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        findViewById(R.id.btn_diary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, DiaryActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        findViewById(R.id.btn_calori_control_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, CaloriControlReminderActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        findViewById(R.id.btn_stats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, StatsActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        findViewById(R.id.btn_badges).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, MyBadgesActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        findViewById(R.id.btn_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PanicActivity without checking the premium flag.
                startActivity(new Intent(HomeActivity.this, PanicActivity.class));
            }
        });
    }

    private void onAppAlreadyActivated() {
        String message = getResources().getString(R.string.dialog_msg_app_already_activated);
        // Shown with DialogFragment.show using type 100. This runs only from a button click.
        DalvirixAlertDialog.newInstance(null, message, 300, 100).show(getSupportFragmentManager(), DalvirixAlertDialog.TAG);
    }

    private void onAppNotActivatedAndActionNotPerformed() {
        String message = getResources().getString(R.string.dialog_msg_app_locked);
        DalvirixAlertDialog.newInstance(null, message, 300, 100).show(getSupportFragmentManager(), DalvirixAlertDialog.TAG);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // Clearing the field makes both billing callbacks stop acting.
        super.onDestroy();
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }
}

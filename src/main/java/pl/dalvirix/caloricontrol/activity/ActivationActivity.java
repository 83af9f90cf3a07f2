/*
 * Unlocks the app's premium features in one of two ways: it sends a typed activation code, with a
 * fresh hash, to the authentication web service, or it buys the activation product through in-app
 * billing. Code submission goes through tryToAuthenticate. That method shows a progress dialog,
 * tracks an in-flight flag through progress callbacks and maps the server's result or failure to a
 * dialog. When there is no network it stores the code as pending, so a later onStart can offer to
 * retry it. The spice manager runs only between onStart and onStop. The billing helper lives from
 * onCreate to onDestroy. Each success path saves state through UserPreferenceManager and opens
 * HomeActivity when its dialog is dismissed.
 */
package pl.dalvirix.caloricontrol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.octo.android.robospice.JacksonGoogleHttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestCancellationListener;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;
import com.octo.android.robospice.request.listener.RequestStatus;

import java.security.NoSuchAlgorithmException;

import pl.dalvirix.caloricontrol.IabConstants;
import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;
import pl.dalvirix.caloricontrol.manager.DalvirixSpiceManager;
import pl.dalvirix.caloricontrol.util.NetworkUtils;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.util.iab.IabHelper;
import pl.dalvirix.caloricontrol.util.iab.IabResult;
import pl.dalvirix.caloricontrol.util.iab.Purchase;
import pl.dalvirix.caloricontrol.webservice.AuthenticationWebService;
import pl.dalvirix.caloricontrol.webservice.auth.response.AuthResponse;

import roboguice.util.Ln;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivationActivity extends NavigationActivity {

    private static final String PAID_ACTIVATION_CODE = "paid_activation";
    private EditText codeEditText;

    /**
     * Created with the activity but started in onStart and stopped in onStop. authWebService sends
     * every request through it, so requests only go out while the activity is started.
     */
    private SpiceManager spiceManager = new DalvirixSpiceManager(JacksonGoogleHttpClientSpiceService.class);
    private AuthenticationWebService authWebService;
    private UserPreferenceManager preferenceManager;

    private ProgressDialog progressDialog;

    /**
     * Request code passed to launchPurchaseFlow. onActivityResultDelayed matches it to route the
     * billing result to the helper.
     */
    private static final int BUY_ACTIVATION_REQUEST = 1;
    /**
     * Checks connectivity before starting a purchase. Offline, it shows a dialog with a null
     * listener, so its OK button only closes the dialog.
     */
    private View.OnClickListener onBuyButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isConnected()) {
                launchPurchaseFlow();
            } else {
                Dialog noNetworConnectionDialog = DialogFactory.buildNoNetworkDuringPurchaseDialog(ActivationActivity.this, null);
                noNetworConnectionDialog.show();
            }
        }
    };

    /**
     * Set to true while the auth request is pending or loading, and back to false on completion or
     * cancellation. The activate button reads it to avoid sending a second request while one runs.
     */
    private boolean isAuthRequestInProgress = false;

    /**
     * Set to null in onDestroy. The purchase listener and the result routing test for null, so
     * callbacks arriving after disposal do nothing.
     */
    private IabHelper iabHelper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authWebService = new AuthenticationWebService(spiceManager);

        setContentView(R.layout.activity_activation);
        initViews();
        preferenceManager = new UserPreferenceManager(this);

        iabHelper = new IabHelper(this);
        // Setup runs asynchronously. A failure is only logged, and code entry keeps working
        // without billing.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result)
            {
                if (!result.isSuccess()) {
                    Ln.e("Problem setting up in-app billing: " + result);
                }
            }
        });
    }

    @Override protected void initViews() {
        super.initViews();

        // Taps are ignored while a request is in flight. Empty text is still passed on and ends in
        // the invalid-code dialog inside tryToAuthenticate.
        findViewById(R.id.btn_activate_code).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!isAuthRequestInProgress) {
                    String code = codeEditText.getText().toString();
                    tryToAuthenticate(code);
                }
            }
        });

        findViewById(R.id.btn_buy_activation).setOnClickListener(onBuyButtonClickListener);

        // One dialog is built here and reused for every attempt. It is shown before each request
        // and dismissed on success, failure or cancellation.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait_activation_in_progress));

        codeEditText = (EditText) findViewById(R.id.ed_code);
        codeEditText.clearFocus();
        codeEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Identifier of the action. This will be either the identifier you supplied,
                        // or EditorInfo.IME_NULL if being called due to the enter key being pressed.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            String code = codeEditText.getText().toString();
                            // Only non-empty input is submitted from the keyboard, so an empty
                            // Done does nothing, unlike the button path, which shows the
                            // invalid-code dialog.
                            if (code != null && !code.equals("")) {
                                tryToAuthenticate(code);
                            }
                            // Returning true consumes the Done action, so the framework's default
                            // handling for it does not also run.
                            handled = true;
                        }
                        return handled;
                    }
                });
    }

    @Override protected int getNavIconDrawable() {
        return R.drawable.btn_home_barcode_1;
    }

    @Override protected boolean isNavIconClickable() {
        return false;
    }

    @Override protected String getNavTitle() {
        return getString(R.string.activation);
    }

    @Override protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    /**
     * Has three outcomes. A null or empty code gets the invalid-code dialog. Without a network the
     * code is stored as pending and a dialog is shown whose OK finishes the activity. Otherwise
     * the code is sent with a new hash to the server.
     */
    private void tryToAuthenticate(final String code) {
        if (code != null && !code.equals("")) {
            if (isConnected()) {
                // try to authenticate user with given code
                final String hash = generateActivationHash();
                progressDialog.show();
                authWebService.authViaQRCode(code, hash, new RequestListener<AuthResponse>() {
                    @Override public void onRequestFailure(SpiceException spiceException) {
                        progressDialog.dismiss();
                        // Only an AuthException with status -2 produces a message: the
                        // invalid-code dialog. Any other status, and any failure that is neither
                        // an AuthException nor a network exception, only dismisses the progress
                        // dialog.
                        if (spiceException instanceof AuthenticationWebService.AuthException) {
                            AuthenticationWebService.AuthException authException = (AuthenticationWebService.AuthException) spiceException;
                            switch (authException.getStatus()) {
                                case -2:
                                    onCodeNotExist();
                                    break;
                            }
                        } else if (spiceException instanceof NoNetworkException || spiceException instanceof NetworkException) {
                            onNetworkExceptionDuringActivation(spiceException);
                        }
                    }

                    @Override public void onRequestSuccess(AuthResponse authResponse) {
                        progressDialog.dismiss();
                        // Maps the server result: 100 activates the app, 101 reports the code as
                        // already used, and 102 or any other value, for example 0, shows the
                        // invalid-code dialog.
                        switch (authResponse.getResult()) {
                            case 100:
                                onSuccessfulAppActivation(code, hash);
                                break;

                            case 101:
                                onCodeAlreadyActivated();
                                break;
                            case 102:
                                onCodeNotExist();
                                break;
                            default:
                                onCodeNotExist();
                        }
                    }
                }, new RequestProgressListener() {
                    @Override public void onRequestProgressUpdate(RequestProgress progress) {
                        // Keeps isAuthRequestInProgress in step with the request lifecycle.
                        // PENDING and LOADING_FROM_NETWORK set it and COMPLETE clears it.
                        if (progress.getStatus() == RequestStatus.COMPLETE) {
                            isAuthRequestInProgress = false;
                        } else if (progress.getStatus() == RequestStatus.LOADING_FROM_NETWORK || progress.getStatus() == RequestStatus.PENDING) {
                            isAuthRequestInProgress = true;
                        }
                    }
                }, new RequestCancellationListener() {
                    // A cancelled request also clears the flag and dismisses the progress dialog.
                    // Otherwise the activate button would stay blocked.
                    @Override public void onRequestCancelled() {
                        progressDialog.dismiss();
                        isAuthRequestInProgress = false;
                    }
                });
            } else {
                // Saves the code so checkPendingActivations can offer it again the next time the
                // activity starts. The dialog's OK button closes this screen.
                preferenceManager.savePendingBarcodeActivationCode(code);
                Dialog noNetworkDialog = DialogFactory.buildNoNetworkDuringActivationDialog(ActivationActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                noNetworkDialog.show();
            }
        } else {
            // Reached for a null or empty code. It also clears any stored pending code.
            onCodeNotExist();
        }
    }

    /**
     * Returns the MD5 digest, via Utils.md5, of the current time in milliseconds written as
     * decimal digits. If MD5 is unavailable the stack trace is printed and "0" is returned
     * instead.
     */
    private String generateActivationHash() {
        String hash = "0";
        try {
            hash = Utils.md5(Long.toString(System.currentTimeMillis()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    @Override protected void onStart() {
        super.onStart();
        // The spice manager must be started before any request, including the pending-code retry
        // below, can be sent.
        spiceManager.start(this);
        // A premium user is sent straight to HomeActivity without this activity being finished.
        if (preferenceManager.isApplicationPremiumVersion()) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            checkPendingActivations();
        }
    }

    /**
     * Offers a code stored while offline. OK retries it, and the retry stores it as pending again
     * if still offline. The other button dismisses the dialog and discards the stored code.
     */
    private void checkPendingActivations() {
        final String code = preferenceManager.getPendingActivationBarcode();
        if (code != null) {
            AlertDialog pendingActivationDialog = DialogFactory.buildPendingBarcodeActivation(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tryToAuthenticate(code);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            preferenceManager.clearPendingBarcodeActivationCode();
                        }
                    });
            pendingActivationDialog.show();
        }
    }

    @Override protected void onStop() {
        // Stops the manager only if it is running.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Disposes the helper and clears the field, so late billing callbacks see null and return.
        super.onDestroy();
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    /**
     * Ignores failed purchases and callbacks after disposal. Only a purchase of the activation
     * product marks the app as purchased.
     */
    IabHelper.OnIabPurchaseFinishedListener activationPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            if (iabHelper != null && !result.isFailure()) {
                String sku = purchase.getSku();
                if (sku.equals(IabConstants.SKU_APP_ACTIVATION)) {
                    onSuccessfulPurchase();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Posts the result to this thread's looper, so it is handled in a later message after this
        // callback returns rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onActivityResultDelayed(requestCode, resultCode, data);
            }
        });
    }

    private void onActivityResultDelayed(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case BUY_ACTIVATION_REQUEST:
                // Pass on the activity result to the helper for handling
                if (iabHelper != null && !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                    // not handled, so handle it ourselves
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
        }
    }

    private void launchPurchaseFlow() {
        // A fixed payload, "1", is sent with every purchase.
        String payload = "1";

        try {
            // The outcome arrives later through onActivityResult with request code 1 and then
            // through activationPurchaseFinishedListener. If an IllegalStateException is thrown,
            // it is only printed and the tap has no visible effect.
            iabHelper.launchPurchaseFlow(this, IabConstants.SKU_APP_ACTIVATION, BUY_ACTIVATION_REQUEST,
                    activationPurchaseFinishedListener, payload);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a generic network-error dialog of type 0. The exception itself is not used in the
     * message.
     */
    private void onNetworkExceptionDuringActivation(SpiceException spiceException) {
        String msg = getResources().getString(R.string.dialog_msg_network_exception);
        DialogFactory.showAlertDialog(getSupportFragmentManager(), 0, null, msg, null);
    }

    private void onCodeNotExist() {
        // Clears the stored pending code so it is not offered again on the next start.
        preferenceManager.clearPendingBarcodeActivationCode();
        String msg = getResources().getString(R.string.dialog_msg_invalid_activation_code);
        DialogFactory.showAlertDialog(getSupportFragmentManager(), 0, null, msg, null);
    }

    private void onCodeAlreadyActivated() {
        preferenceManager.clearPendingBarcodeActivationCode();
        String msg = getResources().getString(R.string.dialog_msg_code_already_activated);
        // Uses dialog type 1, unlike type 0 for the error cases and 101 for success.
        DialogFactory.showAlertDialog(getSupportFragmentManager(), 1, null, msg, null);
    }

    private void onSuccessfulPurchase() {
        // Records the purchase. Dismissing the type 101 dialog then opens HomeActivity.
        preferenceManager.saveActivationPurchased(true);
        String msg = getResources().getString(R.string.dialog_msg_app_unclocked);
        String title = getResources().getString(R.string.dialog_title_app_unclocked);
        DialogFactory.showAlertDialog(getSupportFragmentManager(), 101, title, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startActivity(new Intent(ActivationActivity.this, HomeActivity.class));
            }
        });
    }

    /**
     * The caller passes the entered code as serial and the generated hash as code. Both are
     * stored, and the pending code is cleared first.
     */
    private void onSuccessfulAppActivation(String serial, String code) {
        preferenceManager.clearPendingBarcodeActivationCode();
        preferenceManager.saveActivationCode(serial, code);
        String msg = getResources().getString(R.string.dialog_msg_app_unclocked);
        String title = getResources().getString(R.string.dialog_title_app_unclocked);
        DialogFactory.showAlertDialog(getSupportFragmentManager(), 101, title, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startActivity(new Intent(ActivationActivity.this, HomeActivity.class));
            }
        });
    }

    /**
     * The build methods return plain AlertDialogs for the caller to show. showAlertDialog instead
     * adds a DalvirixAlertDialog fragment, with the types used here being 0, 1 and 101.
     */
    private static class DialogFactory {
        public static Dialog buildNoNetworkDuringActivationDialog(Context context, DialogInterface.OnClickListener listener) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.no_network_connection))
                    .setMessage(context.getResources().getString(R.string.no_network_during_barcode_activation))
                    .setPositiveButton(context.getString(R.string.btn_ok), listener)
                    .create();
            return dialog;
        }

        public static Dialog buildNoNetworkDuringPurchaseDialog(Context context, DialogInterface.OnClickListener listener) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.no_network_connection))
                    .setMessage(context.getResources().getString(R.string.no_network_during_activation_purchase))
                    .setPositiveButton(context.getString(R.string.btn_ok), listener)
                    .create();
            return dialog;
        }

        public static AlertDialog buildPendingBarcodeActivation(Context context, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
            return new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.activate_via_pending_barcode))
                    .setPositiveButton(context.getString(R.string.btn_ok), okListener)
                    .setNegativeButton(context.getString(R.string.btn_choose_activation_code_again), cancelListener)
                    .create();
        }

        public static void showAlertDialog(FragmentManager fragmentManager, int type, String title, String message, DialogInterface.OnDismissListener onDismissListener) {
            DalvirixAlertDialog dialog = DalvirixAlertDialog.newInstance(title, message, 300, type);
            // A null listener is accepted by the callers, for example on the error dialogs, which
            // need no action on dismiss.
            dialog.setOnDismissListener(onDismissListener);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialog, DalvirixAlertDialog.TAG);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, for example when a response arrives late. A plain commit would throw
            // then, but the dialog may be lost if the activity is later restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Treats only NetworkUtils.WIFI and NetworkUtils.MOBILE as online. Any other status counts as
     * offline.
     */
    private boolean isConnected() {
        boolean isConnected = false;
        int status = NetworkUtils.getNetworkStatus(this);
        if (status == NetworkUtils.WIFI || status == NetworkUtils.MOBILE) {
            isConnected = true;
        }
        return isConnected;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

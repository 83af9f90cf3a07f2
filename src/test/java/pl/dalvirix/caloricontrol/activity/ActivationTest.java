/*
 * Checks the activation paths against a LicenceServerStub HTTP server started once for the class,
 * with RoboSpice's service bound by hand for each test. Home's purchase restore reads owned SKUs
 * from IabHelper.TEST_OWNED_SKUS; a typed code is sent to the server, whose request count and last
 * parameters the tests compare; a code typed while offline is kept in UserPreferenceManager and
 * offered again the next time the Activation screen opens. Each test starts from a freshly
 * prepared database, and tearDown clears the owned SKUs and destroys the bound service, so no test
 * inherits another's activation.
 */
package pl.dalvirix.caloricontrol.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.octo.android.robospice.JacksonGoogleHttpClientSpiceService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import pl.dalvirix.caloricontrol.IabConstants;
import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.meal.MealCategoriesActivity;
import pl.dalvirix.caloricontrol.stub.LicenceServerStub;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.caloricontrol.util.iab.IabHelper;
import pl.dalvirix.caloricontrol.webservice.constant.APIConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase restore on Home, a code checked by the licence server stand-in, a pending
 * code retried on the next start, and buying the activation on the Activation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private static LicenceServerStub licenceServer;
    /**
     * Built anew in each setUp and destroyed in tearDown.
     */
    private ServiceController<JacksonGoogleHttpClientSpiceService> spiceService;
    private UserPreferenceManager preferences;

    /** APIConstants reads the URL once, so the stand-in is pointed at before any request is made. */
    @BeforeClass
    public static void startLicenceServer() throws Exception {
        licenceServer = new LicenceServerStub();
        // The URL is read back from the running server, so the property holds the address it
        // actually serves on.
        licenceServer.start(0);
        System.setProperty(LicenceServerStub.URL_PROPERTY, licenceServer.getUrl());
    }

    @AfterClass
    public static void stopLicenceServer() {
        licenceServer.stop();
    }

    /** The host's part: hands RoboSpice's bound service to whoever binds it. */
    @Before
    public void setUp() throws Exception {
        // Each test starts from a prepared database with forgotten helpers, so nothing stored by
        // an earlier test, such as a pending code or the activation, is still there.
        TestApp.prepareDatabase();
        preferences = new UserPreferenceManager(TestApp.context());
        Context context = TestApp.context();
        spiceService = Robolectric.buildService(JacksonGoogleHttpClientSpiceService.class).create();
        // Robolectric does not bind services by itself; this makes any bindService for that
        // component receive the binder of the service created above, so RoboSpice's requests run
        // against it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, JacksonGoogleHttpClientSpiceService.class),
                spiceService.get().onBind(new Intent(context, JacksonGoogleHttpClientSpiceService.class)));
    }

    @After
    public void tearDown() {
        // TEST_OWNED_SKUS is static, so a SKU added by one test would otherwise make every later
        // test start activated.
        IabHelper.TEST_OWNED_SKUS.clear();
        spiceService.destroy();
    }

    /**
     * Polls in 20 ms steps and idles the main looper each time so the request's callbacks get
     * delivered; after 10 s it returns without failing, leaving the caller's assertion to report
     * the timeout.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            TestApp.idle();
        }
    }

    private static void setNetworkConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) TestApp.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds the active network as Wi-Fi, subtype 0, available, with both its detailed and
        // plain state set to connected or disconnected together.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Home, then its barcode button, as a user reaches the Activation screen. */

    private static void typeCode(Activity activation, String code) {
        ((EditText) activation.findViewById(R.id.ed_code)).setText(code);
    }

    private static String alertDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when there is no dialog or it is not showing, so callers can compare the
        // result directly with an expected string.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void homeStoresWhetherBillingOwnsTheActivation() throws Exception {
        // With no owned SKU, Home's restore finds nothing, so a locked button shows the locked
        // alert and starts nothing.
        HomeActivity home = TestApp.start(HomeActivity.class);
        TestApp.click(home, R.id.btn_meals);
        assertEquals(home.getString(R.string.dialog_msg_app_locked), TestApp.alertMessage(home));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The SKU is added before Home starts again, so its restore finds the activation and
        // stores it where isApplicationPremiumVersion reads it.
        IabHelper.TEST_OWNED_SKUS.add(IabConstants.SKU_APP_ACTIVATION);
        home = TestApp.start(HomeActivity.class);
        assertTrue(preferences.isApplicationPremiumVersion());
        TestApp.click(home, R.id.btn_meals);
        assertNull(TestApp.alertMessage(home));
        assertEquals(MealCategoriesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLicenceServerRefusesACodeSentByButtonOrImeDone() throws Exception {
        // Confirms APIConstants took the property set in @BeforeClass; otherwise requests would go
        // elsewhere and the counts below would not move.
        assertEquals(licenceServer.getUrl(), APIConstants.AUTH_API_URL);
        final ActivationActivity activation = TestApp.openFromHome(R.id.btn_barcode);
        // Counts are taken relative to this value because the server keeps counting across the
        // class's tests.
        final int before = licenceServer.getCheckCodeRequestCount();
        final String invalid = activation.getString(R.string.dialog_msg_invalid_activation_code);

        typeCode(activation, "CODE-1");
        TestApp.click(activation, R.id.btn_activate_code);
        waitFor(() -> TestApp.alertMessage(activation) != null);
        assertEquals(invalid, TestApp.alertMessage(activation));
        assertEquals(before + 1, licenceServer.getCheckCodeRequestCount());
        // The code is sent as the form parameter params[qrcode].
        assertEquals("CODE-1", licenceServer.getLastParams().get("params[qrcode]"));

        // The first alert must be closed, or the wait below would end at once on it instead of on
        // the answer to the second code.
        TestApp.tapAlert(activation);
        typeCode(activation, "CODE-2");
        ((EditText) activation.findViewById(R.id.ed_code)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> TestApp.alertMessage(activation) != null);
        assertEquals(invalid, TestApp.alertMessage(activation));
        assertEquals("CODE-2", licenceServer.getLastParams().get("params[qrcode]"));
        // Two refused codes leave the app unactivated.
        assertFalse(preferences.isApplicationPremiumVersion());
    }

    @Test
    public void anEmptyCodeIsRefusedWithoutARequest() throws Exception {
        ActivationActivity activation = TestApp.openFromHome(R.id.btn_barcode);
        int before = licenceServer.getCheckCodeRequestCount();
        // An empty field is refused at once, so the alert is already showing with no wait.
        TestApp.click(activation, R.id.btn_activate_code);
        assertEquals(activation.getString(R.string.dialog_msg_invalid_activation_code), TestApp.alertMessage(activation));
        // A short wait and idle give any request time to reach the server before the count is
        // compared.
        Thread.sleep(200);
        TestApp.idle();
        assertEquals(before, licenceServer.getCheckCodeRequestCount());
    }

    @Test
    public void withoutNetworkTheCodeIsKeptAndOfferedAgainOnTheNextStart() throws Exception {
        ActivationActivity activation = TestApp.openFromHome(R.id.btn_barcode);
        int before = licenceServer.getCheckCodeRequestCount();
        // Offline, the screen keeps the code instead of sending it.
        setNetworkConnected(false);
        typeCode(activation, "CODE-3");
        TestApp.click(activation, R.id.btn_activate_code);
        // The code is stored as pending while the offline dialog is still open.
        assertEquals("CODE-3", preferences.getPendingActivationBarcode());
        // This path shows a platform AlertDialog rather than the app's own alert, so it is read
        // through alertDialogMessage.
        assertEquals(activation.getString(R.string.no_network_during_barcode_activation), alertDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // The dialog's positive button closes the Activation screen, and no request has reached
        // the server.
        assertTrue(activation.isFinishing());
        assertEquals(before, licenceServer.getCheckCodeRequestCount());

        // the next start offers the pending code; OK sends it
        setNetworkConnected(true);
        // Reopening the screen while a code is pending offers it in a platform dialog; its
        // positive button sends the kept code.
        final ActivationActivity again = TestApp.openFromHome(R.id.btn_barcode);
        assertEquals(again.getString(R.string.activate_via_pending_barcode), alertDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> TestApp.alertMessage(again) != null);
        assertEquals(again.getString(R.string.dialog_msg_invalid_activation_code), TestApp.alertMessage(again));
        assertEquals("CODE-3", licenceServer.getLastParams().get("params[qrcode]"));
        // Once the code has been sent, it is no longer pending, even though the server refused it.
        assertNull(preferences.getPendingActivationBarcode());
    }

    @Test
    public void theRetryDialogsOtherButtonForgetsThePendingCode() throws Exception {
        // The pending code is stored directly, as the offline path would leave it.
        preferences.savePendingBarcodeActivationCode("CODE-4");
        int before = licenceServer.getCheckCodeRequestCount();
        ActivationActivity activation = TestApp.openFromHome(R.id.btn_barcode);
        assertEquals(activation.getString(R.string.activate_via_pending_barcode), alertDialogMessage());
        // The negative button drops the pending code without sending any request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertNull(preferences.getPendingActivationBarcode());
        assertEquals(before, licenceServer.getCheckCodeRequestCount());
    }

    @Test
    public void buyingIsUnpaidUntilTheStoreAnswersPaidThenTheUnlockedAlertOpensHomeOnce() throws Exception {
        ActivationActivity activation = TestApp.openFromHome(R.id.btn_barcode);
        // Without an owned SKU, buying leaves the app unactivated and shows no alert.
        TestApp.click(activation, R.id.btn_buy_activation);
        assertNull(TestApp.alertMessage(activation));
        assertFalse(preferences.isApplicationPremiumVersion());

        // With the SKU owned, the second buy stores the activation and shows the unlocked alert.
        IabHelper.TEST_OWNED_SKUS.add(IabConstants.SKU_APP_ACTIVATION);
        TestApp.click(activation, R.id.btn_buy_activation);
        assertTrue(preferences.isApplicationPremiumVersion());
        assertEquals(activation.getString(R.string.dialog_msg_app_unclocked), TestApp.alertMessage(activation));

        // Closing the unlocked alert opens Home; a second read of the next started activity
        // returns null, showing that exactly one Home intent was recorded.
        TestApp.tapAlert(activation);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
        assertNull("Home opened twice", shadowOf(activation).getNextStartedActivity());
    }
}

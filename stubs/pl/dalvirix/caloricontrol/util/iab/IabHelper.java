/*
 * Stand-in for the in-app billing helper (IabHelper of Google Play's billing sample code), which no
 * registry serves. It has no store behind it and answers UNPAID: setup succeeds, the inventory owns
 * nothing and every purchase flow ends in a "user cancelled" failure.
 *
 * Only a test may make it answer paid, by adding a SKU to TEST_OWNED_SKUS (and clearing it after):
 * the inventory then owns that SKU and a purchase flow for it succeeds. Nothing in the app's code
 * or in stubs/ ever fills that set.
 */
package pl.dalvirix.caloricontrol.util.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Billing helper with the calls the app makes. Results reach the listeners on the main thread,
 * posted to the main looper as a real helper delivers them after its service answers.
 */
public class IabHelper {
    /** Google Play billing response codes used here (the documented values). */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** Descriptions of the Google Play billing response codes 0 to 8. */
    private static final String[] RESPONSE_DESCRIPTIONS = {
            "OK",
            "user cancelled",
            "service unavailable",
            "billing unavailable",
            "item unavailable",
            "developer error",
            "error",
            "item already owned",
            "item not owned"
    };

    /**
     * SKUs the stand-in treats as bought. Starts empty and stays empty in the app: ONLY TESTS may
     * add to it (and should clear it afterwards), to make the inventory own a SKU and a purchase
     * flow for it succeed.
     */
    public static final Set<String> TEST_OWNED_SKUS = Collections.synchronizedSet(new HashSet<String>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean setupDone = false;
    private boolean disposed = false;
    private PurchaseFlow pendingPurchase;

    /**
     * @param context the caller's context; the stand-in binds to no service, so it is not kept
     */
    public IabHelper(Context context) {
    }

    /**
     * Starts the setup. The listener receives a success result on the main thread.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (setupDone) {
            throw new IllegalStateException("Billing helper: already set up.");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                setupDone = true;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Billing set up (stand-in)."));
                }
            }
        });
    }

    /**
     * Queries what the user owns. The listener receives, on the main thread, a success result and
     * an inventory holding a purchase for each SKU in {@link #TEST_OWNED_SKUS} (none in the app).
     *
     * @throws IllegalStateException when the setup has not finished
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        final Inventory inventory = new Inventory(snapshotOwnedSkus());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && listener != null) {
                    listener.onQueryInventoryFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory read (stand-in)."), inventory);
                }
            }
        });
    }

    /**
     * Starts buying {@code sku}. There is no store to show, so the flow ends at once: on the main
     * thread (or earlier, when {@link #handleActivityResult} is given its request code) the listener
     * receives a "user cancelled" failure and no purchase, unless a test has put the SKU in
     * {@link #TEST_OWNED_SKUS}, in which case it receives a success and the purchase.
     *
     * @param activity    the activity a store screen would be started from (none is started)
     * @param requestCode the request code that {@link #handleActivityResult} recognises
     * @param payload     the developer payload (not kept: there is no store to hand it to)
     * @throws IllegalStateException when the setup has not finished or another flow is running
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String payload) {
        checkSetupDone("launchPurchaseFlow");
        if (pendingPurchase != null) {
            throw new IllegalStateException("Billing helper: a purchase flow is already running.");
        }
        pendingPurchase = new PurchaseFlow(sku, requestCode, listener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishPurchaseFlow();
            }
        });
    }

    /**
     * Hands an activity result to the helper.
     *
     * @return true when it belongs to the running purchase flow (which then ends), false otherwise
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingPurchase == null || pendingPurchase.requestCode != requestCode) {
            return false;
        }
        finishPurchaseFlow();
        return true;
    }

    /**
     * Releases the helper; no listener is called after this.
     */
    public void dispose() {
        disposed = true;
        setupDone = false;
        pendingPurchase = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns a readable description of a billing response code, e.g. "1 (user cancelled)".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESCRIPTIONS.length) {
            return code + " (" + RESPONSE_DESCRIPTIONS[code] + ")";
        }
        return code + " (unknown response)";
    }

    private void finishPurchaseFlow() {
        PurchaseFlow flow = pendingPurchase;
        pendingPurchase = null;
        if (flow == null || disposed || flow.listener == null) {
            return;
        }
        if (TEST_OWNED_SKUS.contains(flow.sku)) {
            flow.listener.onIabPurchaseFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase made (test-owned SKU)"), new Purchase(flow.sku));
        } else {
            flow.listener.onIabPurchaseFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "No store in this build; purchase not made"), null);
        }
    }

    private Set<String> snapshotOwnedSkus() {
        synchronized (TEST_OWNED_SKUS) {
            return new HashSet<String>(TEST_OWNED_SKUS);
        }
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("Billing helper: used after dispose().");
        }
    }

    private void checkSetupDone(String operation) {
        checkNotDisposed();
        if (!setupDone) {
            throw new IllegalStateException("Billing helper: " + operation + " called before the setup finished.");
        }
    }

    /** One running purchase flow. */
    private static class PurchaseFlow {
        final String sku;
        final int requestCode;
        final OnIabPurchaseFinishedListener listener;

        PurchaseFlow(String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
            this.sku = sku;
            this.requestCode = requestCode;
            this.listener = listener;
        }
    }

    /** Told when {@link #startSetup} has finished. */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /** Told when {@link #queryInventoryAsync} has finished; the inventory is null on failure. */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /** Told when a purchase flow has ended; the purchase is null on failure. */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }
}

package pl.dalvirix.caloricontrol.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online and through which kind of network.
 */
public class NetworkUtils {

    public static final int NOT_CONNECTED = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    private NetworkUtils() {
    }

    /**
     * @return {@link #WIFI} or {@link #MOBILE} for a connected network of that kind, otherwise
     * {@link #NOT_CONNECTED}. Other connected kinds (ethernet, bluetooth...) count as
     * {@link #WIFI}, since they do not go through the mobile network either.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkStatus(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NOT_CONNECTED;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return NOT_CONNECTED;
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return MOBILE;
        }
        return WIFI;
    }
}

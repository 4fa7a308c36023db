package fr.pelbedex.netrestometier;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Network state of the device: connectivity and wifi.
 */
public class NetworkUtils {

    private static NetworkUtils instance;
    private Context mContext;

    private NetworkUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static NetworkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtils(context);
        }
        return instance;
    }

    public NetworkStatus isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return new NetworkStatus(false, "service de connectivité indisponible");
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new NetworkStatus(false, "aucun réseau connecté");
        }
        return new NetworkStatus(true, null);
    }

    public boolean isWifiActivated() {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * Runs callback with args[0] true when the network is available, false otherwise.
     */
    public void testConnectionAndDo(CallBack callback, Context context) {
        callback.run(getInstance(context).isNetworkAvailable().isStatusOk);
    }
}

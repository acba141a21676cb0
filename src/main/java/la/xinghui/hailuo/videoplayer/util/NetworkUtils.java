/*
 * Maps the active network that ConnectivityManager reports onto the NETWORK_* constants. The video
 * view compares the result with NETWORK_MOBILE before it plays.
 */
package la.xinghui.hailuo.videoplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the player streams over.
 */
public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_ETHERNET = 2;
    public static final int NETWORK_OTHER = 3;
    /** Any cellular network. */
    public static final int NETWORK_MOBILE = 4;

    /**
     * The NetworkInfo API used here is deprecated; the warning is suppressed rather than using a
     * newer API.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both lead to
        // NETWORK_NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any other transport type, such as Bluetooth or VPN, becomes NETWORK_OTHER.
            default:
                return NETWORK_OTHER;
        }
    }
}

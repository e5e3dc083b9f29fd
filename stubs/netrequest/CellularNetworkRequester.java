/* Stand-in of the one-click-login SDK, for the id-service code that has no caller (not the SDK's own code). */
package netrequest;

import android.net.ConnectivityManager;
import android.net.Network;

/** Requests a cellular network; its listener gets the network found (null when none). */
public final class CellularNetworkRequester {
    private CellularNetworkRequester() {
    }

    public interface NetworkCallbackListener {
        void onResult(Network network, ConnectivityManager.NetworkCallback callback);
    }
}

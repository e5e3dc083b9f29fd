/*
 * Reports to a CellularNetworkRequester listener whether a network that became available is
 * cellular. The listener gets exactly one onResult per onAvailable: the network itself, or null
 * when it is not cellular or the check fails; this callback is passed along each time.
 */
package app.netutil;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import netrequest.CellularNetworkRequester;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityProvider manager;
    public final CellularNetworkRequester.NetworkCallbackListener listener;

    public NetworkAvailabilityCallback(
        ConnectivityProvider connectivityProvider,
        CellularNetworkRequester.NetworkCallbackListener callbackListener) {

        this.manager = connectivityProvider;
        this.listener = callbackListener;
    }

    @Override
    public void onAvailable(Network network) {
        CellularNetworkRequester.NetworkCallbackListener callback = this.listener;

        try {
            ConnectivityManager connectivityManager = this.manager.connectivityManager;
            // getNetworkCapabilities can return null; that, or a null connectivityManager, lands
            // in the catch and reports null.
            NetworkCapabilities capabilites = connectivityManager.getNetworkCapabilities(network);

            // Transport 0 is the cellular transport.
            if (capabilites.hasTransport(0)) {
                callback.onResult(network, this);
            } else {
                callback.onResult((Network) null, this);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            callback.onResult((Network) null, this);
        }

    }
}

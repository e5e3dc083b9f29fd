/*
 * Stores the binder when the service connects and counts down the latch that
 * IdentityProvider.isSupported awaits. On disconnect it clears both binder and proxy, so the next
 * isSupported call binds again.
 */
package identity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

public final class IdentityServiceConnection implements ServiceConnection {
    public IdentityServiceProxy serviceProxy;
    public IBinder binder;
    public String serviceDescriptor;

    public CountDownLatch connectedLatch;

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            this.binder = binder;
            connectedLatch.countDown();
        } catch (Throwable t) {
            // empty, not interesting in case of any error here
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        serviceProxy = null;
        binder = null;
    }
}

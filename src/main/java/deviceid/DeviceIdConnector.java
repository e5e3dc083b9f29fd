/*
 * Fetches a device identifier by binding to a system service, named by fixed package and class
 * strings, and reading one string over a raw Binder call. fetchDeviceId stores the request as the
 * callback and binds. onServiceConnected sends transaction 1 with the interface token, passes the
 * reply string to the callback and unbinds. A disconnect reports an empty string and also unbinds.
 */
package deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import idcallback.DeviceIdCallback;
import idcallback.DeviceIdRequest;

import idsource.DeviceIdSource;

public final class DeviceIdConnector implements DeviceIdSource {
    public final Context context;
    /**
     * Set by fetchDeviceId and read by both connection methods; a second fetch before the first
     * connects replaces it.
     */
    public DeviceIdCallback callback;
    public final ServiceConnection connection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DeviceIdConnector deviceIdConnector;
            DeviceIdCallback deviceIdCallback;
            try {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                // Stays null if the call or the reads throw, so a failure here reaches the
                // callback as null, while the other failure paths send an empty string.
                String readString = null;
                try {
                    obtain.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    iBinder.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    readString = obtain2.readString();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // Recycled after the inner catch, so both parcels go back to the pool whether or
                // not the call failed.
                obtain2.recycle();
                obtain.recycle();
                deviceIdCallback = DeviceIdConnector.this.callback;
                if (deviceIdCallback != null) {
                    deviceIdCallback.onDeviceId(readString);
                }
                Context context = DeviceIdConnector.this.context;
                deviceIdConnector = DeviceIdConnector.this;
                // Unbinding after one reply makes each bind one-shot; the next fetchDeviceId binds
                // again.
                context.unbindService(deviceIdConnector.connection);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            DeviceIdConnector deviceIdConnector;
            DeviceIdCallback deviceIdCallback;
            try {
                deviceIdCallback = DeviceIdConnector.this.callback;
                if (deviceIdCallback != null) {
                    deviceIdCallback.onDeviceId("");
                }
                Context context = DeviceIdConnector.this.context;
                deviceIdConnector = DeviceIdConnector.this;
                context.unbindService(deviceIdConnector.connection);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    };

    public DeviceIdConnector(Context context) {
        this.context = context;
    }

    @Override // idsource.DeviceIdSource
    public void fetchDeviceId(DeviceIdRequest deviceIdRequest) {
        // The request must also implement DeviceIdCallback, or this cast throws before any other
        // check.
        this.callback = (DeviceIdCallback) deviceIdRequest;
        Context context = this.context;
        if (context == null) {
            this.callback.onDeviceId("");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
            // Flag 1 is Context.BIND_AUTO_CREATE. If bindService throws or returns false, the
            // callback is never called.
            context.bindService(intent, this.connection, 1);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}

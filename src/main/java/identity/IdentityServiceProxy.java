/*
 * Client-side binder stub for the identity service. queryIdentifier writes the interface token,
 * the package name and signature when they are non-empty, and the fixed string "OUID". It then
 * sends transaction code 1 and reads back one string.
 */
package identity;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

public final class IdentityServiceProxy implements IInterface {
    public IBinder remote;
    public String descriptor;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final String queryIdentifier(String packageName, String signature) {
        Parcel requestData = Parcel.obtain();
        Parcel responseData = Parcel.obtain();
        try {
            requestData.writeInterfaceToken(descriptor);
            // Empty arguments are skipped rather than written, so the service receives fewer
            // strings.
            if (!TextUtils.isEmpty(packageName)) {
                requestData.writeString(packageName);
            }
            if (!TextUtils.isEmpty(signature)) {
                requestData.writeString(signature);
            }
            if (!TextUtils.isEmpty("OUID")) {
                requestData.writeString("OUID");
            }
            remote.transact(1, requestData, responseData, 0);
            // Rethrows an exception reported by the service, which the catch turns into an empty
            // result.
            responseData.readException();
            String result = responseData.readString();
            requestData.recycle();
            responseData.recycle();
            return result;
        } catch (Throwable t) {
            // on failure the parcels are recycled and an empty value is returned
            try {
                requestData.recycle();
                responseData.recycle();
            } catch (Exception e) {
                // empty, ignore
            }
            // Returns an empty string, not null; getId treats it as no value and keeps the service
            // bound.
            return "";
        }
    }

}

/*
 * Declares a Binder callback interface whose abstract Stub carries transaction code zero.
 */
package app.aidl;

import android.os.Binder;
import android.os.IInterface;

public interface IRemoteCallback extends IInterface {

    public static abstract class Stub extends Binder implements IRemoteCallback {
        public static final int transactionCode = 0;
    }
}

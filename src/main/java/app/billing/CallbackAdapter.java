/*
 * A function object whose action depends on kind. Kind 1 removes a pending TaskRunnable from a
 * HandlerHolder's handler, and any other kind reports a permission result to the callback passed
 * to invoke.
 */
package app.billing;

import com.ixtenix.felis.permissions.PermissionRequester;

import app.permissions.PermissionState;

import functions.OneArgFunction;

import handlers.HandlerHolder;

import runtime.UnitValue;

public final class CallbackAdapter implements OneArgFunction {
    public final Object arg1;
    public final Object arg2;
    public final int kind;

    public CallbackAdapter(int i, Object object, Object object2) {
        this.kind = i;
        this.arg1 = object;
        this.arg2 = object2;
    }

    @Override
    public final Object invoke(Object object) {
        // For kind 1 the invoke argument is ignored. For other kinds it must be a
        // PermissionResultCallback, which gets the stored request's permission and state with the
        // third flag set to true; both paths return UnitValue.INSTANCE.
        switch (this.kind) {
            case 1:
                ((HandlerHolder) this.arg1).handler.removeCallbacks((TaskRunnable) this.arg2);
                return UnitValue.INSTANCE;
            default:
                ((PermissionRequester.PermissionResultCallback) object)
                        .onResult(new PermissionRequester.PermissionResult(((PermissionRequester.PermissionRequest) this.arg1).permission, (PermissionState) this.arg2, true));
                return UnitValue.INSTANCE;
        }
    }

}

package app.billing;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.InAppProductDetails;
import com.ixtenix.felis.permissions.PermissionRequester;

import app.billing2.StoreIapProductImpl;
import app.billing2.PurchaseImpl;

import app.permissions.PermissionState;

import billing2.PurchaseFlow;

import valmevex.PurchaseDataMapping;

import functions.OneArgFunction;

import handlers.HandlerHolder;

import runtime.UnitValue;

/**
 * A function object whose arguments depend on kind; every branch returns UnitValue.INSTANCE.
 */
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
        switch (this.kind) {
            case 0:
                {
                    Billing.PurchaseListener listener = (Billing.PurchaseListener) object;
                    InAppProductDetails details = (InAppProductDetails) this.arg1;
                    Purchase purchase = (Purchase) this.arg2;
                    // Kind 0 runs once per listener, so the mapping is redone for each listener.
                    StoreIapProductImpl productPurchase = PurchaseDataMapping.toProductDetails(details, purchase);
                    PurchaseImpl purchaseImpl = PurchaseDataMapping.toPurchaseData(purchase);
                    listener.onPurchaseResult(new PurchaseFlow.Transaction(productPurchase, purchaseImpl));
                    return UnitValue.INSTANCE;
                }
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

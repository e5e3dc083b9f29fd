/*
 * A Runnable that announces a completed purchase, in two passes, to the listeners registered on a
 * PurchaseNotifier2. The first pass sends each listener a Confirmed result built from the product
 * details and the stored PurchaseImpl. After every listener in that snapshot has been called, the
 * second pass sends a Transaction built from the details and the database purchase. A listener
 * present for both passes therefore sees Confirmed before Transaction.
 */
package app.billing;

import app.billing2.PurchaseImpl;
import app.billing2.StoreIapProductImpl;

import app.util4.CollectionUtilsKt;

import billing2.PurchaseFlow;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.InAppProductDetails;

import java.util.ArrayList;

import kotlin.Unit;

import valmevex.PurchaseDataMapping;

public final class PurchaseNotifier implements Runnable {

    public final PurchaseNotifier2 repository;
    public final InAppProductDetails productDetails;
    public final Purchase purchase;
    /**
     * Despite its name, this holds the PurchaseImpl carried in the Confirmed result, not a
     * listener.
     */
    public final PurchaseImpl listener;

    public PurchaseNotifier(PurchaseNotifier2 repository, InAppProductDetails productDetails, Purchase purchase, PurchaseImpl listener) {
        this.repository = repository;
        this.productDetails = productDetails;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        final java.util.List listeners = this.repository.getPurchaseListeners();
        // Iterate over a snapshot taken under the list's lock
        ArrayList snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Billing.PurchaseListener purchaseListener : (ArrayList<Billing.PurchaseListener>) snapshot) {
            // Each listener in the snapshot gets its own Confirmed object, built from the same
            // details and PurchaseImpl.
            purchaseListener.onPurchaseResult(new PurchaseFlow.Confirmed(this.productDetails, this.listener));
        }
        // The second pass takes a fresh copy of the list and turns details and purchase into a
        // Transaction; the mapping is redone for each listener.
        CollectionUtilsKt.forEachSynchronized(listeners, listener -> {
            StoreIapProductImpl productPurchase = PurchaseDataMapping.toProductDetails(this.productDetails, this.purchase);
            PurchaseImpl purchaseImpl = PurchaseDataMapping.toPurchaseData(this.purchase);
            ((Billing.PurchaseListener) listener).onPurchaseResult(new PurchaseFlow.Transaction(productPurchase, purchaseImpl));
            return Unit.INSTANCE;
        });
    }

}

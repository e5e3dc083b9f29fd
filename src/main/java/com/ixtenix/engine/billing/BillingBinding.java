/*
 * Purchases for the engine: buying and confirming items by IAP id, paid status, and the
 * availability of the store and subscription center.
 */
package com.ixtenix.engine.billing;

public interface BillingBinding {
    void confirmPurchaseProcessed(String iapId);

    void confirmPurchaseProcessed(String iapId, String payload);

    boolean isPaidUser();

    boolean isStoreAvailable();

    boolean isSubscriptionCenterAvailable();

    void openSubscriptionCenter(String productId);

    void startBuying(String iapId);

    void startBuying(String iapId, String payload);

    /**
     * The overloads of startBuying take a payload, or a payload id together with its data.
     */
    void startBuying(String iapId, String payloadId, String payloadData);

    void startLoadingStoreDataWithType(String json);
}

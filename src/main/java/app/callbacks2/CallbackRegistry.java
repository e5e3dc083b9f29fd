/*
 * Keeps one lazily created CallbackRegistry and, through a static method, stores a pair of ad
 * listeners on the AnalyticsManager returned by its getInstance.
 */
package app.callbacks2;

import ads.AdsListener;

import v9.AnalyticsManager;

public final class CallbackRegistry {
    public static volatile CallbackRegistry instance;

    public static CallbackRegistry getInstance() {
        // The volatile field and a second check under the lock keep racing threads from creating
        // two instances.
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    public static void bindListeners(AdsListener adsEventListener, AdsListener adsShowListener) {
        // A null event listener throws NullPointerException here, before either field is written;
        // a null show listener is stored as null.
        adsEventListener.toString();
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.adsShowListener = adsShowListener;
        analyticsManager.adsEventListener = adsEventListener;
        if (adsShowListener != null) {
            adsShowListener.toString();
        }
    }
}

/*
 * Wraps an AdQueue in a DelegatingAdResultListener; AdComponent gives it adStorageG, the queue of
 * the HotSplashAdProvider selector, and its result feeds HotSplashAdFactory.
 */
package ads.registry;

import app.ads.display.AdResultListener;
import app.ads.display.DelegatingAdResultListener;
import app.ads.queue.AdQueue;

public final class AdStorageHandlerProviderB implements dagger.internal.Factory<AdResultListener> {
    public final dagger.internal.Provider<AdQueue> adStorageProvider;

    public AdStorageHandlerProviderB(dagger.internal.Provider<AdQueue> provider2) {
        this.adStorageProvider = provider2;
    }

    @Override
    public final AdResultListener get() {
        AdQueue adStorageController = this.adStorageProvider.get();
        // A null queue raises an exception naming adStorageController, and no listener is built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        return new DelegatingAdResultListener(adStorageController);
    }
}

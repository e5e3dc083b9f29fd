/*
 * Wraps one AdQueue in a DelegatingAdResultListener; AdComponent feeds it adStorageC, the rewarded
 * controller's second queue, and caches the result with DoubleCheck.
 */
package ads.registry;

import app.ads.display.AdResultListener;
import app.ads.display.DelegatingAdResultListener;
import app.ads.queue.AdQueue;

public final class AdStorageHandlerProvider implements dagger.internal.Factory<AdResultListener> {
    public final dagger.internal.Provider<AdQueue> adStorageProvider;

    public AdStorageHandlerProvider(dagger.internal.Provider<AdQueue> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public AdResultListener get() {
        AdQueue adStorageController = adStorageProvider.get();
        // Throws, naming adStorageController, if the queue provider yields null, before any
        // listener is built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        return new DelegatingAdResultListener(adStorageController);
    }
}

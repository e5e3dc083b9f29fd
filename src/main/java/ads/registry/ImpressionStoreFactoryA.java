/*
 * Supplies an AdResultListener by wrapping the AdQueue from the injected provider in a new
 * DelegatingAdResultListener on every get() call.
 */
package ads.registry;

import app.ads.display.AdResultListener;
import app.ads.display.DelegatingAdResultListener;
import app.ads.queue.AdQueue;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class ImpressionStoreFactoryA implements Factory<AdResultListener> {
    public final Provider adStorageControllerProvider;

    public ImpressionStoreFactoryA(Provider provider) {
        this.adStorageControllerProvider = provider;
    }

    @Override
    public AdResultListener get() {
        AdQueue adQueue = (AdQueue) this.adStorageControllerProvider.get();
        // A null queue from the provider stops here, with the error naming adStorageController,
        // before any listener is created.
        Intrinsics.checkNotNullParameter(adQueue, "adStorageController");
        return new DelegatingAdResultListener(adQueue);
    }
}

package ads.registry;

import app.ads.display.AdResultListener;
import app.ads.display.DelegatingAdResultListener;
import app.ads.queue.AdQueue;

/** A result listener that hands each result to the given queue, per get(). */
public final class AdStorageHandlerProviderC implements dagger.internal.Factory<AdResultListener> {
    public final dagger.internal.Provider<AdQueue> adStorageProvider;

    public AdStorageHandlerProviderC(dagger.internal.Provider<AdQueue> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public AdResultListener get() {
        return new DelegatingAdResultListener(adStorageProvider.get());
    }
}

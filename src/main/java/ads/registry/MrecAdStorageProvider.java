/*
 * Wraps an AdQueue in a DelegatingAdResultListener; AdComponent gives it adStorageF, the
 * SplashAdControllerFactory queue, and its result feeds SplashDisplayFactory rather than an MREC
 * pipeline.
 */
package ads.registry;

import app.ads.display.AdResultListener;
import app.ads.display.DelegatingAdResultListener;
import app.ads.queue.AdQueue;

public final class MrecAdStorageProvider implements dagger.internal.Factory<AdResultListener> {
    public final dagger.internal.Provider<AdQueue> adStorageProvider;

    public MrecAdStorageProvider(dagger.internal.Provider<AdQueue> provider2) {
        adStorageProvider = provider2;
    }

    @Override
    public final AdResultListener get() {
        AdQueue adStorageController = adStorageProvider.get();
        // A null queue throws an exception naming adStorageController, before a listener exists.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        return new DelegatingAdResultListener(adStorageController);
    }
}

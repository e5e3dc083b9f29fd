package ads.registry;

import app.ads.display.AdResultListener;
import app.ads.display.DelegatingAdResultListener;
import app.ads.queue.AdQueue;

/**
 * Wraps the queue from the given provider in a new delegating result listener on each get().
 */
public final class MrecAdStorageProvider implements gp.c_2<AdResultListener> {
    public final gp.e_2<AdQueue> adStorageProvider;

    public MrecAdStorageProvider(gp.e_2<AdQueue> provider2) {
        adStorageProvider = provider2;
    }

    @Override
    public final AdResultListener get() {
        AdQueue adStorageController = adStorageProvider.get();
        xp.m_2.f(adStorageController, "adStorageController");
        return new DelegatingAdResultListener(adStorageController);
    }
}

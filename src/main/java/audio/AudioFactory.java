package audio;

import android.content.Context;

import app.core.audio.VolumeChangeListener;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds the VolumeChangeListener that VolumeTrigger reads the device volume through.
 */
public final class AudioFactory implements Factory<VolumeChangeListener> {
    public final InstanceFactory contextProvider;
    public final Provider dispatcherProvider;
    public final Provider scopeProvider;

    public AudioFactory(InstanceFactory contextProvider, Provider dispatcherProvider, Provider scopeProvider) {
        this.contextProvider = contextProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public VolumeChangeListener get() {
        // The scope is handed on lazily: the receiver asks for it only when a volume change arrives.
        return new VolumeChangeListener((Context) contextProvider.get(),
                (CoroutineDispatcher) dispatcherProvider.get(), DoubleCheck.lazy(scopeProvider));
    }
}

/*
 * A Dagger factory that builds a new VideoGalleryRepository on each get() call. It uses the
 * resolved gallery preferences and JSON serializer.
 */
package videotracker;

import android.content.SharedPreferences;

import app.networking.JsonSerializer;

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds the tracker's state store from the gallery's preferences and the app's JSON serializer.
 */
public final class TrackerStoreFactory implements Factory<VideoGalleryRepository> {
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<JsonSerializer> serializerProvider;

    public TrackerStoreFactory(Provider<SharedPreferences> prefsProvider, Provider<JsonSerializer> serializerProvider) {
        this.prefsProvider = prefsProvider;
        this.serializerProvider = serializerProvider;
    }

    @Override
    public VideoGalleryRepository get() {
        // Both providers are resolved here, not in the constructor. The repository therefore gets
        // whatever preferences and serializer the providers give at call time.
        return new VideoGalleryRepository(prefsProvider.get(), serializerProvider.get());
    }
}

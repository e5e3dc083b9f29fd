/*
 * Each get() call builds a new VideoGalleryTrackerImpl, asking all four providers for their values
 * at that moment rather than at construction. Whether the dependencies themselves are shared
 * between trackers is left to the providers.
 */
package videotracker;

import app.analytics3.AnalyticsTracker;
import app.networking.JsonSerializer;

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepository;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTrackerImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds the video gallery tracker from the analytics tracker, the JSON serializer, the tracker's
 * state store and the gallery's coroutine scope.
 */
public final class VideoGalleryTrackerFactory implements Factory<VideoGalleryTracker> {
    /**
     * Resolved only inside get(), so a provider that hands out fresh values gives each tracker its
     * own dependency.
     */
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<JsonSerializer> serializerProvider;
    private final Provider<VideoGalleryRepository> repositoryProvider;
    private final Provider<CoroutineScope> scopeProvider;

    /**
     * Only stores the providers; none is asked for a value here, so building the factory has no
     * side effects on the dependency graph.
     */
    public VideoGalleryTrackerFactory(Provider<AnalyticsTracker> analyticsProvider, Provider<JsonSerializer> serializerProvider,
                                      Provider<VideoGalleryRepository> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
        this.analyticsProvider = analyticsProvider;
        this.serializerProvider = serializerProvider;
        this.repositoryProvider = repositoryProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public VideoGalleryTracker get() {
        // The arguments follow the constructor's parameter order, and no instance is cached
        // between calls.
        return new VideoGalleryTrackerImpl(analyticsProvider.get(), serializerProvider.get(), repositoryProvider.get(), scopeProvider.get());
    }
}

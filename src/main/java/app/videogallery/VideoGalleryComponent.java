/*
 * Hand-written Dagger-style component that supplies the video gallery's dependencies from the
 * app-wide `AppServices`. Small nested providers each wrap one `AppServices` getter. The
 * constructor chains them into two cached providers: shared preferences, and a tracker built from
 * settings, config, a preferences-backed store and analytics. Getters either pass values straight
 * through from the parent, with a null check, or reuse the cached tracker.
 */
package app.videogallery;

import app.analytics3.AnalyticsTracker;
import app.bootstrap.ApplicationComponent;
import app.bootstrap.AppServices;
import app.networking.JsonSerializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker;

import kotlinx.coroutines.CoroutineScope;

import videogallery2.VideoGalleryFactory;

import videotracker.TrackerStoreFactory;
import videotracker.VideoGalleryTrackerFactory;

public final class VideoGalleryComponent implements VideoGalleryDependencies {
    public final AppServices parent;
    public final AppSettingsProvider settingsProvider;
    public final ConfigProvider configProvider;
    public final Provider prefsProvider;
    public final Provider trackerProvider;

    /**
     * Supplies the parent's event bus, which is the same object `getAnalyticsTracker` returns.
     */
    public static final class AnalyticsProvider implements Provider {
        public final AppServices parent;

        public AnalyticsProvider(AppServices appServices) {
            this.parent = appServices;
        }

        @Override
        public final Object get() {
            return this.parent.getEventBus();
        }
    }

    public static final class ContextProvider implements Provider {
        public final AppServices parent;

        public ContextProvider(AppServices appServices) {
            this.parent = appServices;
        }

        @Override
        public final Object get() {
            return ((ApplicationComponent) this.parent).context;
        }
    }

    public static final class ConfigProvider implements Provider {
        public final AppServices parent;

        public ConfigProvider(AppServices appServices) {
            this.parent = appServices;
        }

        @Override
        public final Object get() {
            JsonSerializer jsonSerializer = this.parent.getStorage();
            Preconditions.checkNotNull(jsonSerializer);
            return jsonSerializer;
        }
    }

    public VideoGalleryComponent(AppServices appServices) {
        this.parent = appServices;
        this.settingsProvider = new AppSettingsProvider(appServices);
        this.configProvider = new ConfigProvider(appServices);
        ContextProvider contextProvider = new ContextProvider(appServices);
        // `DoubleCheck` makes each of these providers build its value once, on the first get call,
        // and return that same value afterwards. This means every caller of this component shares
        // one preferences object and one tracker.
        this.prefsProvider = DoubleCheck.provider(new SharedPrefsProvider(contextProvider));
        this.trackerProvider = DoubleCheck.provider(new VideoGalleryTrackerFactory(this.settingsProvider, this.configProvider, new TrackerStoreFactory(this.prefsProvider, this.configProvider), new AnalyticsProvider(appServices)));
    }

    @Override
    public final CoroutineScope getAnalyticsTracker() {
        return this.parent.getEventBus();
    }

    @Override
    public final Config getConfig() {
        Config config = this.parent.getConfig();
        Preconditions.checkNotNull(config);
        return config;
    }

    @Override
    public final VideoGalleryFactory getStateHolder() {
        VideoGalleryTracker videoGalleryTracker = (VideoGalleryTracker) this.trackerProvider.get();
        Session session = this.parent.getSession();
        Preconditions.checkNotNull(session);
        return new VideoGalleryFactory(videoGalleryTracker, session);
    }

    @Override
    public final Session getSession() {
        Session session = this.parent.getSession();
        Preconditions.checkNotNull(session);
        return session;
    }

    @Override
    public final VideoGalleryTracker getVideoGalleryTracker() {
        return (VideoGalleryTracker) this.trackerProvider.get();
    }

    public static final class AppSettingsProvider implements Provider {
        public final AppServices parent;

        public AppSettingsProvider(AppServices appServices) {
            this.parent = appServices;
        }

        @Override
        public final Object get() {
            AnalyticsTracker appSettings = this.parent.getAccountStore();
            Preconditions.checkNotNull(appSettings);
            return appSettings;
        }
    }
}

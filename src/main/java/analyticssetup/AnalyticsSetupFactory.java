package analyticssetup;

import analytics.VideoCounter;

/**
 * Builds the rewarded video counter that AnalyticsImpl reads, over the app preferences.
 */
public final class AnalyticsSetupFactory implements dagger.internal.Factory<VideoCounter> {
    public final dagger.internal.DelegateFactory preferencesProvider;

    public AnalyticsSetupFactory(dagger.internal.DelegateFactory preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public VideoCounter get() {
        return new VideoCounter(dagger.internal.DoubleCheck.lazy(this.preferencesProvider));
    }
}

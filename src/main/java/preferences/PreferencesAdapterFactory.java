/*
 * Supplies a ProfileSource backed by shared preferences. Each get wraps the provider's current
 * SharedPreferencesDataProvider in a SharedPreferencesProfile.
 */
package preferences;

import app.compliance2.ProfileSource;
import app.compliance2.SharedPreferencesProfile;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

public final class PreferencesAdapterFactory implements dagger.internal.Factory<ProfileSource> {
    private final dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider;

    public PreferencesAdapterFactory(dagger.internal.Provider<SharedPreferencesDataProvider> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public ProfileSource get() {
        // A new wrapper is made on every call, so two gets return distinct profile objects over
        // the data they are given.
        return new SharedPreferencesProfile(preferencesProvider.get());
    }
}

package startingflowdeps;

import android.content.Context;
import android.content.SharedPreferences;

import app.compat.SharedPreferencesProvider;
import inject.Provider;

/**
 * The app's default preferences, where the starting flow keeps the permissions it requested and
 * the last sign-in time.
 */
public final class LorneTiaDependencyProvider implements Provider<SharedPreferences> {

    public final Provider<Context> contextProvider;

    public LorneTiaDependencyProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        return SharedPreferencesProvider.getDefaultPreferences((Context) contextProvider.get());
    }
}

/*
 * Supplies the JsonSerializer that the AppServices instance returns from getStorage. Callers use
 * the one shared AuthTokenProvider held in SingletonHolder.
 */
package dranenia;

import app.bootstrap.AppServices;
import app.networking.JsonSerializer;
import inject.Provider;
import dagger.internal.Preconditions;

public final class AuthTokenProvider implements Provider<JsonSerializer> {

    public static final class SingletonHolder {

        public static final AuthTokenProvider INSTANCE = new AuthTokenProvider();
    }

    @Override
    public JsonSerializer get() {
        EventDefaults.Companion.getClass();
        AppServices.Companion.getClass();
        JsonSerializer jsonParser = AppServices.Companion.getInstance().getStorage();
        // A null from getStorage throws NullPointerException instead of being injected.
        Preconditions.checkNotNullFromProvides(jsonParser);
        return jsonParser;
    }
}

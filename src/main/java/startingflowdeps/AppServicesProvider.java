package startingflowdeps;

import android.content.Context;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;
import inject.Provider;

/**
 * The application context of the app's services, for the starting flow's preferences.
 */
public final class AppServicesProvider implements Provider<Context> {

    public final AppServices appServices;

    public AppServicesProvider(AppServices appServices) {
        this.appServices = appServices;
    }

    @Override
    public Context get() {
        return ((ApplicationComponent) appServices).context;
    }
}

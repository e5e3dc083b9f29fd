/*
 * Injector for the user support screens that builds their dependencies from the app's AppServices.
 * inject fills a UserSupportDialogFragment's config and repository. createPresenter builds a
 * UserSupportImpl around a repository, the held activity, the config and the event bus. Each of
 * these calls gets a new UserSupportRepositoryImpl from createRepository. The preferences behind
 * every repository come through the one prefsProvider built in the constructor.
 */
package app.usersupport2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.bootstrap.ApplicationComponent;
import app.bootstrap.AppServices;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment;

import app.felis.di.NetworkingDependencies;

import app.usersupport.UserSupportRepositoryImpl;

import usersupport.UserSupportImpl;

public final class UserSupportModule implements UserSupportInjector {
    /**
     * createRepository and ContextProvider cast this to ApplicationComponent, so any other
     * AppServices implementation makes those calls throw ClassCastException.
     */
    public final AppServices component;
    public final FragmentActivity fragmentManager;
    public final dagger.internal.Provider<SharedPreferences> prefsProvider;

    public UserSupportModule(AppServices appServices, FragmentActivity fragmentManager) {
        this.component = appServices;
        this.fragmentManager = fragmentManager;
        // The prefs provider is wrapped once with DoubleCheck.provider here, and every createRepository call
        // reads through that same wrapper.
        this.prefsProvider = dagger.internal.DoubleCheck.provider(new UserSupportPrefsProvider(new ContextProvider(appServices)));
    }

    @Override
    public final void inject(UserSupportDialogFragment userSupportDialogFragment) {
        // A null config makes requireNonNull throw before anything is assigned to the fragment.
        Config config = this.component.getConfig();
        Objects.requireNonNull(config);
        userSupportDialogFragment.config = config;
        userSupportDialogFragment.repository = createRepository();
    }

    @Override
    public final UserSupportImpl createPresenter() {
        // The repository is built first, so a null config fails only after createRepository has
        // run.
        UserSupportRepositoryImpl createRepository = createRepository();
        Config config = this.component.getConfig();
        Objects.requireNonNull(config);
        return new UserSupportImpl(
                createRepository,
                this.fragmentManager,
                config,
                this.component.getEventBus()
        );
    }

    public final UserSupportRepositoryImpl createRepository() {
        ApplicationComponent applicationComponent = (ApplicationComponent) this.component;
        // The provider is read on each call, and its result must be non-null.
        NetworkingDependencies networkingDependencies = (NetworkingDependencies) applicationComponent.networkingDependenciesProvider.get();
        Objects.requireNonNull(networkingDependencies);
        // The repository takes preferences as the dagger.Lazy that DoubleCheck.lazy makes of prefsProvider.
        dagger.Lazy<SharedPreferences> preferences = dagger.internal.DoubleCheck.lazy(this.prefsProvider);
        Context context = applicationComponent.context;
        // A null main dispatcher makes requireNonNull throw before any repository is built.
        kotlinx.coroutines.CoroutineDispatcher mainScope = this.component.getMainScope();
        Objects.requireNonNull(mainScope);
        return new UserSupportRepositoryImpl(
                networkingDependencies,
                preferences,
                context,
                mainScope
        );
    }

    /**
     * Supplies the application component's context on each get(). UserSupportPrefsProvider uses it
     * to open the preferences.
     */
    public static final class ContextProvider implements dagger.internal.Provider<Context> {
        public final AppServices component;

        public ContextProvider(AppServices appServices) {
            this.component = appServices;
        }

        @Override
        public final Context get() {
            return ((ApplicationComponent) this.component).context;
        }
    }
}

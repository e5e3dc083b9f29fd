package app.usersupport2;

import logging.d0_2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.p_2;

import app.bootstrap.ApplicationComponent;
import app.bootstrap.AppServices;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment;

import app.felis.di.NetworkingDependencies;

import app.usersupport.UserSupportRepositoryImpl;

import usersupport.UserSupportImpl;

/**
 * Builds user support objects on demand. Each inject or createPresenter call gets its own
 * repository instance.
 */
public final class UserSupportModule implements UserSupportInjector {
    public final AppServices component;
    public final p_2 fragmentManager;
    public final gp.e_2<SharedPreferences> prefsProvider;

    public UserSupportModule(AppServices appServices, p_2 fragmentManager) {
        this.component = appServices;
        this.fragmentManager = fragmentManager;
        // The prefs provider is wrapped once with b_2.c here, and every createRepository call
        // reads through that same wrapper.
        this.prefsProvider = gp.b_2.c(new UserSupportPrefsProvider(new ContextProvider(appServices)));
    }

    @Override
    public final void inject(UserSupportDialogFragment userSupportDialogFragment) {
        Config config = this.component.getConfig();
        d0_2.r(config);
        userSupportDialogFragment.config = config;
        // A fresh repository per injection, so the fragment does not share one with a presenter
        // from createPresenter.
        userSupportDialogFragment.repository = createRepository();
    }

    @Override
    public final UserSupportImpl createPresenter() {
        UserSupportRepositoryImpl createRepository = createRepository();
        Config config = this.component.getConfig();
        d0_2.r(config);
        return new UserSupportImpl(
                createRepository,
                this.fragmentManager,
                config,
                this.component.getEventBus()
        );
    }

    public final UserSupportRepositoryImpl createRepository() {
        // AppServices is cast to ApplicationComponent to reach its fields. Any other AppServices
        // implementation throws ClassCastException here and in ContextProvider.get.
        ApplicationComponent applicationComponent = (ApplicationComponent) this.component;
        NetworkingDependencies networkingDependencies = (NetworkingDependencies) applicationComponent.networkingDependenciesProvider.get();
        d0_2.r(networkingDependencies);
        // The repository takes preferences as the fp.a_2 that b_2.a produces from prefsProvider.
        fp.a_2 preferences = gp.b_2.a(this.prefsProvider);
        Context context = applicationComponent.context;
        kotlinx.coroutines.d_2 mainScope = this.component.getMainScope();
        d0_2.r(mainScope);
        return new UserSupportRepositoryImpl(
                networkingDependencies,
                preferences,
                context,
                mainScope
        );
    }

    /**
     * Supplies the application context to UserSupportPrefsProvider, relying on the same
     * ApplicationComponent cast.
     */
    public static final class ContextProvider implements gp.e_2<Context> {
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

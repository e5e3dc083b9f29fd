package gamewall;

import com.ixtenix.engine.gamewall.GameWallBinding;

import inject.Provider;

/**
 * The engine's game wall binding for the activity. The engine interface declares no members, and
 * no game wall implementation is in the tree, so the binding it hands out carries none.
 */
public final class GameWallBindingFactory implements Provider<GameWallBinding> {

    public final Provider activityProvider;
    public final Provider engineMessengerProvider;
    public final Provider billingBindingProvider;
    public final Provider adsProvider;
    public final Provider extensionProvider;

    public GameWallBindingFactory(Provider activityProvider, Provider engineMessengerProvider, Provider billingBindingProvider, Provider adsProvider, Provider extensionProvider) {
        this.activityProvider = activityProvider;
        this.engineMessengerProvider = engineMessengerProvider;
        this.billingBindingProvider = billingBindingProvider;
        this.adsProvider = adsProvider;
        this.extensionProvider = extensionProvider;
    }

    @Override
    public GameWallBinding get() {
        return new GameWallBinding() {
        };
    }
}

package app.garnenor;

import ads7.AdsApi;
import android.widget.RelativeLayout;
import app.engine.EngineMessenger;
import com.ixtenix.engine.inventory.InventoryBinding;
import inject.Provider;
import inject.Provider2;

/**
 * Builds the dream-bubble binding (IxbeVanBridge) from the banner host container, the engine messenger and
 * the ads API, as MainActivityComponent wires it.
 */
public final class IxbeVanBindingFactory implements Provider<InventoryBinding.IxbeVanBinding> {
    public final Provider2 containerProvider;
    public final Provider2 engineMessengerProvider;
    public final Provider2 adsProvider;

    public IxbeVanBindingFactory(Provider2 containerProvider, Provider2 engineMessengerProvider, Provider2 adsProvider) {
        this.containerProvider = containerProvider;
        this.engineMessengerProvider = engineMessengerProvider;
        this.adsProvider = adsProvider;
    }

    @Override
    public InventoryBinding.IxbeVanBinding get() {
        return new IxbeVanBridge((RelativeLayout) containerProvider.get(), (EngineMessenger) engineMessengerProvider.get(), (AdsApi) adsProvider.get());
    }
}

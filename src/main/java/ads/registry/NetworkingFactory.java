package ads.registry;

import app.felis.di.ComponentLocator;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;

/** The app graph's external networking service, looked up from ComponentLocator on every call. */
public final class NetworkingFactory implements dagger.internal.Factory<ExternalNetworkingService> {
    @Override
    public ExternalNetworkingService get() {
        return ComponentLocator.getNetworking().getExternalNetworkingService();
    }
}

/*
 * Stateless factory that builds a new AdNetworkFactory on every get call; the nested holder keeps
 * one shared factory instance.
 */
package ads.registry;

import adapters.AdNetworkFactory;

public final class ConnectivityStateFactory implements dagger.internal.Factory<AdNetworkFactory> {
  @Override
  public AdNetworkFactory get() {
    return new AdNetworkFactory();
  }

  public static final class ConnectivityStateFactoryHolder {
    public static final ConnectivityStateFactory instance = new ConnectivityStateFactory();
  }
}

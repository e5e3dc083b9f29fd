package ads.registry;

import adapters.AdNetworkFactory;

public final class ConnectivityStateFactory implements gp.c_2<AdNetworkFactory> {
  @Override
  public AdNetworkFactory get() {
    return new AdNetworkFactory();
  }

  /**
   * Shares one factory instance, but get() still returns a new AdNetworkFactory on every call.
   */
  public static final class ConnectivityStateFactoryHolder {
    public static final ConnectivityStateFactory instance = new ConnectivityStateFactory();
  }
}

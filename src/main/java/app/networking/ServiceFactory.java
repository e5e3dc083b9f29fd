/*
 * Dagger factory whose get wraps the provider in a DoubleCheck lazy and passes it to a new
 * MoshiJsonSerializer. The provided value is therefore fetched only on first use, and at most once
 * per serializer.
 */
package app.networking;


public final class ServiceFactory implements dagger.internal.Factory<MoshiJsonSerializer> {
  public final dagger.internal.Provider source;

  public ServiceFactory(dagger.internal.Provider source) {
    this.source = source;
  }

  @Override
  public MoshiJsonSerializer get() {
      dagger.Lazy applicationProvider = dagger.internal.DoubleCheck.lazy(source);
    return new MoshiJsonSerializer(applicationProvider);
  }
}

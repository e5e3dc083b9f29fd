/*
 * Dagger factory whose get fetches the Application from the instance factory and checks it is
 * non-null. It then builds a new DefaultLifecycleProvider that does not receive the Application,
 * so each call returns a fresh provider.
 */
package app.factory;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationFactory implements Factory<DefaultLifecycleProvider> {
  public final InstanceFactory<Application> module;

  public ApplicationFactory(InstanceFactory<Application> module) {
    this.module = module;
  }

  @Override
  public DefaultLifecycleProvider get() {
      Intrinsics.checkNotNullParameter(module.get(), "application");
    return new DefaultLifecycleProvider();
  }
}

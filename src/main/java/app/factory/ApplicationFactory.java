package app.factory;

import android.app.Application;

import gp.c_2;
import gp.d_2;

import xp.m_2;

/**
 * Each call builds a new provider. The module's application is only checked under the name
 * "application" and is not passed to the provider.
 */
public final class ApplicationFactory implements c_2<DefaultLifecycleProvider> {
  public final d_2 module;

  public ApplicationFactory(d_2 module) {
    this.module = module;
  }

  @Override
  public DefaultLifecycleProvider get() {
      m_2.f((Application) module.a, "application");
    return new DefaultLifecycleProvider();
  }
}

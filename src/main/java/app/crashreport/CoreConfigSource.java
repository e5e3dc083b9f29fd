/*
 * Adapts one AppServices object to AppComponent. config() reads the services' config, and
 * environmentInfo() takes a value from the services' extended-environment provider. Each value
 * goes through MiscUtils.checkReturnNotNull before it is returned.
 */
package app.crashreport;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;
import app.info.ExtendedEnvironmentInfo;

import com.ixtenix.felis.core.config.Config;

import logging.MiscUtils;

public final class CoreConfigSource implements AppComponent {

  public final AppServices source;

  public CoreConfigSource(AppServices appServices) {
    source = appServices;
  }

  @Override
  public final Config config() {
    Config val = source.getConfig();
    MiscUtils.checkReturnNotNull(val);
    return val;
  }

  @Override
  public final ExtendedEnvironmentInfo environmentInfo() {
    // The cast works only when the AppServices passed in is also an ApplicationComponent;
    // otherwise this line throws ClassCastException.
    ExtendedEnvironmentInfo val = (ExtendedEnvironmentInfo) ((ApplicationComponent) source).extendedEnvironmentInfoProvider.get();
    MiscUtils.checkReturnNotNull(val);
    return val;
  }
}

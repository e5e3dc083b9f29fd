/*
 * Computes one of two values for EnvironmentInfoImpl, chosen by kind. Kind 0 parses the build-type
 * string resource into an AppBuildType. Any other kind creates the app's .appdata directory under
 * the internal files directory and returns its path. Every invoke() recomputes the value, since
 * nothing is cached here.
 */
package app.info;

import com.ixtenix.felis.core.info.AppBuildType;
import com.ixtenix.mytalkingtomfriends2.aligames.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Locale;

public final class AppBuildSupplier implements kotlin.jvm.functions.Function0 {

  public final EnvironmentInfoImpl owner;
  public final int kind;

  public AppBuildSupplier(EnvironmentInfoImpl environmentInfoImpl, int i) {
    this.kind = i;
    this.owner = environmentInfoImpl;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        String buildType = environmentInfo.context.getString(R.string.felis_app_build_type);
        Intrinsics.checkNotNullExpressionValue(buildType, "getString(...)");
        // Locale.ROOT makes the uppercasing independent of the device locale, so "i" still becomes
        // "I" under a Turkish locale.
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String upperCase = buildType.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        // valueOf needs an exact constant name. A resource value "debug" becomes "DEBUG", which
        // must match a constant, or valueOf throws IllegalArgumentException.
        return AppBuildType.valueOf(upperCase);
      }
      default: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        File file = new File(environmentInfo.context.getFilesDir(), ".appdata");
        // mkdirs returns false both when the directory already exists and when it cannot be made,
        // and the path is returned in either case.
        file.mkdirs();
        return file.getAbsolutePath();
      }
    }
  }
}

/*
 * Supplies one of two identifiers from EnvironmentInfoImpl's context, chosen by kind. Kind 0
 * returns the build-flavor string resource, and any other kind returns the application's package
 * name.
 */
package app.info;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

import kotlin.jvm.internal.Intrinsics;

public final class FlavorSupplier implements kotlin.jvm.functions.Function0 {

  public final EnvironmentInfoImpl owner;
  public final int kind;

  public FlavorSupplier(EnvironmentInfoImpl environmentInfoImpl, int i) {
    this.kind = i;
    this.owner = environmentInfoImpl;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        String flavorStr = environmentInfo.context.getString(R.string.felis_app_build_flavor);
        Intrinsics.checkNotNull(flavorStr);
        // An empty flavor resource is reported as null rather than "", so callers see a missing
        // flavor as absent, not as an empty name.
        return flavorStr.length() == 0 ? null : flavorStr;
      }
      default: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        return environmentInfo.context.getPackageName();
      }
    }
  }
}

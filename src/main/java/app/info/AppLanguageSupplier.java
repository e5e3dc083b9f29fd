/*
 * Supplies one of two values from EnvironmentInfoImpl's context, chosen by kind. Kind 0 returns
 * the app-language string resource. Any other kind looks up the package name of whatever installed
 * the app id, and answers "unknown" when that cannot be found. On the installer path, every
 * throwable from the package manager is caught rather than passed to the caller.
 */
package app.info;

import android.content.Context;
import android.os.Build;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

import kotlin.jvm.internal.Intrinsics;

import hp.Result;
import hp.ResultKt;

public final class AppLanguageSupplier implements kotlin.jvm.functions.Function0 {

  public final EnvironmentInfoImpl owner;
  public final int kind;

  public AppLanguageSupplier(EnvironmentInfoImpl environmentInfoImpl, int i) {
    this.kind = i;
    this.owner = environmentInfoImpl;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        return environmentInfo.context.getString(R.string.o7feliscore_app_language);
      }
      default: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        Object success;
        try {
          // getInstallSourceInfo exists only from API level 30, so older devices go through
          // getInstallerPackageName, which is deprecated on newer levels.
          if (Build.VERSION.SDK_INT >= 30) {
            Context context = environmentInfo.context;
            success = context.getPackageManager().getInstallSourceInfo(environmentInfo.getAppId()).getInstallingPackageName();
          } else {
            success = environmentInfo.context.getPackageManager().getInstallerPackageName(environmentInfo.getAppId());
          }
        } catch (Throwable th) {
          // Any throwable, for example a NameNotFoundException for an unknown app id, is wrapped
          // as a failure value instead of propagating.
          success = ResultKt.createFailure(th);
        }
        // A failure is turned into null, so it takes the same fallback path as a missing
        // installer.
        if (success instanceof Result.Failure) {
          success = null;
        }
        // Falls back to "unknown" when the installer is missing or empty
        String installer = (String) success;
        if (installer != null) {
          // An empty name is treated like null, so "" also ends in "unknown".
          if (installer.length() <= 0) {
            installer = null;
          }
          if (installer != null) {
            return installer;
          }
        }
        return "unknown";
      }
    }
  }
}

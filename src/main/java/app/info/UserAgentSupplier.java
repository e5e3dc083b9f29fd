/*
 * Builds one of two strings for EnvironmentInfoImpl, chosen by kind. Kind 0 gives a user-agent
 * style header, and any other kind gives the backend app id.
 */
package app.info;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

import kotlin.jvm.internal.Intrinsics;

public final class UserAgentSupplier implements kotlin.jvm.functions.Function0 {

  public final EnvironmentInfoImpl owner;
  public final int kind;

  public UserAgentSupplier(EnvironmentInfoImpl environmentInfoImpl, int i) {
    this.kind = i;
    this.owner = environmentInfoImpl;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        // App name "App", ABI "arm64-v8a", locale name "en_US" and platform "Android" give
        // "App/arm64-v8a (en_US; Android; 31.8.3) (gzip)"; the "31.8.3" part is a fixed literal.
        return environmentInfo.getAppName() + "/" + environmentInfo.getAbi() + " (" + environmentInfo.getLocaleName() + "; " + environmentInfo.getPlatform() + "; 31.8.3) (gzip)";
      }
      default: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        String appIdOverride = environmentInfo.context.getString(R.string.felis_backend_app_id_override);
        // An empty override resource falls back to getAppId(), and any non-empty value replaces
        // it.
        return (appIdOverride.length() == 0 ? environmentInfo.getAppId() : appIdOverride);
      }
    }
  }
}

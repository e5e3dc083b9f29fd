/*
 * Supplies one of three environment strings for EnvironmentInfoImpl, chosen by kind. Kind 0 gives
 * a platform identifier built from a resource. Kind 1 gives the current locale as a language tag.
 * Any other kind gives a per-installation token, which is created once and then kept in shared
 * preferences.
 */
package app.info;

import android.content.SharedPreferences;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

import deferred.LazyValue;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

public final class AppTokenSupplier implements kotlin.jvm.functions.Function0 {

  public final EnvironmentInfoImpl owner;
  public final int kind;

  public AppTokenSupplier(EnvironmentInfoImpl environmentInfoImpl, int i) {
    this.kind = i;
    this.owner = environmentInfoImpl;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        String restIdSubtag = environmentInfo.context.getString(R.string.felis_config_rest_id);
        Intrinsics.checkNotNullExpressionValue(restIdSubtag, "getString(...)");
        // An empty resource gives plain "Android", and a value such as "eu" gives "Android-eu".
        return (restIdSubtag.length() == 0 ? "Android" : "Android-".concat(restIdSubtag));
      }
      case 1: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        // toLanguageTag uses hyphens, so a locale en_US yields "en-US".
        return environmentInfo.locale.get().toLanguageTag();
      }
      default: {
        EnvironmentInfoImpl environmentInfo = this.owner;
        Intrinsics.checkNotNullParameter(environmentInfo, "this$0");
        LazyValue<SharedPreferences> preferences = environmentInfo.sharedPreferences;
        // The preference key must not change; under a new key, existing installs would find no
        // token and get a fresh one.
        String token = preferences.get().getString("EnvironmentInfo.appToken", null);
        // First use: generate a token and persist it
        if (token == null) {
          // A random UUID string is 36 characters long and, once stored, is returned on every
          // later call until the preferences are cleared.
          token = UUID.randomUUID().toString();
          Intrinsics.checkNotNullExpressionValue(token, "toString(...)");
          SharedPreferences.Editor edit = preferences.get().edit();
          edit.putString("EnvironmentInfo.appToken", token);
          // apply() updates the in-memory preferences at once and writes to disk asynchronously,
          // so later reads in this process see the token before the write finishes.
          edit.apply();
        }
        return token;
      }
    }
  }
}

/*
 * Exposes the AdEventJson instance returned by getInstance through a stateless factory whose
 * shared copy sits in the nested holder.
 */
package ads.registry;

import app.adevent.AdEventJson;

public final class AdEventUtilProvider implements dagger.internal.Factory<AdEventJson> {
  @Override
  public AdEventJson get() {
    return AdEventJson.getInstance();
  }

  public static final class AdEventUtilProviderHolder {
    public static final AdEventUtilProvider instance = new AdEventUtilProvider();
  }
}

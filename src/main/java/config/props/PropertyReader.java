/*
 * Looks up one key in a properties asset bundled with the app, opening and parsing the asset again
 * through SDKManager.a on every call.
 */
package config.props;



import com.sdk.base.module.manager.SDKManager;

import sdk.SdkFlags;

import java.io.InputStream;
import java.util.Properties;

public final class PropertyReader {

   static {
      boolean enabled = SdkFlags.enabled;
   }

   public static String readHostProperty(String key) {
      // A null key, a blank key or the literal text "null" returns null without opening the asset.
      if(key == null || key.trim().isEmpty() || "null".equals(key)) {
         return null;
      } else {
         Properties properties = new Properties();

         try (InputStream in = SDKManager.a.getAssets().open("cucc/host_cucc.properties")) {
            properties.load(in);
         } catch (Exception e) {
            // a missing or unreadable asset leaves the properties empty
         }

         // The result is null when the key is absent or when the asset could not be read.
         return properties.getProperty(key);
      }
   }
}

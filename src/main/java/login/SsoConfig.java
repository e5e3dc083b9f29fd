/*
 * Reads a string from the ssoconfigs shared preferences for a given name; appContext must be
 * assigned before the first call.
 */
package login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.MessageDigest;

import app.util5.HexUtils;

public final class SsoConfig {

    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;

    public static String getConfigValue(String name) {
        String cacheKey = name;
        SharedPreferences configPrefs = appContext.getSharedPreferences("ssoconfigs", 0);
        String fileName = null;
        // Values are stored under the MD5 hex digest of the name
        if (!TextUtils.isEmpty(cacheKey)) {
            MessageDigest digest = null;
            try {
                byte[] sources = cacheKey.getBytes("UTF-8");
                if (sources != null) {
                    digest = MessageDigest.getInstance("MD5");
                    digest.reset();
                    digest.update(sources);
                }
            } catch (Exception e) {
                digest = null;
            }
            if (digest != null) {
                byte[] md5Bytes = digest.digest();
                if (md5Bytes != null) {
                    char[] str = new char[md5Bytes.length * 2];
                    int k = 0;
                    // Each byte becomes two characters, high nibble first, so the 16-byte digest
                    // gives a 32-character key; a byte 0x3A maps to hexDigits[3] then
                    // hexDigits[10].
                    for (byte byte0 : md5Bytes) {
                        int index = k + 1;
                        str[k] = HexUtils.hexDigits[(byte0 >>> 4) & 15];
                        str[index] = HexUtils.hexDigits[byte0 & 15];
                        k = index + 1;
                    }
                    fileName = new String(str);
                }
            }
        }
        return configPrefs.getString(fileName, "null");
    }
}

/*
 * Concatenates a base, a path and the query parameters of a sorted map into one string and returns
 * the SignatureProvider's signed form of it.
 */
package net.alveto;

import core.ComponentBase;

import sdk.SdkFlags;

import java.util.Map;
import java.util.TreeMap;

public final class SignedUrlBuilder extends ComponentBase {
    static {
        // Makes sure SdkFlags is initialized first
        boolean enabled = SdkFlags.enabled;
    }

    /**
     * Parameters appear in the TreeMap's key order. Entries are dropped when the value is null or
     * prints as empty or "null", or when the key is "sign" or "file" or starts with an underscore.
     * For example, {_t=9, a=1, b=2, sign=x} produces base + path + "?a=1&b=2". Any exception,
     * including a null map, returns null.
     */
    public static String buildSignedUrl(String str, String str2, TreeMap<String, Object> treeMap) {
        Exception exception;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(str);
            stringBuffer.append(str2);
            stringBuffer.append('?');
            for (Map.Entry entry : treeMap.entrySet()) {
                String str4 = (String) entry.getKey();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append(entry.getValue());
                String stringBuilder2 = stringBuilder.toString();
                if (entry.getValue() != null && stringBuilder2.length() > 0 && !"null".equals(stringBuilder2) && !"sign".equals(str4) && !str4.startsWith("_") && !"file".equals(str4)) {
                    stringBuffer.append(str4);
                    stringBuffer.append('=');
                    stringBuffer.append(entry.getValue());
                    stringBuffer.append('&');
                }
            }
            // When no parameter qualifies, the string ends in '?' and is signed in that form.
            if (stringBuffer.charAt(stringBuffer.length() - 1) == '&') {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            SignatureProvider signatureProvider = SignatureProvider.getInstance();
            String stringBuffer2 = stringBuffer.toString();
            // The whole string, base and path included, is what gets signed, not only the
            // parameters.
            return signatureProvider.signer.sign(stringBuffer2);
        } catch (Exception e) {
            exception = e;
            exception.getMessage();
            return null;
        }
    }
}

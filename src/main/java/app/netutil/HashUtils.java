/*
 * Produces uppercase hex MD5 digests of strings and appends values to semicolon-joined ParamStore
 * keys. md5Hex returns "" instead of throwing for empty input or any hashing failure.
 */
package app.netutil;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import params.ParamStore;

public final class HashUtils {
    public static final char[] HEX_CHARS = new char[]{
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'A',
        'B',
        'C',
        'D',
        'E',
        'F'};

    public static String md5Hex(String input) {
        // isEmpty also covers null input.
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            byte[] inputBytes;

            try {
                inputBytes = input.getBytes("utf-8");
                if (inputBytes == null) {
                    return "";
                }
            } catch (UnsupportedEncodingException e) {
                return "";
            }

            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(inputBytes);
                // MD5 gives 16 bytes, so the result is 32 uppercase hex characters.
                return toHex(messageDigest.digest());
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            char[] result = new char[bytes.length * 2];
            int index = 0;
            for (byte b : bytes) {
                // Masking with 255 turns a negative byte into 0–255; for byte -1, c is 255 and
                // both nibbles are 15, giving "FF".
                int c = b & 255;
                char[] hexChars = HEX_CHARS;
                // High nibble first, so 0x1A becomes "1A".
                result[index++] = hexChars[c >>> 4 & 15];
                result[index++] = hexChars[c & 15];
            }

            return new String(result);
        }
    }

    /**
     * An empty stored value counts as absent; with "a" stored, appending "b" gives "a;b".
     * Duplicates are not removed.
     */
    public static void appendInterfaceType(ParamStore paramStore, String str) {
        String key = "interfaceType";

        if (TextUtils.isEmpty(paramStore.get(key, ""))) {
            paramStore.put(key, str);
        } else {
            paramStore.put(key, paramStore.get(key, "") + ";" + str);
        }
    }

    public static void appendInterfaceCode(ParamStore paramStore, String str) {
        String key = "interfaceCode";
        if (TextUtils.isEmpty(paramStore.get(key, ""))) {
            paramStore.put(key, str);
        } else {
            paramStore.put(key, paramStore.get(key, "") + ";" + str);
        }
    }
}

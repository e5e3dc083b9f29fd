/*
 * Encodes bytes to standard Base64 text with the "+/" alphabet and "=" padding, and decodes such
 * text back to bytes. The encoder packs each three bytes into a 24-bit value and emits four 6-bit
 * indices, then pads a one- or two-byte tail. The decoder reads four-character groups into a
 * ByteArrayOutputStream, skipping whitespace between groups and stopping at the first padded
 * group.
 */
package app.util5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Base64Codec {
    public static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Padding '=' maps to 0 so a padded group can still be combined arithmetically; any character
     * outside the alphabet throws.
     */
    public static int decodeSextet(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return (c - 'a') + 26;
        }
        if (c >= '0' && c <= '9') {
            return (c - '0') + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        if (c == '=') {
            return 0;
        }
        throw new RuntimeException("unexpected code: " + c);
    }

    public static String encode(byte[] data) {
        String s2;
        int i2 = 0;
        int c2 = 0;
        // Only a capacity hint of 1.5 times the input; the buffer grows as needed.
        StringBuffer sb = new StringBuffer((data.length * 3) / 2);
        // Full groups run while at least three bytes remain; with 5 bytes the bound is 2, so i2=0
        // is encoded and i2=3 exits to the two-byte tail.
        int length = data.length - 3;
        char[] cArr;
        while (true) {
            cArr = alphabet;
            if (i2 > length) {
                break;
            }
            // Bytes 0x4D 0x61 0x6E give 0x4D616E, whose indices 19, 22, 5, 46 yield "TWFu".
            int val = ((data[i2 + 1] & 255) << 8) | ((data[i2] & 255) << 16) | (data[i2 + 2] & 255);
            sb.append(cArr[(val >> 18) & 63]);
            sb.append(cArr[(val >> 12) & 63]);
            sb.append(cArr[(val >> 6) & 63]);
            sb.append(cArr[val & 63]);
            i2 += 3;
            // A space follows every fifteenth group of four characters.
            if (c2 >= 14) {
                sb.append(" ");
                c2 = 0;
            } else {
                c2++;
            }
        }
        // Two leftover bytes make three characters plus one "=".
        if (i2 == data.length - 2) {
            int val2 = ((data[i2 + 1] & 255) << 8) | ((data[i2] & 255) << 16);
            sb.append(cArr[(val2 >> 18) & 63]);
            sb.append(cArr[(val2 >> 12) & 63]);
            sb.append(cArr[(val2 >> 6) & 63]);
            s2 = "=";
        } else {
            // No leftover bytes means no padding is needed.
            if (i2 != data.length - 1) {
                return sb.toString();
            }
            // One leftover byte makes two characters plus "==".
            int val3 = (data[i2] & 255) << 16;
            sb.append(cArr[(val3 >> 18) & 63]);
            sb.append(cArr[(val3 >> 12) & 63]);
            s2 = "==";
        }
        sb.append(s2);
        return sb.toString();
    }

    /**
     * Each group needs four characters; a shorter trailing group throws
     * StringIndexOutOfBoundsException, and whitespace inside a group is not skipped.
     */
    public static void decodeInto(String base64Str, ByteArrayOutputStream record) throws IOException {
        int length = base64Str.length();
        int x = 0;
        while (true) {
            // Whitespace and control characters between groups are skipped.
            while (x < length && base64Str.charAt(x) <= ' ') {
                x++;
            }
            if (x == length) {
                return;
            }
            int combined = (decodeSextet(base64Str.charAt(x)) << 18) + (decodeSextet(base64Str.charAt(x + 1)) << 12) + (decodeSextet(base64Str.charAt(x + 2)) << 6) + decodeSextet(base64Str.charAt(x + 3));
            record.write((combined >> 16) & 255);
            // '=' in third position means the group held one byte, and in fourth position two
            // bytes; any text after it is ignored.
            if (base64Str.charAt(x + 2) == '=') {
                return;
            }
            record.write((combined >> 8) & 255);
            if (base64Str.charAt(x + 3) == '=') {
                return;
            }
            record.write(combined & 255);
            x += 4;
        }
    }

    /**
     * IOException becomes an unchecked exception, and invalid characters propagate the
     * RuntimeException from decodeSextet.
     */
    public static byte[] decode(String base64Str) {
        ByteArrayOutputStream record = null;
        try {
            record = new ByteArrayOutputStream();
            decodeInto(base64Str, record);
            return record.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException();
        } finally {
            if (record != null) {
                try {
                    record.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package app.accesscode;

import android.content.Context;
import android.util.Base64;

import androidx.activity.i_2;

import app.crypto.CryptoException;
import app.crypto.CryptoUtil;
import app.prefs.CachePrefs;

import config.Constants;

import flags.SdkFlags;

import io.KeySource;

import netutil.NetworkUtils;

import textutil.CommonUtils;

import token.Decryptor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONObject;

/**
 * Utilities for building access-token strings and encoding/decoding the
 * packed 4-segment token format.
 * Token format: payload - seed - encoded text - tail
 */
public final class AccessCodeUtil {

    public static final Boolean debugFlag = SdkFlags.debug;

    // When true the text is only Base64-encoded; otherwise it is encrypted with the MD5 of the seed
    public static final Boolean encryptFlag = true;

    /**
     * Builds the string header-seed-encoded-tail, where encoded is the text as BASE64,
     * or encrypted with the MD5 of the seed when {@link #encryptFlag} is false.
     * @param tail last segment
     * @param header first segment
     * @param seed second segment, also used to derive the encryption key
     * @param text text to encrypt or convert to BASE64
     * @return the joined segments
     */
    public static String encodeSegments(String tail, String header, String seed, String text)  {
        String m;
        try {
            if (encryptFlag) {
                m = Base64.encodeToString(text.getBytes(), 0);
            } else {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(seed.getBytes());
                byte[] key = md.digest();
                byte[] m1 = CryptoUtil.encryptBlock(text.getBytes(), key, null, 1);
                m = Base64.encodeToString(m1, 0);
            }
        } catch (CryptoException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return i_2.f(new StringBuilder().append(header).append("-").append(seed).append("-").append(m), "-", tail);
    }

    /**
     * Decodes the third segment of a token, using the second segment as seed.
     *
     * @param accessCode access token string
     */
    public static String decodeSegment(String accessCode)  {
        String text = accessCode.split("-")[2];
        String seed = accessCode.split("-")[1];
        byte[] decoded;
        try {
            if (encryptFlag) {
                decoded = Base64.decode(text, 0);
            } else {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(seed.getBytes());
                byte[] key = md.digest();
                byte[] e0 = Base64.decode(text, 0);
                decoded = CryptoUtil.decryptBlock(e0, key, null, 1);
            }
        } catch (CryptoException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return new String(decoded);
    }

    /** Builds the local access-code key from the first non-loopback IPv4 address. */
    public static String buildLocalCode(int index) {

        Boolean setupFlag = NetworkUtils.set;
        String localIpAddress = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            loop:
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                for (Enumeration<InetAddress> enumeration = networkInterface.getInetAddresses(); enumeration.hasMoreElements(); ) {
                    InetAddress nextElement = enumeration.nextElement();
                    if (!nextElement.isLoopbackAddress() && (nextElement instanceof Inet4Address)) {
                        localIpAddress = nextElement.getHostAddress();
                        break loop;
                    }
                }
            }
        } catch (SocketException e) {
            localIpAddress = null;
        }
        if (CommonUtils.isNotEmptyString(localIpAddress)) {
            return "accessCode" + index + "CUCC" + localIpAddress;
        }
        return null;
    }


    /**
     * Builds and returns the authorization token built with local code
     *
     * @param context context used to read the stored token
     * @param index token variant; 1 drops the fakeMobile field
     */
    public static String buildAuthToken(Context context, int index) {

        Boolean setupFlag =  debugFlag;
        try {
            final String localCode = buildLocalCode(index);

            if (CommonUtils.isNotEmptyString(localCode)) {
                final String accessCode = CachePrefs.getString4(context, localCode);
                if (CommonUtils.isNotEmptyString(accessCode)) {

                    if (CommonUtils.isEmptyOrNullString(Constants.derivedKey)) {
                        String h = KeySource.read(context);
                        Constants.derivedKey = (h + h).substring(h.length() - 16, h.length() + 16);
                    }

                    String encryptedPart = Decryptor.decrypt(accessCode.split("-")[0]);
                    boolean expired = true;
                    try {
                        expired = new JSONObject(encryptedPart).optLong("exp") < System.currentTimeMillis();
                    } catch (Exception e) {
                        // an unreadable payload counts as expired
                    }
                    if (expired) {
                        return null;
                    }

                    // drop the fakeMobile field for index 1
                    JSONObject distObj = new JSONObject(encryptedPart);
                    if (index == 1) {
                        distObj.remove("fakeMobile");
                    }
                    // finally constructing the full token
                    String dist = distObj.toString() + "-" + accessCode.split("-")[1] + "-" + decodeSegment(accessCode) + "-" + accessCode.split("-")[3];
                    return dist;
                }
            }
        } catch (Exception e) {
            // safely returns null
        }
        return null;
    }

}

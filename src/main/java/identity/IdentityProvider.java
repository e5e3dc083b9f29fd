/*
 * Gets a device identifier from a bound remote service. isSupported binds to the service named by
 * package, class and action, blocks on a shared latch until IdentityServiceConnection receives the
 * binder, and wraps that binder in an IdentityServiceProxy. getId then sends the app's own package
 * name and signing-certificate hash through the proxy and caches the reply. Until isSupported has
 * set up the proxy, getId returns only the cached value. isInstalled separately checks that the
 * service package exists with a version code of at least 1.
 */
package identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

import login.DeviceInfo;

public class IdentityProvider implements IdentitySource {

    /**
     * These static caches are shared by every instance and subclass, so the first result found
     * applies to all of them.
     */
    public static boolean supportChecked;
    public static boolean cachedSupported;
    public static String cachedId;

    /**
     * Count of one and static: once the first connection counts it down, await returns at once for
     * every later bind.
     */
    public static final CountDownLatch bindLatch = new CountDownLatch(1);

    public final String servicePackage;
    public final String serviceClass;
    public final String action;
    public final String serviceDescriptor;
    public String signatureHash;

    public IdentityServiceConnection serviceConnection;
    public String ownPackage;

    public IdentityProvider(String servicePackage, String serviceClass, String action, String serviceDescriptor) {
        this.servicePackage = servicePackage;
        this.serviceClass = serviceClass;
        this.action = action;
        this.serviceDescriptor = serviceDescriptor;
    }

    @Override
    public boolean isSupported(Context context) {
        if (context == null || TextUtils.isEmpty(servicePackage)) {
            return false;
        }

        // The connection is created once per instance and reused across calls.
        if (serviceConnection == null) {
            serviceConnection = new IdentityServiceConnection();
            serviceConnection.serviceDescriptor = serviceDescriptor;
            serviceConnection.connectedLatch = bindLatch;
        }

        Intent intent = new Intent();
        if (TextUtils.isEmpty(serviceClass)) {
            // In case class is not specified, we resolve service based on intent only
            intent.setPackage(servicePackage);
        } else {
            // Explicit package and class name
            intent.setComponent(new ComponentName(servicePackage, serviceClass));
        }
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        boolean result = false;
        // An existing proxy counts as supported without binding again.
        if (serviceConnection.serviceProxy != null) {
            result = true;
        } else {
            try {
                // wait for the service to be connected before creating the proxy
                result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                if (!result) {
                    return false;
                }
                // Blocks with no timeout. ServiceConnection callbacks arrive on the main thread,
                // so this must run off it.
                serviceConnection.connectedLatch.await();

                IBinder binder = serviceConnection.binder;
                String serviceDescriptor = serviceConnection.serviceDescriptor;

                IdentityServiceProxy proxy = null;
                if (binder != null) {
                    // queryLocalInterface gives the service object itself when it lives in this
                    // process; otherwise calls go through the binder.
                    IInterface localInterface = binder.queryLocalInterface(serviceDescriptor);
                    if (localInterface instanceof IdentityServiceProxy) {
                        proxy = (IdentityServiceProxy) localInterface;
                    } else {
                        proxy = new IdentityServiceProxy();
                        proxy.remote = binder;
                        proxy.descriptor = serviceDescriptor;
                    }
                }

                // A null binder leaves the proxy null while result is still true.
                serviceConnection.serviceProxy = proxy;
            } catch (Throwable ignored) {
                // swallow, indicates that we don't support the service
            }
        }
        return result;
    }

    @Override
    public boolean isInstalled(Context context) {
        if (supportChecked) {
            return cachedSupported;
        }

        if (context != null && !TextUtils.isEmpty(servicePackage)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(servicePackage, 0);
                // From API 28 the answer is returned without caching, so each call queries the
                // package manager again; only older versions set supportChecked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return info != null && info.getLongVersionCode() >= 1;
                }

                //noinspection deprecation
                cachedSupported = info != null && info.versionCode >= 1;
            } catch (Throwable ignored) {
                // A missing package throws, which yields false without caching.
                return false;
            }
        } else {
            cachedSupported = false;
        }
        supportChecked = true;
        return cachedSupported;
    }

    @Override
    public final String getId(Context context) {
        // cachedId is static, so once any instance has fetched a value, every instance returns it.
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }

        // Without a proxy from isSupported there is nothing to query.
        if (serviceConnection == null || serviceConnection.serviceProxy == null) {
            return cachedId;
        }

        IdentityServiceProxy serviceProxy = serviceConnection.serviceProxy;
        try {
            if (TextUtils.isEmpty(ownPackage)) {
                ownPackage = DeviceInfo.getInstance().getPackageName(context);
            }

            // The hash may be null if it could not be computed; the proxy then leaves it out of
            // the request.
            cachedId = serviceProxy.queryIdentifier(ownPackage, getSignatureHash(context));
            if (!TextUtils.isEmpty(cachedId)) {
                // Unbind service only when we have fetched non-empty value
                context.unbindService(serviceConnection);
            }
        } catch (Throwable ignored) {
            // ignored, the cached identifier is returned as is
        }
        return cachedId;
    }

    /**
     * Returns the lower-case hex SHA-1 of this app's first signing certificate, computed once and
     * kept in signatureHash, or null if the lookup fails.
     */
    public final String getSignatureHash(Context context) {
        if (TextUtils.isEmpty(signatureHash)) {
            try {
                if (TextUtils.isEmpty(ownPackage)) {
                    ownPackage = DeviceInfo.getInstance().getPackageName(context);
                }

                PackageManager packageManager = context.getPackageManager();
                PackageInfo pi = packageManager.getPackageInfo(ownPackage, PackageManager.GET_SIGNATURES);
                Signature[] signatures = pi.signatures;
                if (signatures != null && signatures.length > 0) {
                    // SHA-1 yields 20 bytes, so the result has 40 hex characters.
                    byte[] bytes = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
                    StringBuilder hexStringBuilder = new StringBuilder();
                    int value;
                    for (byte aByte : bytes) {
                        // Parse and translate signature to hex representation
                        value = aByte & 0xFF;
                        // ORing with 0x100 forces three hex digits so the leading zero survives:
                        // byte 0x0A gives 266, which is "10a", and substring(1, 3) keeps "0a".
                        hexStringBuilder.append(Integer.toHexString(value | 0x100).substring(1, 3));
                    }
                    signatureHash = hexStringBuilder.toString();
                }
            } catch (Throwable ignored) {
                // empty, signature determination failed
            }
        }
        return signatureHash;
    }

}

package identity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public final class ContentProviderIdentitySource implements IdentitySource {

    /**
     * Static, so a value read by any instance is returned by all of them.
     */
    public static String cachedValue;
    public static boolean providerInstalled;

    public final String authority;
    public final String path;

    /**
     * Kept per instance, while providerInstalled is static and shared.
     */
    public boolean checked = false;

    public ContentProviderIdentitySource(String authority, String path) {
        this.authority = authority;
        this.path = path;
    }

    @Override
    public final boolean isSupported(Context context) {
        return true;
    }

    @Override
    public final boolean isInstalled(Context context) {
        if (checked) {
            return providerInstalled;
        }

        if (context == null) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            providerInstalled = (pm != null && pm.resolveContentProvider(authority, 0) != null);
        } catch (Throwable ignored) {
            providerInstalled = false;
        }
        checked = true;

        return providerInstalled;
    }

    @Override
    public final String getId(Context context) {
        if (TextUtils.isEmpty(cachedValue)) {
            try {
                // URI: content:// + authority + / + path
                Uri uri = Uri.parse("content://" + authority + "/" + path);
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                        // Only the first row is read; an empty cursor or a missing column throws,
                        // and the catch handles it.
                        cursor.moveToFirst();
                        cachedValue = cursor.getString(cursor.getColumnIndex("value"));
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Throwable ignored) {
                // Resetting to null makes the next call query again.
                cachedValue = null;
            }
        }
        return cachedValue;
    }
}

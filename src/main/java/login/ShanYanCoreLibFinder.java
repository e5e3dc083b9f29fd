/*
 * Looks up the libShanYCore.so entry in a zip file by trying each ABI in Build.SUPPORTED_ABIS in
 * the device's preference order, returning the first match, or null when nothing matches or no
 * ABIs are listed.
 */
package login;

import android.os.Build;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ShanYanCoreLibFinder {
    public static volatile ShanYanCoreLibFinder instance;

    public static ZipEntry findCoreLibEntry(ZipFile zipFile) {
        String[] strArr = Build.SUPPORTED_ABIS;
        if (strArr != null && strArr.length > 0) {
            for (String str : strArr) {
                ZipEntry entry = zipFile.getEntry("lib/" + str + "/libShanYCore.so");
                if (entry != null) {
                    return entry;
                }
            }
            return null;
        }
        return null;
    }
}

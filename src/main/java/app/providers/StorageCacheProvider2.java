/*
 * Supplies a File for the storageCache directory under the environment's internal storage path and
 * creates the directory if it is missing.
 */
package app.providers;

import app.info.EnvironmentInfo;

import java.io.File;

public final class StorageCacheProvider2 implements dagger.internal.Factory<File> {

    public final EnvironmentInfoProvider environmentInfoProvider;

    public StorageCacheProvider2(EnvironmentInfoProvider environmentInfoProvider) {
        this.environmentInfoProvider = environmentInfoProvider;
    }

    @Override
    public File get() {
        final EnvironmentInfo environmentInfo = (EnvironmentInfo) environmentInfoProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(environmentInfo, "environmentInfo");

        final File storageCache = new File(environmentInfo.getInternalStoragePath(), "storageCache");

        // The boolean result of mkdir is ignored. It is false both when the directory already
        // exists and when creation fails, and the same File is returned in either case.
        storageCache.mkdir();
        return storageCache;
    }
}

/*
 * Dagger factory that returns the .compliance folder inside the app's internal files directory,
 * creating it and any missing parents on each get.
 */
package app.di;

import android.content.Context;

import java.io.File;

public final class ComplianceDirProvider implements dagger.internal.Factory<File> {
    public final ComplianceModule.ContextProvider contextProvider;

    public ComplianceDirProvider(ComplianceModule.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public File get() {
        Context context = (Context) contextProvider.get();
        File providesComplianceDir = new File(context.getFilesDir(), ".compliance");
        // The result of mkdirs is ignored, so the File is returned even if the folder could not be
        // made.
        providesComplianceDir.mkdirs();
        return providesComplianceDir;
    }
}

/*
 * Supplies the EnvironmentInfo binding by taking the object from an internal provider, casting it
 * to ExtendedEnvironmentInfo and returning that same object under the EnvironmentInfo type.
 */
package app.providers;

import app.info.EnvironmentInfo;
import app.info.ExtendedEnvironmentInfo;

public final class EnvironmentInfoProvider implements dagger.internal.Factory<EnvironmentInfo> {

    public final dagger.internal.Provider environmentInfoInternalProvider;

    public EnvironmentInfoProvider(dagger.internal.Provider environmentInfoInternalProvider) {
        this.environmentInfoInternalProvider = environmentInfoInternalProvider;
    }

    @Override
    public EnvironmentInfo get() {
        final ExtendedEnvironmentInfo environmentInfoInternal = (ExtendedEnvironmentInfo) environmentInfoInternalProvider.get();

        // If the internal provider yields null, the cast passes and this check throws
        // NullPointerException, so get never returns null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(environmentInfoInternal, "environmentInfoInternal");

        return environmentInfoInternal;
    }
}

package app.providers;

import app.info.EnvironmentInfo;
import app.info.ExtendedEnvironmentInfo;
import inject.Provider;
import inject.Provider2;

public final class EnvironmentInfoProvider implements Provider<EnvironmentInfo> {

    public final Provider2 environmentInfoInternalProvider;

    public EnvironmentInfoProvider(Provider2 environmentInfoInternalProvider) {
        this.environmentInfoInternalProvider = environmentInfoInternalProvider;
    }

    @Override
    public Object get() {
        // The internal provider's object is returned as is, typed as EnvironmentInfo. The cast
        // fails if it is not an ExtendedEnvironmentInfo.
        final ExtendedEnvironmentInfo environmentInfoInternal = (ExtendedEnvironmentInfo) environmentInfoInternalProvider.get();

        FlagDefaults.Companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(environmentInfoInternal, "environmentInfoInternal");

        return environmentInfoInternal;
    }
}

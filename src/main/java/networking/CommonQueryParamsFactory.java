/*
 * Builds a new CommonQueryParamsProviderImpl on each get from the environment info and the signer.
 */
package networking;

import app.info.EnvironmentInfo;
import app.providers.EnvironmentInfoProvider;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.CommonQueryParamsProviderImpl;

public final class CommonQueryParamsFactory implements dagger.internal.Factory<CommonQueryParamsProvider> {
    public final dagger.internal.InstanceFactory contextProvider;
    public final dagger.internal.Provider configProvider;
    public final dagger.internal.Provider complianceProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final dagger.internal.Provider signerProvider;

    public CommonQueryParamsFactory(dagger.internal.InstanceFactory contextProvider, dagger.internal.Provider configProvider, dagger.internal.Provider complianceProvider, EnvironmentInfoProvider environmentInfoProvider, dagger.internal.Provider signerProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.complianceProvider = complianceProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.signerProvider = signerProvider;
    }

    @Override
    public CommonQueryParamsProvider get() {
        // Environment info is fetched now. DoubleCheck.lazy defers the signer, which the built
        // object fetches on first use, thread-safely, and then reuses, so this get builds no
        // signer itself.
        return new CommonQueryParamsProviderImpl((EnvironmentInfo) environmentInfoProvider.get(), dagger.internal.DoubleCheck.lazy(signerProvider));
    }
}

/*
 * Supplies a new RequestInfo on each get, built from whatever the held EnvironmentInfoProvider
 * returns at that moment. The factory caches nothing, so every call reads the environment again.
 */
package networking;

import app.info.EnvironmentInfo;
import app.providers.EnvironmentInfoProvider;

public final class RequestInfoFactory implements dagger.internal.Factory<RequestInfo> {
    public final dagger.internal.Provider complianceProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;

    public RequestInfoFactory(dagger.internal.Provider complianceProvider, EnvironmentInfoProvider environmentInfoProvider) {
        this.complianceProvider = complianceProvider;
        this.environmentInfoProvider = environmentInfoProvider;
    }

    @Override
    public RequestInfo get() {
        // The provider's result is cast to EnvironmentInfo, so a provider yielding any other type
        // fails here with a ClassCastException.
        return new RequestInfo((EnvironmentInfo) environmentInfoProvider.get());
    }
}

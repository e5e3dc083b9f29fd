/*
 * Dagger factory that constructs a new VerificationRepositoryImpl on each get(), resolving all
 * five providers per call; it keeps no instance between calls.
 */
package app.billing3;

import app.billing.core.BillingApiProvider;
import app.billing.core.BillingCoreComponent;

import app.billing4.ReceiptVerifier;

import app.networking.JsonSerializer;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

public final class RequestBuilderFactory implements dagger.internal.Factory {
    public final BillingCoreComponent.JsonSerializerProvider clientProvider;

    /**
     * Supplies the ReceiptVerifier passed as the second constructor argument.
     */
    public final BillingApiProvider authProvider;

    public final BillingCoreComponent.QueryParamsProviderHolder queryParamsProvider;

    public final BillingCoreComponent.ConnectivityProviderHolder sessionProvider;

    public final BillingCoreComponent.NetworkProviderHolder clockProvider;

    public RequestBuilderFactory(BillingCoreComponent.JsonSerializerProvider clientProvider, BillingApiProvider authProvider, BillingCoreComponent.QueryParamsProviderHolder queryParamsProvider, BillingCoreComponent.ConnectivityProviderHolder sessionProvider, BillingCoreComponent.NetworkProviderHolder clockProvider) {
        this.clientProvider = clientProvider;
        this.authProvider = authProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.sessionProvider = sessionProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // Arguments keep constructor order: JSON serializer, receipt verifier, common query
        // parameters, then the values of the connectivity and network holders, which are passed
        // without a cast.
        return new VerificationRepositoryImpl((JsonSerializer)this.clientProvider.get(), (ReceiptVerifier)this.authProvider.get(), (CommonQueryParamsProvider)this.queryParamsProvider.get(), this.sessionProvider.get(), this.clockProvider.get());
    }
}

package compliance;

import com.ixtenix.engine.compliance.ComplianceBinding;

import inject.Provider;

/**
 * The engine's compliance binding for the activity. The engine interface declares no members
 * (consent runs in the starting flow), so the binding it hands out carries none.
 */
public final class ComplianceBindingFactory implements Provider<ComplianceBinding> {

    public final Provider activityProvider;
    public final Provider lifecycleOwnerProvider;
    public final Provider engineMessengerProvider;

    public ComplianceBindingFactory(Provider activityProvider, Provider lifecycleOwnerProvider, Provider engineMessengerProvider) {
        this.activityProvider = activityProvider;
        this.lifecycleOwnerProvider = lifecycleOwnerProvider;
        this.engineMessengerProvider = engineMessengerProvider;
    }

    @Override
    public ComplianceBinding get() {
        return new ComplianceBinding() {
        };
    }
}

/*
 * Identity provider that passes its package, class, action and descriptor unchanged to the base
 * class.
 */
package identity;

public final class AlternateIdentityProvider extends IdentityProvider {

    public AlternateIdentityProvider(String servicePackage, String serviceClass, String action, String serviceDescriptor) {
        super(servicePackage, serviceClass, action, serviceDescriptor);
    }

}

package dranenia;

import com.ixtenix.felis.authentication.Authentication;
import inject.Provider;

/**
 * Always returns the one authentication object (the app-wide AuthenticationProvider, which loads
 * the registered implementation), so every caller shares the same object.
 */
public final class AuthenticationProvider implements Provider<Authentication> {

    public static final class SingletonHolder {
        public static final AuthenticationProvider INSTANCE = new AuthenticationProvider();
    }

    @Override
    public Authentication get() {
        return com.ixtenix.felis.authentication.AuthenticationProvider.INSTANCE;
    }
}

package dranenia;

import com.ixtenix.felis.authentication.Authentication;
import com.ixtenix.felis.authentication.AuthenticationImpl;
import inject.Provider;

/**
 * Always returns the one AuthenticationImpl instance, so every caller shares the same object.
 */
public final class AuthenticationProvider implements Provider<Authentication> {

    public static final class SingletonHolder {
        public static final AuthenticationProvider INSTANCE = new AuthenticationProvider();
    }

    @Override
    public Authentication get() {
        return AuthenticationImpl.INSTANCE;
    }
}

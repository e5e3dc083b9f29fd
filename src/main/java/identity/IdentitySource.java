package identity;

import android.content.Context;

/**
 * Base interface for identity sources, such as services and content providers.
 */
public interface IdentitySource {

    /**
     * Prepares the source for use, e.g. binds its service, and tells whether it can be queried.
     *
     * @param context the context
     * @return <code>true</code> if the source can be queried, <code>false</code> otherwise
     */
    boolean isSupported(Context context);

    /**
     * Checks if the identity source is installed e.g. the package containing
     * the service is available.
     *
     * @param context the context
     * @return <code>true</code> if the code is available, <code>false</code> otherwise
     */
    boolean isInstalled(Context context);

    /**
     * Gets the identifier from the source, using a cached value when one is present.
     *
     * @param context the context
     * @return the identifier value
     */
    String getId(Context context);

}

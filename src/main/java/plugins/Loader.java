package plugins;

import android.content.Context;

/** A plugin found as a service, loaded with the app's context before use. */
public interface Loader {
    void load(Context context);
}

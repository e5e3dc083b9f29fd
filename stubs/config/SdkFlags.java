package config;

/**
 * Stand-in for the one-click-login SDK's build flags (the SDK is not in the tree): its copied
 * preference code (app.prefs.CachePrefs) reads the log switch. Logging stays off.
 */
public final class SdkFlags {
    public static final Boolean LOG_ENABLED = Boolean.FALSE;

    private SdkFlags() {
    }
}

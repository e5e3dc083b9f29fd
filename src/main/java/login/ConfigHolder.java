/*
 * Holds one lazily created, process-wide set of auth configs, built with double-checked locking on
 * the volatile instance field; getActiveConfig prefers overrideConfig and uses baseConfig when no
 * override is set.
 */
package login;

public final class ConfigHolder {
    public static volatile ConfigHolder instance;
    public AuthConfig baseConfig;
    public AuthConfig fallbackConfig = null;
    public AuthConfig overrideConfig = null;

    public final AuthConfig getActiveConfig() {
        if (this.overrideConfig != null) {
            return this.overrideConfig;
        }
        return this.baseConfig;
    }

    public static ConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }
}

package net.alveto;

import core.ComponentBase;

import sdk.SdkFlags;

/**
 * Constant holder whose DEFAULT_VALUE is always 0.
 */
public final class ConfigDefaults extends ComponentBase {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Makes sure SdkFlags is initialized first
        boolean enabled = SdkFlags.enabled;
    }
}

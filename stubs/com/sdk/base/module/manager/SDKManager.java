package com.sdk.base.module.manager;

import android.content.Context;

/**
 * Stand-in for the one-click-login SDK's manager (the SDK is not in the tree). {@code a} is the
 * application context the SDK keeps once it is initialised; nothing initialises it here, so it
 * stays null and config.props.PropertyReader reads no host properties.
 */
public class SDKManager {
    public static Context a;
}

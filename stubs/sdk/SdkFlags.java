package sdk;

/**
 * Stand-in for the one-click-login SDK's debug switch (the SDK is not in the tree), which its
 * copied classes (net.alveto, config.props.PropertyReader) read when they load. Off.
 */
public final class SdkFlags {
    public static final boolean enabled = false;

    private SdkFlags() {
    }
}

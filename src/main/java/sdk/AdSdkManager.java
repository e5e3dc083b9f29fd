/*
 * Lazily creates one shared manager using double-checked locking; the volatile instance field
 * makes the published object visible to other threads.
 */
package sdk;

import com.sdk.base.module.manager.SDKManager;

import channel.ChannelSelector;
import config.SdkFlags;

public final class AdSdkManager extends SDKManager {

    public static int counter;
    public static volatile AdSdkManager instance;
    /**
     * Read once from SdkFlags when the class initializes.
     */
    public static final Boolean enabled = SdkFlags.enabled;
    public ChannelSelector channelSelector;

    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }
}

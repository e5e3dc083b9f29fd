/*
 * Resolves through DNS each host name held in the config's handler field; the addresses are read
 * but not kept, and call always returns null.
 */
package app.util5;

import app.support.SdkCallback;

import java.net.InetAddress;
import java.util.concurrent.Callable;

public final class HostResolveTask implements Callable {
    public final SdkCallback config;

    public HostResolveTask(SdkCallback sdkConfig) {
        this.config = sdkConfig;
    }

    @Override
    public final Object call() {
        // The handler must be a String array; the cast sits outside the try, so any other type
        // throws to the caller.
        for (String str : (String[]) this.config.handler) {
            try {
                InetAddress[] allByName = InetAddress.getAllByName(str);
                if (allByName != null) {
                    for (InetAddress inetAddress : allByName) {
                        if (inetAddress != null) {
                            inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return null;
    }
}

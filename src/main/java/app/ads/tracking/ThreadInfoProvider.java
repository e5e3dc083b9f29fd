/*
 * Dagger factory that returns a new StackTraceMatcher on each get(); Holder.INSTANCE is the single
 * factory instance that BlockTrackerProvider reads.
 */
package app.ads.tracking;

import dagger.internal.Factory;

public final class ThreadInfoProvider implements Factory<StackTraceMatcher> {

    @Override
    public StackTraceMatcher get() {
        return new StackTraceMatcher();
    }

    public static final class Holder {
        public static final ThreadInfoProvider INSTANCE = new ThreadInfoProvider();
    }
}

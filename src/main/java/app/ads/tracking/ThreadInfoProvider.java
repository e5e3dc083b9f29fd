package app.ads.tracking;

import gp.c_2;

public final class ThreadInfoProvider implements c_2<StackTraceMatcher> {

    @Override
    public StackTraceMatcher get() {
        return new StackTraceMatcher();
    }

    /**
     * One shared provider. Each get() still returns a new StackTraceMatcher.
     */
    public static final class Holder {
        public static final ThreadInfoProvider INSTANCE = new ThreadInfoProvider();
    }
}

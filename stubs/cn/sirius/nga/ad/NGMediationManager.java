package cn.sirius.nga.ad;

/** Stand-in for the channel ad SDK's per-ad mediation handle; destroy releases the ad. */
public final class NGMediationManager {
    private final Runnable release;
    private boolean destroyed;

    NGMediationManager(Runnable release) {
        this.release = release;
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            release.run();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

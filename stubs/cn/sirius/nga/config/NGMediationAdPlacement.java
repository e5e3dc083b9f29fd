package cn.sirius.nga.config;

/** Stand-in for the channel ad SDK's playback settings of a full-screen ad. */
public final class NGMediationAdPlacement {
    private final boolean muted;
    private final float volume;
    private final boolean bidNotify;

    private NGMediationAdPlacement(boolean muted, float volume, boolean bidNotify) {
        this.muted = muted;
        this.volume = volume;
        this.bidNotify = bidNotify;
    }

    public boolean isMuted() {
        return muted;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isBidNotify() {
        return bidNotify;
    }

    public static final class Builder {
        private boolean muted;
        private float volume = 1f;
        private boolean bidNotify;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public NGMediationAdPlacement build() {
            return new NGMediationAdPlacement(muted, volume, bidNotify);
        }
    }
}

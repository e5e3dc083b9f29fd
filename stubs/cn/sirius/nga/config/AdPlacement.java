package cn.sirius.nga.config;

/** Stand-in for the channel ad SDK's ad request: placement (code) id, size, orientation. */
public final class AdPlacement {
    private final String codeId;
    private final int width;
    private final int height;
    private final int orientation;
    private final NGMediationAdPlacement mediationAdPlacement;

    private AdPlacement(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
        orientation = builder.orientation;
        mediationAdPlacement = builder.mediationAdPlacement;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public NGMediationAdPlacement getMediationAdPlacement() {
        return mediationAdPlacement;
    }

    public static final class Builder {
        private String codeId;
        private int width;
        private int height;
        private int orientation = 1;
        private NGMediationAdPlacement mediationAdPlacement;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setMediationAdPlacement(NGMediationAdPlacement placement) {
            this.mediationAdPlacement = placement;
            return this;
        }

        public AdPlacement build() {
            return new AdPlacement(this);
        }
    }
}

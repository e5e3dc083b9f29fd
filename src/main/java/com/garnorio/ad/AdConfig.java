package com.garnorio.ad;

/**
 * 广告配置参数（目前仅对banner生效）
 */
public class AdConfig {
    // 允许的广告宽度
    private float acceptedWith;
    // 允许的广告高度
    private float acceptedHeight;

    /**
     * Both values stay 0 until setExpressViewAcceptedSize is called.
     */
    public float getAcceptedWith() {
        return acceptedWith;
    }

    public float getAcceptedHeight() {
        return acceptedHeight;
    }

    /**
     * @param acceptedWith   允许的广告宽度
     * @param acceptedHeight 允许的广告高度
     */
    public void setExpressViewAcceptedSize(float acceptedWith, float acceptedHeight) {
        this.acceptedWith = acceptedWith;
        this.acceptedHeight = acceptedHeight;
    }

    /** The same in whole dp, as the banner controller passes its size. */
    public void setExpressViewAcceptedSize(int acceptedWith, int acceptedHeight) {
        setExpressViewAcceptedSize((float) acceptedWith, (float) acceptedHeight);
    }
}

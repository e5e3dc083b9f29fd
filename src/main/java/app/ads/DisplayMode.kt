package app.ads

/**
 * How a banner is sized in its container: [NORMAL] at a fixed size in dp, [FIT_PARENT] across
 * the parent's width. Written from its callers: the banner layouts switch on it and read
 * [dpValue] (the width), a network banner sets [width] and [height].
 */
enum class DisplayMode(@JvmField var dpValue: Int, @JvmField var height: Int) {
    NORMAL(320, 50),
    FIT_PARENT(0, 0);

    var width: Int
        get() = dpValue
        set(value) {
            dpValue = value
        }
}

package ads.format

import ads.formatinfo.AdFormatInfo

/** The display formats, each with the info the banner display logs it under. */
enum class AdFormat {
    BANNER;

    @JvmField
    val info = AdFormatInfo(name.lowercase())
}

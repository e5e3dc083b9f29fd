package ads.formatinfo

/** What a display format is logged under: its name. */
class AdFormatInfo(val name: String)

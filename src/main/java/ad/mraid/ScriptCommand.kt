package ad.mraid

import java.util.Locale

// Messages are sent to JS as strings.
sealed class ScriptCommand {
    abstract fun toScript(): String

    /**
     * Both screen size and max size take the ad's dimensions from the calculator, not the
     * device's.
     */
    class ScreenSize(val metrics: AdSizeCalculator) : ScriptCommand() {
        override fun toScript(): String =
            """
            mraid.setScreenSize(${metrics.getAdWidth()},${metrics.getAdHeight()});
            mraid.setMaxSize(${metrics.getAdWidth()},${metrics.getAdHeight()});
        """.trimIndent()
    }

    class PlacementType(val placement: Placement) : ScriptCommand() {
        override fun toScript(): String = "mraid.setPlacementType('${placement.name}');"
    }

    class SetSupports(
        val supportsSms: Boolean = false,
        val supportsTel: Boolean = false,
        val supportsCalendar: Boolean = false,
        val supportsStorePicture: Boolean = false,
        val supportsInlineVideo: Boolean = false
    ) : ScriptCommand() {
        /**
         * The argument order is fixed: sms, tel, calendar, storePicture, inlineVideo.
         */
        override fun toScript(): String =
            "mraid.setSupports($supportsSms,$supportsTel,$supportsCalendar,$supportsStorePicture,$supportsInlineVideo);"
    }

    /**
     * The URL is passed on as given, so "a'b" is emitted as 'a\'b'. Backslashes are doubled
     * before quotes are escaped, so the added backslashes stay single.
     */
    class OpenUrl(val url: String) : ScriptCommand() {
        // The URL is escaped so that it stays inside the JS string literal.
        override fun toScript(): String =
            "mraid.open('${url.replace("\\", "\\\\").replace("'", "\\'")}');"
    }

    class StateChange(val state: RendererState) : ScriptCommand() {
        /**
         * Locale.ROOT keeps lowercasing independent of the device language, so "DEFAULT" always
         * becomes "default".
         */
        override fun toScript(): String =
            "mraid.fireStateChangeEvent('${state.name.lowercase(Locale.ROOT)}');"
    }

    class ExposureChange(val exposed: Boolean, val metrics: AdSizeCalculator) : ScriptCommand() {
        /**
         * Exposure is all or nothing, 100 or 0, with the rectangle at 0,0 sized to the ad.
         */
        override fun toScript(): String =
            """
            mraid.fireExposureChangeEvent(${if (exposed) 100 else 0},0,0,${metrics.getAdWidth()},${metrics.getAdHeight()}, null)
        """.trimIndent()
    }

    // This never changes and is always true.
    class ViewableChange : ScriptCommand() {
        val visible = true
        override fun toScript(): String = "mraid.fireViewableChangeEvent($visible);"
    }

    class AudioVolumeChange(val volume: Int) : ScriptCommand() {
        override fun toScript(): String = "mraid.fireAudioVolumeChangeEvent($volume)"
    }

    class LogLevel(val debug: Boolean) : ScriptCommand() {
        override fun toScript(): String =
            "mraid.logLevel = mraid.LogLevelEnum.${if (debug) "DEBUG" else "NONE"};"
    }

    data object ReadyEvent : ScriptCommand() {
        /**
         * This keeps logs showing "SetReadyEvent" rather than the object's default name.
         */
        override fun toString(): String = "SetReadyEvent"
        override fun toScript(): String = "mraid.fireReadyEvent();"
    }
}

package format

import logging.LogMarker

/**
 * The parts of the ads code by format, each with the marker it logs under.
 */
enum class AdFormat {
    COMMON;

    @JvmField
    val marker = LogMarker(name)
}

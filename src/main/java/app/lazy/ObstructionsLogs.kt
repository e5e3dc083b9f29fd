package app.lazy

import logtag.LogTag
import logtag.LogTags

object ObstructionsLogs {

    /**
     * Shared log tag for display obstruction messages, created once with the object.
     */
    val log: LogTag = LogTags.create("DisplayObstructions")


}

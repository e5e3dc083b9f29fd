package events

import tracking.TrackerEvent

/**
 * The video gallery's enter event; level is the enter source, levelType the opener's URL and
 * levelIndex the session's sequence number.
 */
class EnterEvent(
    category: String,
    action: String,
    level: String?,
    levelType: String?,
    levelIndex: Long?,
) : TrackerEvent(category, action, detail = level, message = levelType, result = levelIndex)

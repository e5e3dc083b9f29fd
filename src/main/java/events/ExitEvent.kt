package events

import tracking.TrackerEvent

/**
 * The video gallery's exit event: the session's time in amount, unique and completed videos in
 * level and levelType, the sequence number and the total play time.
 */
class ExitEvent(
    category: String,
    action: String,
    amount: Long?,
    level: String?,
    levelType: String?,
    levelIndex: Long?,
    levelVersion: Long?,
) : TrackerEvent(category, action, duration = amount, detail = level, message = levelType, result = levelIndex, loadMode = levelVersion)

package screens

import tracking.TrackerEvent

/**
 * A video gallery screen opened: the time on the screen left (amount), its name (level) and the
 * name of the screen opened (currentVGScreen).
 */
class ScreenOpenEvent(
    category: String,
    action: String,
    amount: Long?,
    level: String?,
    currentVGScreen: String?,
    levelIndex: Long?,
) : TrackerEvent(category, action, duration = amount, detail = level, message = currentVGScreen, result = levelIndex)

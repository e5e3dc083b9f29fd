package rtb

/**
 * Why a bid's notification URLs are pinged (LOAD, MISS): NotificationReason under the name the
 * block and optimized hybrid selectors use.
 */
typealias RtbNotificationType = app.rtb.NotificationReason

package app.rtb

/**
 * Why RtbNotifier pings a bid's notification URLs: the bid was loaded, or it lost the auction.
 */
enum class NotificationReason {
    LOAD,
    MISS,
}

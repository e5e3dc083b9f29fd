package network.callback

/**
 * Told the status code of a request that [network.RequestSender] sent. Kind 0 (the pings of
 * app.analytics2.AnalyticsTracker.sendAll) needs the answer to arrive and nothing more.
 */
class ResponseCallback(val kind: Int) {
    fun onResponse(code: Int) {}
}

package backend

/**
 * Stand-in for a VAST ad server behind a bid's wrapper: /vast/ad answers an inline VAST document
 * whose impression, tracking and media URLs point back at this server; /vast/t/<event> takes the
 * pings (kept in `received`); /vast/media.mp4 answers a few placeholder bytes for the video cache.
 */
object VastRoute {
    private val events = listOf("start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "close")

    fun respond(request: BackendServer.Request): BackendServer.Response {
        val base = BackendServer.baseUrl + "vast/"
        val tracking = events.joinToString("") { """<Tracking event="$it">${base}t/$it</Tracking>""" }
        val vast = """<VAST version="3.0"><Ad id="${request.query["id"] ?: "1"}"><InLine>
            <Impression>${base}t/impression</Impression><Error>${base}t/error</Error><Creatives><Creative><Linear>
            <Duration>00:00:15</Duration><TrackingEvents>$tracking</TrackingEvents>
            <VideoClicks><ClickThrough>${base}click</ClickThrough><ClickTracking>${base}t/click</ClickTracking></VideoClicks>
            <MediaFiles><MediaFile type="video/mp4" width="1280" height="720">${base}media.mp4</MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>"""
        return BackendServer.Response(200, vast, "application/xml")
    }
}

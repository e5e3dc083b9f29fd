package app.rtb.model

/** The OpenRTB `app` object of a bid request, filled by RtbRequestBuilder under its OpenRTB names. */
class RtbApp : HashMap<String, Any?>() {
    /** The app's `publisher` object. */
    class Publisher : HashMap<String, Any?>()
}

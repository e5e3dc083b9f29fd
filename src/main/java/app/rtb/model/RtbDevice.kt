package app.rtb.model

/**
 * The OpenRTB `device` object of a bid request: RtbRequestBuilder puts its fields by their
 * OpenRTB names. A null value is left out when the request is written as JSON.
 */
class RtbDevice : HashMap<String, Any?>() {
    /** The device's `geo` object. */
    class Geo : HashMap<String, Any?>()
}

package app.rtb.model

/** The OpenRTB `user` object of a bid request (`yob`, `gender`, `ext`), filled by RtbRequestBuilder. */
class RtbUser : HashMap<String, Any?>()

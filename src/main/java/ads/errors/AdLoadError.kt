package ads.errors

/** Why an ad failed to load: a code and a message. Written from the channel banner's ad listener (app.input.CompositeHelper). */
class AdLoadError(val code: Int, val message: String)

package oaidcallback

/** An OaidCallback that takes the OAID as text (empty when none could be read). Written from app.input.CompositeHelper. */
interface OaidReceiver : OaidCallback {
    fun onOaid(oaid: String)
}

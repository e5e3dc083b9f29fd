package oaid

import oaidcallback.OaidCallback

/** A source of the device's OAID (open anonymous device id). Written from app.input.CompositeHelper, which implements it. */
interface OaidProvider {
    fun requestOaid(callback: OaidCallback)
}

/*
 * Contract for steps that write fields into a held RTB request.
 */
package app.rtb3

import app.rtb.request.RequestHolder

interface RtbRequestFiller {
    fun fillRequest(filledRequest: RequestHolder, gaid: Long?): RequestHolder
}

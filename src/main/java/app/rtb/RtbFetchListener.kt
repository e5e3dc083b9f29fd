/*
 * Passes an ad fetch's callbacks on to a renderer. A non-null string body goes to loadRenderer
 * together with the bid's rendering control map and bid type. Every other outcome, including the
 * start callback, is reported as an error message.
 */
package app.rtb

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import core.AdCallback
import core.ResultHolder
import renderer.Renderer

class RtbFetchListener(
    val adManager: Renderer
) :
    AdCallback<Any?>
{
    override fun onStart(result: ResultHolder)
    {
        adManager.reportError("Fetch timeout.")
    }

    override fun onFailure(exception: Throwable, result: ResultHolder)
    {
        adManager.reportError(exception.localizedMessage)
    }

    override fun onComplete(body: Any?, result: ResultHolder)
    {
        if (body as String? != null)
        {
            adManager.activityRef.get()?.let {
                // The bid type falls back to MRAID when the bid data or its seat bid is missing. A
                // non-null result from loadRenderer ends the handling.
                if(adManager.loadRenderer(
                        body as String,
                        adManager.bidData?.bidderPayload?.interstitialRenderingControlMap,
                        adManager.bidData?.seatBid?.bidType ?: BidType.MRAID,
                        it,
                        adManager.listener,
                        // The bid carries no OM settings, so the creative renders without a session.
                        null
                    ) != null)
                {
                    return
                }
            }

            // Reached both when the activity reference is gone and when loadRenderer returns null,
            // so both cases report the same message.
            adManager.reportError("Activity is null.")
        }
        else
        {
            adManager.reportError("Response body is null")
        }
    }
}

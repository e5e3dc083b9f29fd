package app.news

import ads.video2.ActionFunction1

/** Kind 0 refreshes the manual news button, any other kind shows a full-screen ad. */
private class NewsAdsAction(
    private val kind: Int,
    private val owner: PromoNewsBindingImpl,
) : Function0<Unit> {
    override fun invoke(): Unit {
        // Only 0 refreshes the button; every other value, including negatives, shows the ad.
        when (kind) {
            0 -> owner.updateTalbeVioButton(owner.ads.a().h0())
            else -> owner.ads.a().show(onClosed = NewsClosedHandler(owner),
                onFailed = ActionFunction1(5, owner))
        }
    }
}

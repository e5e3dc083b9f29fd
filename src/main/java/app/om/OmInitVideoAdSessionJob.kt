package app.om

import android.view.View
import com.iab.omid.library.app.Omid
import com.iab.omid.library.app.adsession.AdSessionConfiguration
import com.iab.omid.library.app.adsession.AdSessionContext
import com.iab.omid.library.app.adsession.CreativeType
import com.iab.omid.library.app.adsession.Owner
import com.iab.omid.library.app.adsession.VerificationScriptResource

class OmInitVideoAdSessionJob(
    private val adSessions: List<VerificationScriptResource>,
    private val controller: OmController,
    private val viewMap: LinkedHashMap<View, com.iab.omid.library.app.adsession.FriendlyObstructionPurpose>,
    private val adView: View
) {
    fun execute(): com.iab.omid.library.app.adsession.AdSession? {
        // Returns null without building a session when the OM SDK is not active.
        if (!Omid.isActive()) return null
        return try {
            // Video ad session configuration with native owners
            val config = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                Owner.NATIVE,
                Owner.NATIVE
            )

            // Copies the list, so later changes to adSessions do not reach the session.
            val resources = ArrayList(adSessions)
            val partner = controller.partner
            val label = controller.label
            requireNotNull(partner) { "Partner is null" }
            requireNotNull(label) { "OM SDK JS script content is null" }

            val session = com.iab.omid.library.app.adsession.AdSession.createAdSession(
                config,
                AdSessionContext.createNativeAdSessionContext(partner, label, resources, null, null)
            )

            // adView is handed to the session before any view from the map.
            session.registerAdView(adView)

            // Each view of the map is added to the session on its own
            viewMap.forEach {
                // A failing entry is skipped here so the rest of the map is still added.
                try {
                    it.value.toString()
                    session.addFriendlyObstruction(it.key, it.value, null)
                } catch (_: Throwable) {
                    // In case of errors, we should not break the process
                    it.value.toString()
                }
            }

            // Any Throwable above gives null, so callers must handle it.
            session
        } catch (_: Throwable) {
            // In case of errors, we should not break the process
            null
        }
    }
}

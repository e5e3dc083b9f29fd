/*
 * Builds an OpenRTB request with RtbRequestBuilder from a fake consent service and environment,
 * posts it through OkHttp to BackendServer's auction route, then checks both the JSON the server
 * recorded and the bid it answered. The consent fake allows only network "net1", which the request
 * is expected to carry as a per-bidder GDPR flag. The answer is decoded into BidData, and its LOAD
 * notification is expected to reach the server's notify route with creative and request ids.
 */
package app.rtb3

import app.advertisingid.AdvertisingIdInfo
import app.ads.AdType
import app.info.EnvironmentInfo
import app.legislation.AgeGateStatus
import app.provider.CountryManager
import app.rtb.BidData
import app.rtb.NotificationReason
import app.rtb.RtbNotifier
import app.rtb.request.RequestHolder
import backend.BackendServer
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidTypeAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import renderer.Dimensions
import testing.double

@RunWith(RobolectricTestRunner::class)
class HeaderBiddingTest {

    /**
     * Only networkId "net1" is allowed; any other id, null included, is refused, which gives b1 1
     * and b2 0 in the checks below.
     */
    private val consent = object : RtbRequestConfig.ConsentService {
        override fun getAdFormatAllowedStatus(networkId: String?) = RtbRequestConfig.AllowedStatus(networkId == "net1")
        override fun isAdvertisingIdAllowed() = true
        override fun getJurisdiction() = Regulations.GDPR
        override fun getAgeGateStatus() = AgeGateStatus.PASSED
        // Birth year 1990 and lowercase "f" are expected back as yob 1990 and gender "F", so the
        // gender is upper-cased on the way out.
        override fun getUserInfo(networkId: String?) = RtbRequestConfig.UserInfo(1990, "f")
    }

    @Test
    fun filledRequestIsAnsweredWithAVideoBidWhoseLoadPingReachesTheServer() {
        BackendServer.start()
        val context = RuntimeEnvironment.getApplication()
        // When the lambda's argument is "getUid" it answers "uid-1"; anything else gets an
        // AdvertisingIdInfo whose id "ad-id" is the ifa checked below.
        val env = double<EnvironmentInfo> { if (it == "getUid") "uid-1" else AdvertisingIdInfo("ad-id", false) }
        val builder = RtbRequestBuilder().apply {
            this.context = context
            adFormat = AdType.REWARDED
            consentInfo = env
            payload = RtbAdapterPayload(bidders = mapOf("b1" to RtbBidderPayload("net1"), "b2" to RtbBidderPayload("net2")),
                isDataSharingAllowed = true)
            screenSize = Dimensions(320, 480)
            listeners = arrayListOf()
            // "42" shows up in the tag id as <package>_rewarded_42, the CountryManager's "SI" in
            // device.geo.country, and bidFloor 0.8 is the price the decoded bid is expected to
            // have.
            config = RtbRequestConfig("req-1", "42", "net1", consent, env, double<CountryManager> { "SI" },
                double<InstalledAppsProvider> { emptyList<Any>() }, "en", bidFloor = 0.8)
        }
        // fillRequest fills the holder, whose request is cast back to RtbRequest for serializing.
        val request = builder.fillRequest(RequestHolder(RtbRequest()), null).request as RtbRequest
        val moshi = Moshi.Builder().add(BidTypeAdapter()).add(KotlinJsonAdapterFactory()).build()
        val call = Request.Builder().url(BackendServer.baseUrl + "openrtb2/auction")
            .post(moshi.adapter(RtbRequest::class.java).toJson(request).toRequestBody("application/json".toMediaType())).build()
        val answer = OkHttpClient().newCall(call).execute().use { it.body!!.string() }

        // Reads the last body the server recorded for the auction route, so the checks see what
        // was actually sent rather than the local object.
        val sent = JSONObject(BackendServer.requests("/openrtb2/auction").last().body)
        val regs = sent.getJSONObject("regs")
        // COPPA 0 and ext.gdpr 1 are expected with jurisdiction GDPR and a passed age gate.
        assertEquals("0 1", "${regs.getInt("coppa")} ${regs.getJSONObject("ext").getInt("gdpr")}")
        val gdpr = sent.getJSONObject("ext").getJSONObject("o7hb").getJSONObject("gdpr")
        assertEquals("1 0", "${gdpr.getInt("b1")} ${gdpr.getInt("b2")}")
        val imp = sent.getJSONArray("imp").getJSONObject(0)
        // A rewarded format is expected as an interstitial impression (instl 1) with no banner
        // object.
        assertEquals("${context.packageName}_rewarded_42 1 false", "${imp.getString("tagid")} ${imp.getInt("instl")} ${imp.has("banner")}")
        assertEquals("ad-id 1990 F SI", sent.getJSONObject("device").getString("ifa") + " " +
            sent.getJSONObject("user").getInt("yob") + " " + sent.getJSONObject("user").getString("gender") + " " +
            sent.getJSONObject("device").getJSONObject("geo").getString("country"))

        val bid = BidData(moshi.adapter(RtbResponseBody::class.java).fromJson(answer)!!.seatBid.first())
        assertEquals(BidType.VAST, bid.seatBid?.bidType)
        assertEquals(0.8, bid.price!!, 0.0)
        // requestId "req-1" is passed so the notification can carry it as rI.
        RtbNotifier().invokeNotification(NotificationReason.LOAD, listOf(bid), requestId = "req-1")
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s for the notify ping before its query is checked.
        while (BackendServer.requests("/rtb/notify/").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(mapOf("c" to "LOAD", "cI" to "creative-req-1-1", "rI" to "req-1"), BackendServer.requests("/rtb/notify/").last().query)
    }
}

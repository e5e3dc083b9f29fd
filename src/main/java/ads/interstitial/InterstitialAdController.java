/*
 * Turns a JSON ad response into a ready interstitial session and reports each failure through
 * RtbBidHandler.notifyAdFailed. handleResponse parses the first element of the "iC" array with the
 * factory. It then prepares a PromoBuilder from the controller's creative context and cache path,
 * stores an InterstitialAdSession in currentContext, signals readiness, and queues a DeferredTask
 * for that session on the network executor. onData separately records the placement id from the
 * "pc" object. validateAndLoad runs the inherited check, then either pauses the banner callback or
 * reports failure, and clears the loading flag in both cases.
 */
package ads.interstitial;

import app.ads.interstitial.InterstitialAdController.Session2;

import news.DeferredTask;

import app.ads.api.BannerListener;

import app.compat.CoroutineExecutors;

import app.data.MultiModeHolder;

import news.NewsManager;
import news.PromoBuilder;

import rtb.adapter.RtbBidHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InterstitialAdController extends NewsManager {
    public InterstitialAdData adData;
    public InterstitialAdFactory factory;
    public boolean loading;
    public long loadStartTime;
    public String placementId;

    /**
     * Static, with the controller passed in explicitly. Every early exit (no array, a parse that
     * returns null, malformed JSON) ends in notifyAdFailed. In the null-parse case adData is still
     * overwritten with null.
     */
    public static void handleResponse(InterstitialAdController interstitialAdController, String str) {
        try {
            JSONArray optJSONArray = new JSONObject(str).optJSONArray("iC");
            if (optJSONArray == null) {
                RtbBidHandler.notifyAdFailed();
                return;
            }
            JSONObject optJSONObject = optJSONArray.optJSONObject(0);
            InterstitialAdData interstitialAdData = (InterstitialAdData) interstitialAdController.factory.parse(optJSONObject);
            interstitialAdController.adData = interstitialAdData;
            if (interstitialAdData == null) {
                RtbBidHandler.notifyAdFailed();
                return;
            }
            // The builder takes its config, creative context and cache path from this controller,
            // so those inherited fields must be set before a response arrives.
            PromoBuilder promoBuilder = new PromoBuilder();
            promoBuilder.config = interstitialAdController.adData;
            promoBuilder.creativeContext = interstitialAdController.creativeContext;
            promoBuilder.cachePath = interstitialAdController.cachePath;
            promoBuilder.prepare();
            interstitialAdController.currentContext = new InterstitialAdSession(interstitialAdController.adData, promoBuilder);
            interstitialAdController.notifyReady(interstitialAdController.currentContext, false);
            MultiModeHolder session = interstitialAdController.currentContext;
            // The session handed to the task is the one just published as currentContext, so the
            // task and the ready notification refer to the same holder.
            CoroutineExecutors.networkExecutor.execute(new DeferredTask(5, interstitialAdController, session));
        } catch (JSONException e) {
            RtbBidHandler.notifyAdFailed();
        }
    }

    @Override
    public final void onData(JSONObject jSONObject, boolean z) {
        // A payload without a "pc" object leaves the previous placementId unchanged.
        JSONObject optJSONObject = jSONObject.optJSONObject("pc");
        if (optJSONObject != null) {
            this.placementId = optJSONObject.optString("pIU");
        }
    }

    @Override
    public final void validateAndLoad(MultiModeHolder multiModeHolder) {
        super.validateAndLoad(multiModeHolder);
        // ready is inherited state, read after super.validateAndLoad has run. When it is set, the
        // pause happens only if the handler instance, its listener and the listener's callback all
        // exist.
        if (this.ready) {
            if (RtbBidHandler.instance != null) {
                Session2 session2 = RtbBidHandler.adListener;
                if (session2 != null) {
                    BannerListener bannerListener = session2.getController().getCallback();
                    if (bannerListener != null) {
                        bannerListener.pause();
                    }
                }
            }
        } else {
            RtbBidHandler.notifyAdFailed();
        }
        this.loading = false;
    }
}

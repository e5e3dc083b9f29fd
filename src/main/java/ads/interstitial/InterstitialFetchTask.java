package ads.interstitial;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.felis.di.ComponentLocator;
import app.info.EnvironmentInfo;
import rtb.adapter.RtbBidHandler;

/**
 * Fetches the interstitial cross-promo's creatives (run on the network executor): the placement
 * URL with the app's ids appended as they are, asking for the "iC" part; the answer goes to the
 * controller, a failed request is reported as no fill.
 */
public final class InterstitialFetchTask implements Runnable {
    public final InterstitialAdController controller;

    public InterstitialFetchTask(InterstitialAdController controller) {
        this.controller = controller;
    }

    public String requestUrl() {
        EnvironmentInfo info = ComponentLocator.getCountryManager();
        return controller.placementId + "&uid=" + info.getUid() + "&platform=" + info.getPlatform()
                + "&appId=" + info.getAppId() + "&v=" + info.getVersionName()
                + "&lv=31.8.3&rts=0&plv=31.8.3&f=iC";
    }

    @Override
    public void run() {
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl()).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                RtbBidHandler.notifyAdFailed();
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            body = out.toString("UTF-8");
        } catch (Exception e) {
            RtbBidHandler.notifyAdFailed();
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        InterstitialAdController.handleResponse(controller, body);
    }
}

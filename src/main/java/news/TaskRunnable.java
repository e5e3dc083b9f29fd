package news;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a promo tracking request (impression or click) for an interaction; the interaction may
 * rewrite the URL first (passThrough). A failed request is not retried.
 */
public final class TaskRunnable implements Runnable {
    public final NewsInteraction requester;
    public final String url;
    public final String errorMessage;

    public TaskRunnable(NewsInteraction requester, String url, String errorMessage) {
        this.requester = requester;
        this.url = url;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requester.passThrough(url)).openConnection();
            connection.getResponseCode();
        } catch (Exception e) {
            android.util.Log.w("NewsInteraction", errorMessage, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

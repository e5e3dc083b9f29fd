/*
 * Callback object whose meaning comes from the single handler value stored at construction, and
 * from the kind that sometimes goes with it. Depending on the constructor, handler is a config
 * object for the SDK config result, a StringBuilder for appendField and toString, a list of trim
 * paths, a Context for the activity report, an InterstitialAdController for the Retrofit response,
 * a fixed host array or a WorkDatabase. Each method casts handler to the type it expects. Calling
 * a method on an instance built for another purpose therefore throws ClassCastException.
 */
package app.support;

import android.content.Context;
import android.graphics.Path;
import android.os.SystemClock;

import androidx.work.impl.WorkDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import retrofit2.Response;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import com.airbnb.lottie.animation.content.TrimPathContent;

import news.NewsManager;

import ads.interstitial.InterstitialAdController;

import rtb.adapter.RtbBidHandler;

public final class SdkCallback implements ia.e_2, retrofit2.Callback<ResponseBody> {
    public final int kind;
    /**
     * Set once by a constructor; its runtime type decides which methods can be called without a
     * cast failure.
     */
    public final Object handler;

    public SdkCallback(int i, Object obj) {
        this.kind = i;
        this.handler = obj;
    }

    /**
     * Closes the auth page and reports a failed login under the operator "Unknown_Operator". Both
     * durations are measured from SystemClock.uptimeMillis at call time: with stepStart 1000 and
     * now 1500, stepElapsed is 500. Any exception is printed and swallowed, so a throw before the
     * reset below leaves AuthState unchanged.
     */
    public static void reportLoginResult(int code, int innerCode, String innerMessage, String message, long timestamp, long totalStart, long stepStart) {
        try {
            v9.AnalyticsManager.getInstance().finishAuthPage();
            String description = rc.d_2.e(innerCode, message, innerMessage);
            long stepElapsed = SystemClock.uptimeMillis() - stepStart;
            long totalElapsed = SystemClock.uptimeMillis() - totalStart;
            // Resetting pending to 0 and canStart to true lets a new login attempt begin.
            s9.AuthState.pending.set(0);
            s9.AuthState.canStart.set(true);
            v9.AnalyticsManager.getInstance().report(code, innerCode, description, message, "Unknown_Operator", 3, 0, timestamp, totalElapsed, stepElapsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the result code "103000" updates the config. The JSON is merged into it, the version
     * marker is stored, config.a is recomputed and then copied to the listener if one is attached.
     * The final line, which clears config.c, sits outside the try, so it runs for every code and
     * after any failure.
     */
    @Override // ia.e_2
    public final void a(String str, JSONObject jSONObject, String str2) {
        try {
            if ("103000".equals(str)) {
                ca.c_2.c((ca.c_2) this.handler, jSONObject);
                la.g_2.c("sdk_config_version", "quick_login_android_5.9.6");
                ca.c_2 config = (ca.c_2) this.handler;
                config.a = config.e();
                ca.c_2 config2 = (ca.c_2) this.handler;
                ca.d_2 listener = config2.d;
                if (listener != null) {
                    listener.a = config2.a;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ca.c_2) this.handler).c = false;
    }

    /**
     * Appends one "key=value" line with str as the key and obj as the value; appendField(5,
     * "count") adds "count=5\n".
     */
    public final void appendField(Object obj, String str) {
        ((StringBuilder) this.handler).append(str + "=" + obj).append("\n");
    }

    /**
     * Walks the trim list from last to first, skipping null or hidden entries, and applies each
     * one to the same path in turn.
     */
    public final void trimPaths(Path path) {
        for (int size = ((ArrayList) this.handler).size() - 1; size >= 0; size--) {
            TrimPathContent trimPath = (TrimPathContent) ((ArrayList) this.handler).get(size);
            if (trimPath != null && !trimPath.isHidden()) {
                // Start and end are percentages and offset is in degrees; start 25, end 75 and
                // offset 90 become 0.25, 0.75 and 0.25.
                com.airbnb.lottie.utils.Utils.applyTrimPathIfNeeded(path, trimPath.getStart().getValue() / 100.0f, trimPath.getEnd().getValue() / 100.0f, trimPath.getOffset().getValue() / 360.0f);
            }
        }
    }

    /**
     * Records a successful authorization page launch: the "cl_jm_f1" preference is set, pending
     * becomes 1 and a 1000/1000 event is reported with the current operator. Failures are printed
     * and swallowed.
     */
    public void reportActivityStarted(long timestamp, long totalStart, long stepStart) {
        try {
            String current = s9.AuthState.operator;
            app.util5.Preferences.putBoolean((Context) this.handler, "cl_jm_f1", true);
            s9.AuthState.pending.set(1);
            long stepElapsed = SystemClock.uptimeMillis() - stepStart;
            long totalElapsed = SystemClock.uptimeMillis() - totalStart;
            v9.AnalyticsManager.getInstance().report(1000, 1000, "\u6388\u6743\u9875\u62c9\u8d77\u6210\u529f", "start activity success", s9.AuthState.operator, 3, 1, timestamp, totalElapsed, stepElapsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every transport failure is reported to RtbBidHandler as a failed ad.
     */
    @Override // or.f_2
    public final void onFailure(retrofit2.Call<ResponseBody> call, Throwable th) {
        RtbBidHandler.notifyAdFailed();
    }

    /**
     * Reads the whole body into memory and hands it as text to
     * InterstitialAdController.handleResponse for the controller held in handler.
     */
    @Override // or.f_2
    public final void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        InterstitialAdController loader = (InterstitialAdController) this.handler;
        // A non-2xx status or a missing body counts as a failed ad, and the stream is never
        // opened.
        if (!response.isSuccessful() || response.body() == null) {
            RtbBidHandler.notifyAdFailed();
            return;
        }
        try {
            // Reads in 1024-byte chunks until read returns -1; new String then decodes the bytes
            // with the platform default charset.
            InputStream input = response.body().byteStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            InterstitialAdController.handleResponse(loader, new String(byteArrayOutputStream.toByteArray()));
        } catch (IOException e) {
            // A read error is reported as a failed ad; finally closes the body whether reading
            // succeeded or not.
            Object logger = NewsManager.LOG;
            RtbBidHandler.notifyAdFailed();
        } finally {
            response.body().close();
        }
    }

    @Override
    public final String toString() {
        // Only kind 2 holds a StringBuilder, so only it returns the accumulated appendField text.
        switch (this.kind) {
            case 2:
                return ((StringBuilder) this.handler).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Kind 2 gets an empty StringBuilder, kind 7 a fixed array of host names, and every other kind
     * an empty ArrayList for trim paths.
     */
    public SdkCallback(int i) {
        this.kind = i;
        switch (i) {
            case 2:
                this.handler = new StringBuilder();
                return;
            case 7:
                this.handler = new String[]{"www.cmpassport.com", "ecm.cmpassport.com", "onekey.cmpassport.com",
                        "onekey1.cmpassport.com", "onekey2.cmpassport.com", "auth.wosms.cn", "msv6.wosms.cn",
                        "card.e.189.cn", "id6.me"};
                return;
            default:
                this.handler = new ArrayList();
                return;
        }
    }

    /**
     * Always kind 5; a null database is rejected before it is stored.
     */
    public SdkCallback(WorkDatabase workDatabase) {
        this.kind = 5;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workDatabase, "workDatabase");
        this.handler = workDatabase;
    }
}

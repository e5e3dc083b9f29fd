/* Stand-in of the one-click-login SDK, for the id-service code that has no caller (not the SDK's own code). */
package report;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import params.ParamStore;

/** Takes the SDK's error reports; keeps each one (code, message, parameters) and sends nothing. */
public final class ErrorReporter {
    public static volatile ErrorReporter instance;

    public final Context context;
    public final List<String> reports = new ArrayList<>();

    public ErrorReporter(Context context) {
        this.context = context;
    }

    public synchronized void report(String code, String message, ParamStore paramStore, Object extra) {
        reports.add(code + " " + message + " " + paramStore.getRecord().exceptions + " " + extra);
    }
}

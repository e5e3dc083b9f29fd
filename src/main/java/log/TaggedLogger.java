/*
 * Writes debug messages to Android's log under the tag given at construction.
 */
package log;

import android.util.Log;

/** Logs under one tag. */
public final class TaggedLogger {
    public final String tag;

    public TaggedLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }
}

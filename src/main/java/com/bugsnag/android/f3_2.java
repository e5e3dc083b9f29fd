/*
 * Wraps a ThreadInternal so that a thread can be written into a JSON stream, either around an
 * existing one or built from raw fields with an integer state code. toStream hands all writing to
 * the wrapped object.
 */
package com.bugsnag.android;

public final class f3_2 implements JsonStream.Streamable {

    public final ThreadInternal a;

    public f3_2(ThreadInternal delegate, Logger logger) {
        this.a = delegate;
    }

    public f3_2(String name, String id, ErrorType errorType, boolean errorReportingThread, int state, Stacktrace compliance, Logger logger) {
        String stateName;
        // Codes 1 to 7 map to state names; for example, 3 gives RUNNABLE and 7 gives UNKNOWN. Any
        // other code reaches throw null, which throws NullPointerException before any
        // ThreadInternal is built.
        switch (state) {
            case 1:
                stateName = "NEW";
                break;
            case 2:
                stateName = "BLOCKED";
                break;
            case 3:
                stateName = "RUNNABLE";
                break;
            case 4:
                stateName = "TERMINATED";
                break;
            case 5:
                stateName = "TIMED_WAITING";
                break;
            case 6:
                stateName = "WAITING";
                break;
            case 7:
                stateName = "UNKNOWN";
                break;
            default:
                throw null;
        }
        this.a = new ThreadInternal(name, id, errorType, errorReportingThread, stateName, compliance);
    }

    @Override
    public void toStream(JsonStream stream) throws java.io.IOException {
        this.a.toStream(stream);
    }
}

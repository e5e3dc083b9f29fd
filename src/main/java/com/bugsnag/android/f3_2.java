package com.bugsnag.android;

/**
 * Serializable thread record; streaming goes to the wrapped g3_2.
 */
public final class f3_2 implements u1_2.a_2 {

    public final g3_2 a;

    public f3_2(g3_2 delegate, Logger logger) {
        this.a = delegate;
    }

    public f3_2(String name, String id, ErrorType errorType, boolean errorReportingThread, int state, y2_2 compliance, Logger logger) {
        String stateName;
        // Maps state codes 1 to 7 onto thread state names; any other code throws a
        // NullPointerException through throw null.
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
        this.a = new g3_2(name, id, errorType, errorReportingThread, stateName, compliance);
    }

    @Override // com.bugsnag.android.u1_2.a_2
    public void toStream(u1_2 stream) {
        this.a.toStream(stream);
    }
}

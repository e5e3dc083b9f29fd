package request;

import app.ads3.IbaStatus;
import app.legislation.AgeGateStatus;

/**
 * What the adapter filters judge one adapter's load by: the adapter and its SDK, the user's age
 * gate, the IBA state and the SDK's init, and the load and storage counts. Written from the
 * filters, which read these fields.
 */
public class AdRequest {
    public String adapterId;
    public String sdk;
    public AgeGateStatus ageGateStatus = AgeGateStatus.UNKNOWN;
    public IbaStatus ibaState = IbaStatus.IBA_NOT_SET;
    public boolean sdkInitialized;
    public boolean initializedWithIba;
    public int loadCount;
    public int loadCap;
    public int storedCount;
    public int storageLimit;

    /** The context as the filters read it; forms that fill it under other names override this. */
    public AdRequest filterContext() {
        return this;
    }
}

package compliance;

/**
 * Whether interest-based ads are allowed for an ad network, and why not. Written from the ads
 * filters that read {@link #allowed} and {@link #reason}.
 */
public final class IbaResult {
    public final boolean allowed;
    public final String reason;

    public IbaResult(boolean allowed, String reason) {
        this.allowed = allowed;
        this.reason = reason;
    }

    /** Whether the network has the user's consent to interest-based ads: the result allows them. */
    public boolean getHasIbaConsent() {
        return allowed;
    }
}

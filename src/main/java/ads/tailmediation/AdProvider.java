package ads.tailmediation;

/**
 * One adapter's place in an ad selection: the selectors run it, read its state and its adapter.
 * Written from its callers (the selectors and the mediation blocks).
 */
public interface AdProvider {

    /** The kinds of provider, in the order the handler factory switches on. */
    enum AdProviderType {
        common,
        hbRenderer,
        hbLoader,
        tailMediation,
        preHbLoader
    }

    /** Where a provider stands in a selection. */
    enum AdProviderState {
        active,
        loaded,
        failed,
        stopped,
        shown,
        timedOut,
        filtered,
        filterIsLimiting,
        loadingFailed,
        loadingFinished
    }

    AdProviderType getType();
}

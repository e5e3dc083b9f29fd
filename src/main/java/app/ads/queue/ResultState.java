package app.ads.queue;

/**
 * Weights do not follow declaration order: COMPLETED(2) and EXPIRED(1) rank below READY(10), so
 * compare by weight, not ordinal.
 */
public enum ResultState {

    // Constants representing the possible states of an ad result.
    READY(10), //Represents an ad unit that is ready to be used.
    DISPLAYED(20), //Indicates an ad unit that is currently being displayed.
    ENDING(30), //Represents an ad unit that is ending.
    COMPLETED(2), //Indicates an ad unit that has been completed.
    EXPIRED(1); //Represents an ad unit that has expired.

    public final int weight; // The weight value associated with the ResultState.

    ResultState(final int level) {
        this.weight = level;
    }
}

package app.talbevio;

/** How the manual news picks its creative: ROLL_RIGHT rotates through them, NONE shows the first. */
public enum ShowPolicy {
    ROLL_RIGHT,
    NONE
}

package app.talbevio;

/** Where the manual news may be opened ("default", "end", "pause"). */
public enum PlacementPolicy {
    DEFAULT,
    END,
    PAUSE;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}

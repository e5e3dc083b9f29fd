package tracking;

/** The preference collector's tracker when nothing tracks it: it records nothing. */
public final class NullTracker {
}

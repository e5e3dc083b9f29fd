package log;

/** Makes the logger of a class. */
public final class TaggedLoggers {
    private TaggedLoggers() {
    }

    public static TaggedLogger create(String tag) {
        return new TaggedLogger(tag);
    }
}

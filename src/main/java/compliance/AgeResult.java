package compliance;

/**
 * The user's age as an ad network may know it; null when not known. Written from the custom age
 * filter, which reads {@link #age}.
 */
public final class AgeResult {
    public final String age;

    public AgeResult(String age) {
        this.age = age;
    }
}

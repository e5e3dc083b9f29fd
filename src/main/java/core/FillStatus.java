/*
 * Finishing states of a fill attempt, each carrying a lowercase hyphenated text form.
 */
package core;

public enum FillStatus {

    FINISHED_FILL("finished-fill"),
    FINISHED_NO_FILL("finished-no-fill"),
    FINISHED_TIMEOUT("finished-timeout"),
    FINISHED_FAIL("finished-fail"),
    FINISHED_INTERRUPTED("finished-interrupted"),
    NOT_FINISHED_LOADING("not-finished-loading"),
    NO_ADAPTERS("no-adapters"),
    ;

    /**
     * The text form of the constant. For example, FINISHED_NO_FILL holds "finished-no-fill".
     */
    public final String value;

    FillStatus(final String value) {
        this.value = value;
    }
}

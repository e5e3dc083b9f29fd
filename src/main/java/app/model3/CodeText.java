/*
 * Immutable pair of an integer code and its text.
 */
package app.model3;

public final class CodeText {

    public final int code;
    public final String text;

    public CodeText(int code, String text) {
        this.code = code;
        this.text = text;
    }
}

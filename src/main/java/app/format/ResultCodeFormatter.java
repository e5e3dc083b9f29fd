package app.format;

/**
 * Gives a result code the form the ad events carry it in: its number as text.
 */
public final class ResultCodeFormatter {
    private ResultCodeFormatter() {
    }

    public static String format(int code) {
        return String.valueOf(code);
    }
}

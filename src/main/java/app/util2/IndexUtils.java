/*
 * Holds a fixed table of the values 1 to 3 and small helpers for index conversion.
 */
package app.util2;

public abstract class IndexUtils {
    public static final int[] VALUES = new int[] { 1, 2, 3 };

    public static int[] copyPrefix(int n) {
        // For example, n = 2 gives {1, 2}. A negative n throws NegativeArraySizeException, and n
        // above 3 makes arraycopy throw.
        int[] prefix = new int[n];
        System.arraycopy(VALUES, 0, prefix, 0, n);
        return prefix;
    }

    public static int toZeroBased(int oneBased) {
        if (oneBased == 0) {
            // Throwing null raises NullPointerException, so 0 is rejected. Otherwise 3 gives 2.
            throw null;
        }
        return oneBased - 1;
    }
}

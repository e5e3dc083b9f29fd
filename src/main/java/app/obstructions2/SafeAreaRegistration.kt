/*
 * Collects the safe-area flow into the listener; it returns Nothing, so it ends only by
 * cancellation or an exception.
 */
package app.obstructions2

class SafeAreaRegistration(
    private val safeAreaListener: SafeAreaListener,
) {
    suspend operator fun invoke(): Nothing {
        safeAreaListener.obstructions.safeArea
                .collect(SafeAreaCollector(safeAreaListener))
    }
}

/*
 * Suspending wrapper that delegates to AsyncSharedPreferences.awaitAllWrites.
 */
package app.preferences.async

internal class AwaitAllWritesSuspend {
    suspend operator fun invoke() {
        AsyncSharedPreferences.awaitAllWrites()
    }
}

/*
 * Suspends until every job in the referenced list finishes; the list is read when invoked, and an
 * empty list returns at once.
 */
package app.preferences.async

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

internal class AwaitAllWritesCollector(
    private val jobsRef: Ref.ObjectRef<List<Job>>,
) {
    suspend operator fun invoke() {
        jobsRef.element.joinAll()
    }
}

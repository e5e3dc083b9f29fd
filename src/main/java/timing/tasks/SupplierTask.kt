/*
 * Returns whatever the supplier yields as the task's duration value.
 */
package timing.tasks

internal class SupplierTask(
    name: String,
    val supplier: () -> Long
) : TimedTask(
    name
) {
    override fun getDurationNanos(): Long = supplier.invoke()
}

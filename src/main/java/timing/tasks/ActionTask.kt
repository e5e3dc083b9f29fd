/*
 * Runs the action when asked for a duration, then always reports -1.
 */
package timing.tasks

internal class ActionTask(
    name: String,
    daemon: Boolean,
    val action: () -> Unit
) : TimedTask(
    name,
    daemon
) {
    override fun getDurationNanos(): Long {
        action.invoke()
        return -1
    }
}

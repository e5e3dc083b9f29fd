/*
 * Formats nanosecond counts as six-character, right-aligned strings in µs, ms or s, rounded to the
 * nearest unit. It also writes fine-level log lines that name a queue and a task.
 */
package timing.tasks

internal object DurationFormat {
    fun format(nanos: Long): String =
        String.format(
            "%6s", when {
                // Negative values subtract half a unit so that rounding goes away from zero, for
                // example -1_500 becomes -2 µs.
                nanos <= -999_500_000 -> ((nanos - 500_000_000) / 1_000_000_000).toString() + " s "
                nanos <= -999_500 -> ((nanos - 500_000) / 1_000_000).toString() + " ms"
                nanos <= 0 -> ((nanos - 500) / 1_000).toString() + " µs"
                // For example, 1_499 gives 1 µs and 999_499 gives 999 µs, while 999_500 falls
                // through to (999_500+500_000)/1_000_000 = 1 ms.
                nanos < 999_500 -> ((nanos + 500) / 1_000).toString() + " µs"
                nanos < 999_500_000 -> ((nanos + 500_000) / 1_000_000).toString() + " ms"
                else -> ((nanos + 500_000_000) / 1_000_000_000).toString() + " s "
            }
        )

    fun log(task: TimedTask, queue: ComplianceImpl, message: String) {
        TaskExecutor.logger.fine("${queue.name} ${String.format("%-22s", message)}: ${task.name}")
    }
}

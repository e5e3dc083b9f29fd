package timing.tasks

import java.util.logging.Logger

/** Holds the logger that DurationFormat.log writes the timed tasks' progress to. */
object TaskExecutor {
    val logger: Logger = Logger.getLogger(TaskExecutor::class.java.name)
}

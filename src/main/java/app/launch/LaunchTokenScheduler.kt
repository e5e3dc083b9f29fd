/*
 * Tracks a delayed task for each launch token and lets it be withdrawn before it runs. schedule
 * stores the task in a map guarded by lock, then hands it to the runnable scheduler with the
 * timeout delay. cancel removes the token's entry and cancels the stored runnable only if one was
 * present.
 */
package app.launch

import app.ads3.DispatchTask
import scheduling.RunnableScheduler
import work.LaunchToken
import work.Launcher
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Schedules a task for each launch token that runs after [timeoutMillis] unless the token is cancelled first.
 */
internal class LaunchTokenScheduler(
  private val runnableScheduler: RunnableScheduler,
  val launcher: Launcher,
  private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)
) {
  private val lock = Any()
  /**
   * Scheduling the same token again replaces its entry, so cancel then reaches only the newest
   * task.
   */
  private val pending = LinkedHashMap<LaunchToken, Runnable>()

  fun schedule(launchToken: LaunchToken) {
    val currentTask = DispatchTask(3, this, launchToken)
    synchronized(lock) {
      pending[launchToken] = currentTask
    }
    runnableScheduler.schedule(currentTask, timeoutMillis)
  }

  fun cancel(launchToken: LaunchToken) {
    synchronized(lock) {
      pending.remove(launchToken)
    }?.let { launchStateCompleted ->
      runnableScheduler.cancel(launchStateCompleted)
    }
  }
}

/*
 * Builds a callback that marks the session's primary pass for update and any secondary pass for
 * refresh.
 */
package app.model2

fun SaveConfigContinuation.observeTask(): () -> Unit = {
    val session = this.session
    session.primaryPass.needsUpdate = true
    session.secondaryPass?.let { it.needsRefresh = true }
}

package app.billing

/**
 * Unlike dispatch, runWithResult hands the block's value back to the caller.
 */
interface TaskRunner {
    fun dispatch(task: BillingTask)
    
    suspend fun <T> runWithResult(block: suspend () -> T): T
}

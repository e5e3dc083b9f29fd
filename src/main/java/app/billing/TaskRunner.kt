package app.billing

/**
 * Unlike dispatch, runWithResult hands the block's value back to the caller.
 */
interface TaskRunner {
    fun dispatch(task: BillingTask)
    
    suspend fun <T> runWithResult(block: suspend () -> T): T
}

/**
 * Hands the billing implementation to the connection, which initializes it on first use.
 */
typealias BillingTask = Lazy<BillingCore>

/*
 * Callback that receives either a result of type T or a failure.
 */
package app.billing

interface ResultCallback<in T> {
    fun onSuccess(result: T)

    fun onFailure(exception: Throwable)
}

/*
 * Keeps the state of PromoNewsBindingImpl.initializeIfNetworkAvailable across a suspension. On
 * resumption, invokeSuspend stores the result, marks the label and calls back into that method,
 * which restores binding and networkAvailable from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.news

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class InitializeIfNetworkAvailableContinuation(private val owner: PromoNewsBindingImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
	var binding: PromoNewsBindingImpl? = null
	    var result: Any? = null
	    var networkAvailable: Boolean = false
	    var label = 0
  
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.initializeIfNetworkAvailable(this)
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.news

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CheckDspZenmeViaContinuation(private val owner: PromoNewsBindingImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
	/**
	 * These fields keep the suspended call's locals across a suspension point.
	 */
	var zenmeViaSource: Function0<*>? = null
	var zenmeViaState: Function0<*>? = null
	var binding: PromoNewsBindingImpl? = null
	    var result: Any? = null
	    var label = 0
  
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // The sign bit marks this continuation as resuming, so checkDspZenmeVia reuses it instead
        // of wrapping a new one; the real arguments come from the saved fields.
        return owner.checkDspZenmeVia(null, null, this)
    }
}

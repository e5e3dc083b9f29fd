@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.news

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CheckDspTalbeVioContinuation(private val owner: PromoNewsBindingImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
	var talbeVioSource: Function0<*>? = null
	var talbeVioState: Function0<*>? = null
	var binding: PromoNewsBindingImpl? = null
	    var result: Any? = null
	    var label = 0
  
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // The sign bit marks this continuation as resuming, so checkDspTalbeVio reuses it; the
        // null arguments are replaced by the saved fields.
        return owner.checkDspTalbeVio(null, null, this)
    }
}

/*
 * On each Verified age-gate state it runs the block in the config's scope, then sets loaded to
 * true and posts the result to the LiveData; all other states are ignored.
 */
package app.config

import androidx.lifecycle.MutableLiveData
import app.model.AgeGateState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConfigStateCollector<T>(
    private val config: ConfigImpl,
    private val block: suspend CoroutineScope.() -> T,
    private val loaded: Ref.BooleanRef,
    private val liveData: MutableLiveData<T>,
) : (AgeGateState) -> Unit {
    override fun invoke(state: AgeGateState) {
        // The value is only loaded once the state is verified
        if (state is AgeGateState.Verified) {
            config.scope.launch {
                val value = block()
                loaded.element = true
                liveData.postValue(value)
            }
        }
    }
}

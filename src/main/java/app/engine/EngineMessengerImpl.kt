/*
 * Queues messages for the engine binding and forwards them in order once both lifecycle signals
 * have arrived. sendMessage enqueues onto an unbounded channel from the single scope, so callers
 * never wait on delivery. onLoaded and onStarted each set a flag, and whichever call sees both
 * flags set starts one collector. That collector drains the channel into the binding and reports a
 * breadcrumb for each message. Messages sent before both signals stay held in the channel rather
 * than being dropped.
 */
package app.engine

import androidx.lifecycle.LifecycleOwner
import breadcrumb.BreadcrumbType
import com.ixtenix.engine.EngineBinding
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class EngineMessengerImpl(
    private val engineBinding: EngineBinding,
    config: Config,
    lifecycleOwner: LifecycleOwner,
    private val singleScope: CoroutineScope
) : EngineMessenger {

    private val started = AtomicBoolean(false)
    private val ready = AtomicBoolean(false)
    private val consuming = AtomicBoolean(false)
    private val channel = Channel<EngineMessage>(capacity = Channel.UNLIMITED)

    private fun reportBreadcrumb(message: EngineMessage) {
        FelisErrorReporting.reportBreadcrumbWithMetadata(
            message.methodName,
            mapOf(
                "Object name" to message.objectName,
                "Data" to message.data
            ),
            BreadcrumbType.Log
        )
    }

    override fun sendMessage(objectName: String, methodName: String, data: String) {
        singleScope.launch {
            channel.send(EngineMessage(objectName, methodName, data))
        }
    }

    override fun onLoaded() {
        started.set(true)
        startSendingMessages()
    }

    override fun onStarted() {
        ready.set(true)
        startSendingMessages()
    }

    private fun startSendingMessages() {
        // compareAndSet lets only one caller launch the collector, even when both signals or
        // repeated calls pass the flag checks.
        if (started.get() && ready.get() && consuming.compareAndSet(false, true)) {
            singleScope.launch {
                channel.consumeAsFlow().collect {
                    engineBinding.sendMessage(it.objectName, it.methodName, it.data)
                    reportBreadcrumb(it)
                }
            }
        }
    }
}

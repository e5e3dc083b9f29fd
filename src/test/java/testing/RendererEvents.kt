package testing

import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import java.util.concurrent.CopyOnWriteArrayList

/** A renderer's listener keeping each callback in [events] by name ("failed <message>" for a failure). */
class RecordingRendererListener : O7InventoryRendererListener {
    val events = CopyOnWriteArrayList<String>()

    override fun onShown() { events += "shown" }
    override fun onFailed(errorMessage: String?) { events += "failed $errorMessage" }
    override fun onClosed(errorCode: String?, errorMessage: String?) { events += "closed" }
    override fun onLoaded() { events += "loaded" }
    override fun onCustomAction(payload: String?) { events += "custom" }
    override fun onClicked() { events += "clicked" }
    override fun onCompleted() { events += "completed" }
}

/*
 * Ignores both arguments and always returns null. It tells the engine the news was closed, clears
 * the TalbeVio button and launches OpenTalbeVioLoadContinuation on the binding's scope.
 */
package app.news

import kotlinx.coroutines.launch

internal class NewsClosedHandler(private val binding: PromoNewsBindingImpl) : Function2<String, Boolean, Any?> {
  
    override fun invoke(path: String, data: Boolean): Any? {
        binding.getEngineMessenger().sendMessage("PromoNewsPlugin", "SetNewsClosed", "true")
        binding.updateTalbeVioButton(null)
        binding.getScope().launch(block = OpenTalbeVioLoadContinuation(binding))
        return null
    }
}

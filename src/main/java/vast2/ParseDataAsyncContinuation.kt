/*
 * Runs parseData in the parser's own coroutine scope, starting at wrapper level zero, and hands
 * either the document or the error message to the matching callback.
 */
package vast2

import kotlinx.coroutines.launch
import model.VastDocument

fun VastParser.parseDataAsync(vastContent: String, success: (VastDocument) -> Unit, failure: (String?) -> Unit) {
    scope.launch {
        val vastDocument = parseData(vastContent, 0)
        vastDocument.first?.let {
            success.invoke(vastDocument.first!!)
            return@launch
        }
        failure.invoke(vastDocument.second)
    }
}

/*
 * Asks the backend to clear the user's data and reports the outcome through one of two callbacks.
 * run() first records a breadcrumb and builds a header map from signature parameters generated
 * with the user-state magic, plus the uid. It then makes a single API call with those headers,
 * with no retry. On success it invokes onSuccess. On any failure other than cancellation it
 * records a second breadcrumb and invokes onFailure, so exactly one callback runs unless the
 * coroutine is cancelled.
 */
package userstate

import app.context4.SignatureMagic
import app.lazy.DelegatingProvider
import app.util4.toStringValues
import billing.MultiTask
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.userstate.UserStateImpl
import kotlin.coroutines.cancellation.CancellationException

class CleanUserDataRequestCoroutine(
    private val userState: UserStateImpl,
    private val onSuccess: MultiTask,
    private val onFailure: DelegatingProvider,
) {
    suspend fun run() {
        FelisErrorReporting.reportBreadcrumb(
            userState.marker.name,
            "clearUserData BE request",
        )
        val headers = mutableMapOf<String?, Any?>()
        val queryParams = userState.queryParamsProvider
        val signatureParams =
            queryParams.generateSignatureParams(SignatureMagic.UserStateMagic)
        headers.putAll(toStringValues(signatureParams))
        // Because uid is put after the signature values, it replaces any "uid" key that those
        // values contain.
        headers["uid"] = userState.environmentInfo.fetchUid()
        // runCatching catches every Throwable from the call; cancellation is rethrown so it
        // escapes run().
        val result =
            runCatching { userState.api.get().clearUserData(headers) }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        if (result.exceptionOrNull() == null) {
            onSuccess.invoke()
        }
        if (result.exceptionOrNull() != null) {
            FelisErrorReporting.reportBreadcrumb(
                userState.marker.name,
                "clear user data backend call fail",
            )
            onFailure.invoke()
        }
    }
}

package userstate

import app.context4.SignatureMagic
import app.lazy.DelegatingProvider
import app.util4.toStringValues
import billing.MultiTask
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.userstate.UserStateImpl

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
        // Signature params are converted to string values before being merged into the headers.
        headers.putAll(toStringValues(signatureParams))
        // Set after the signature entries, so this uid replaces any uid key they carried.
        headers["uid"] = userState.environmentInfo.fetchUid()
        // runCatching catches every Throwable from the call, including cancellation, so none
        // escapes run().
        val result =
            runCatching { userState.api.get().clearUserData(headers) }
        // Exactly one callback runs: success when nothing was thrown, failure otherwise.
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

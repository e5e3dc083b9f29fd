package app.billing4

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Each call passes its own request body and the signed common query parameters.
 */
interface ReceiptVerifier {
    @POST("/rest/receipts/v2/users")
    suspend fun verifyReceipt(
        @Body body: RequestBody,
        @QueryMap headers: Map<String, String>,
    ): VerificationResponse
}

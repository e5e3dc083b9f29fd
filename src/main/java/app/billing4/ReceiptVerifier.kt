package app.billing4

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import qr.a_2
import qr.o_2
import qr.u_2
import rq.b0_2

/**
 * Each call passes its own request body and a full header map.
 */
interface ReceiptVerifier {
    @o_2("/rest/receipts/v2/users")
    suspend fun verifyReceipt(
        @a_2 body: b0_2,
        @u_2 headers: Map<String, String>,
    ): VerificationResponse
}

/*
 * Verifies a purchase against a receipt endpoint on the given coroutine scope and reports the
 * outcome through the callback. It builds signature query parameters, serializes a
 * VerificationBody, adds optional JSON fields, and posts the result as application/json; any
 * exception inside the request block goes to onFailure. On success it derives a price and, for
 * subscriptions, an expiration date, and marks the purchase valid only when responseCode is 200.
 */
package app.billing3

import app.billing.ResultCallback
import app.billing4.PurchaseDetails
import app.billing4.ReceiptVerifier
import app.context4.SignatureMagic
import app.info.EnvironmentInfo
import app.networking.JsonSerializer
import app.util4.toStringValues
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.verification.VerificationBody
import com.ixtenix.felis.billing.core.verification.VerificationProductType
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class VerificationRepositoryImpl(
    private val jsonParser: JsonSerializer,
    private val api: ReceiptVerifier,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope,
) : PurchaseVerifier {

    override fun verifyPurchase(
        purchase: PurchaseDetails,
        listener: ResultCallback<Purchase.PurchaseVerificationData>,
    ) {
        // Returns at once; the result arrives later on the listener from within the launched
        // coroutine.
        scope.launch {
            // Signature parameters are generated before runCatching, outside the block whose
            // errors reach onFailure.
            val commonQueryParams =
                commonQueryParamsProvider.generateSignatureParams(
                    signatureMagic = SignatureMagic.IapMagic,
                ).toStringValues()
            runCatching {
                // Both one-time kinds, consumable and non-consumable, map to the same verification
                // type.
                val productType = when (purchase.details.type) {
                    InAppProductType.Consumable, InAppProductType.NonConsumable ->
                        VerificationProductType.ONE_TIME_PURCHASE
                    InAppProductType.Subscription -> VerificationProductType.SUBSCRIPTION
                }
                // Offer values take priority: with offerPrice 2.99 and price 4.99, 2.99 is sent.
                val price = purchase.details.offerPrice ?: purchase.details.price
                val currency = purchase.details.formattedOfferPrice ?: purchase.details.formattedPrice
                val validationBody =
                    VerificationBody(
                        environmentInfo.appId,
                        purchase.priceInfo.isPromotional,
                        System.currentTimeMillis(),
                        purchase.priceInfo.token,
                        purchase.priceInfo.productId,
                        productType,
                        purchase.purchaseTime,
                        price?.toString(),
                        currency,
                        purchase.details.currencyCode,
                        purchase.signature,
                        purchase.orderId,
                        purchase.priceInfo.restoredFromHistory,
                    )
                // Round-tripping through the serializer into a JSONObject lets extra keys be added
                // before sending.
                val body =
                    JSONObject(
                        jsonParser.serialize(
                            VerificationBody::class.java,
                            validationBody,
                        )
                    )
                // Values that are not valid JSON are left out of the body
                purchase.token?.let {
                    runCatching { body.put("d", JSONObject(it)) }
                }

                // Each put is separately guarded, so a bad token does not stop productType from
                // being added.
                purchase.productType?.let {
                    runCatching { body.put("stD", JSONObject(it)) }
                }

                val jsonMediaType = "application/json".toMediaType()
                val jsonBody = body.toString().toRequestBody(jsonMediaType)

                // The returned response becomes the onSuccess value; a thrown error skips to
                // onFailure.
                api.verifyReceipt(
                    jsonBody,
                    commonQueryParams,
                )
            }.onSuccess {
                val purchasePrice =
                    run {
                        val price = purchase.details.offerPrice ?: purchase.details.price
                        val currency = purchase.details.currencyCode
                        // Local values win only when both price and currency code exist; e.g.
                        // price 4.99 with a null currencyCode falls through to the receipt's
                        // values.
                        if (price != null && currency != null) {
                            PurchasePriceImpl(price, currency)
                        } else {
                            val verificationData = it.verificationData?.receipt
                            val receiptCurrency = verificationData?.currency
                            val receiptPrice = verificationData?.price
                            if (receiptCurrency != null && receiptPrice != null) {
                                PurchasePriceImpl(receiptPrice, receiptCurrency)
                            } else {
                                // Null when neither source has both price and currency.
                                null
                            }
                        }
                    }
                // First argument is true only for responseCode 200, so a 400 still calls onSuccess
                // but with false.
                listener.onSuccess(
                    PurchaseVerificationDataImpl(
                        it.responseCode == 200,
                        purchasePrice,
                        if (purchase.details.type == InAppProductType.Subscription) {
                            // Expiration date is taken from the response only for subscriptions;
                            // one-time products always get null.
                            it.verificationData?.purchaseInfo?.subscriptionExpirationDate
                        } else {
                            null
                        },
                    )
                )
            }.onFailure {
                // Errors from building the body, serializing or the request itself arrive here.
                listener.onFailure(it)
            }
        }
    }
}

package app.services

import android.content.Context
import app.ads.banner.MiscSupplier
import app.ads.banner.ServiceSupplier
import app.bidding.BiddingSupplier

/**
 * Reading context before it is assigned throws UninitializedPropertyAccessException. Each supplier
 * is created on the first access to its Lazy.
 */
object AppServices {

    lateinit var context: Context

    @JvmField
    val primaryService: Lazy<ServiceSupplier> = lazy {
        ServiceSupplier()
    }

    @JvmField
    val secondaryService: Lazy<MiscSupplier> = lazy {
        MiscSupplier()
    }

    @JvmField
    val tertiaryService: Lazy<BiddingSupplier> = lazy {
        BiddingSupplier()
    }
}

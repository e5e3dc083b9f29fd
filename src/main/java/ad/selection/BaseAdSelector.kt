package ad.selection

import ads.presenter.AppServiceBundle
import ads.event.GenericAdEvent
import ads5.AdNetwork
import app.ads.CreativeApi
import app.ads.queue.AdQueue
import app.ads.request.AdRequest
import app.adevent.AdEventJson
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.AdSelector
import core.AsyncRunner
import java.util.concurrent.TimeUnit

abstract class BaseAdSelector(
  val selectionStore: AsyncRunner,
  timeoutInterval: Int
) : AdSelector {

  /**
   * Get [AdEventJson] from lazy, and defer the initialization until it is needed.
   * Once [AdEventJson] is initialized, it will be cached and reused for all subsequent calls.
   */
  private val adEventJsonLaz: Lazy<AdEventJson> = lazy {
    AdEventJson()
  }

  /**
   * Return time, converted from specified timeout interval in `seconds` to `milliseconds`.
   *
   * @return Timeout in `milliseconds`
   */
  final override val timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutInterval.toLong())

  final override val selectorName: String
    get() = selectionResult.name

  var hbStorage: AdQueue? = null

  /**
   * Instance of the [AppServiceBundle].
   */
  var reporter: AppServiceBundle? = null

  /** The services under the name the block selector gives them. */
  var appServices: AppServiceBundle?
    get() = reporter
    set(value) {
      reporter = value
    }

  /** Writes the details of the selector's events. */
  val requestSerializer: AdEventJson
    get() = getEventJson()

  fun runStopConditions(
      adRequest: AdRequest,
      stopConditions: List<AdNetwork>
  ): ArrayList<AdNetwork>? {
    val applied = arrayListOf<AdNetwork>()
    val state = adRequest.eventState
    val adUnit = state.adUnit
    for (condition in stopConditions) {
      if (condition.shouldStop(adRequest)) {
        // Only names 1..5 are accepted; any other value throws NullPointerException and aborts the
        // whole run.
        if (condition.name in 1..5) {
          // Each priority condition is inserted at the front, so later ones precede earlier ones:
          // priority A then priority B gives [B, A].
          if (condition.isPriority) {
            applied.add(0, condition)
          } else {
            applied.add(condition)
          }
        } else {
          throw NullPointerException()
        }
      }
    }
    // Only the first condition supplies the reported reason. The event is tracked only when
    // reporter and its analytics service are both set.
    if (applied.isNotEmpty()) {
      val condition = applied.first()
      val conditionName = condition.name
      val reason = when (conditionName) {
        1 -> "force"
        2 -> "storage-full"
        3 -> "finite-iteration"
        4 -> "no-config"
        5 -> "unknown"
        else -> throw NullPointerException()
      }
      reporter?.analyticsService?.trackEvent(
            GenericAdEvent(
                "ad-selector-stopped",
                "navidad-debug",
                adUnit.id,
                selectionResult.name,
                state.timestamp,
                null,
                reason,
                AdEventJson.toJsonMinimal(selectionResult.name),
                null,
                true)
      )
      return applied
    }

    // Null, not an empty list, means that no condition applied.
    return null
  }

  fun getEventJson(): AdEventJson =
      adEventJsonLaz.value

  companion object {
    fun collectBidData(adAdapters: List<AdAdapter>): ArrayList<CreativeApi> {
      val rtbDataConsumers = ArrayList<CreativeApi>()
      adAdapters.forEach {
        // Adapters that are not RtbDataConsumerAdapter, or that have no creativeApis2, contribute
        // nothing.
        val rtbDataConsumer = it as? RtbDataConsumerAdapter
        val creativeApis = rtbDataConsumer?.getCreativeApis()
        if (creativeApis != null) {
          rtbDataConsumers.add(creativeApis)
        }
      }

      // Duplicates by networkId are dropped, keeping the first one in adapter order.
      return rtbDataConsumers.distinctBy { it.networkId } as ArrayList<CreativeApi>
    }
  }
}

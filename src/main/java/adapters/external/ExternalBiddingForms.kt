package adapters.external

import app.ads.LegislationData
import app.ads.api.AdLoaderFactory
import app.ads.api.BannerListener
import app.inventory.network.LegislationService

// The names the external-bidding banner calls the external adapters' consent and initialization
// helpers by.

/** The consent for this network (the receiver) with its IBA flag, as IbaStatusStore builds it. */
fun String.createAdConsentInfo(ibaOn: Boolean, legislationService: LegislationService): LegislationData =
    IbaStatusStore.createAdConsentInfo(this, ibaOn, legislationService)

/** Initializes the network's loader and then runs action, as ExternalAdapterCommons does. */
suspend fun IbaStatusStore.initializeAndExecute(
    activity: android.app.Activity,
    adapter: AdLoaderFactory,
    systemName: String,
    legislationData: LegislationData,
    legislationService: LegislationService,
    listener: BannerListener,
    action: suspend () -> Unit
) = ExternalAdapterCommons.initializeAndExecute(activity, adapter, systemName, legislationData, legislationService, listener, action)

/*
 * Process-wide map from network name to IbaStatus, shared by the external adapters in this
 * package. updateIbaStatus fixes a network's status on the first call and leaves it unchanged
 * afterwards, and getIbaStatus reads it, returning IBA_NOT_SET for unknown networks.
 * createAdConsentInfo builds fresh LegislationData for each load and does not touch the map.
 */
package adapters.external

import ads.presenter.AppServiceBundle
import app.ads.AgeGateStatus
import app.ads.LegislationData
import app.ads3.IbaStatus
import app.inventory.network.LegislationService
import java.util.HashMap

object IbaStatusStore {
    private val ibaStatusByNetwork = HashMap<String, IbaStatus>()

    fun getIbaStatus(adNetwork: String): IbaStatus {
        return ibaStatusByNetwork[adNetwork] ?: IbaStatus.IBA_NOT_SET
    }

    fun createAdConsentInfo(adNetwork: String, ibaOn: Boolean, legislationService: LegislationService): LegislationData {
        // The third value is true whenever the age gate is not PASSED. The fourth needs ibaOn and
        // consent: with ibaOn false it is false, and getConsent is not called.
        return LegislationData(
            ibaOn,
            legislationService.ageGateStatus,
            legislationService.ageGateStatus != AgeGateStatus.PASSED,
            (ibaOn && legislationService.getConsent(adNetwork).hasIbaConsent)
        )
    }

    fun updateIbaStatus(adNetwork: String, ibaOn: Boolean, appServices: AppServiceBundle) {
        // Seeding IBA_NOT_SET lets the check below treat a new network as undecided.
        if (!ibaStatusByNetwork.containsKey(adNetwork)) {
            ibaStatusByNetwork[adNetwork] = IbaStatus.IBA_NOT_SET
        }
        val status = ibaStatusByNetwork[adNetwork]

        // The status is decided only once per network
        if (status != IbaStatus.IBA_NOT_SET) {
            return
        }

        val iba = appServices.legislationService.getConsent(adNetwork)
        // For example, consent granted with ibaOn false stores IBA_SET_TO_FALSE, which stays even
        // if later calls pass ibaOn true.
        ibaStatusByNetwork[adNetwork] =
            if (iba.hasIbaConsent && ibaOn) IbaStatus.IBA_SET_TO_TRUE else IbaStatus.IBA_SET_TO_FALSE
    }
}

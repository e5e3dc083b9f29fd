package app.inventory.network

import app.legislation.AgeGateStatus
import compliance.AgeResult
import compliance.IbaResult

/**
 * The user's legal standing for ads, per ad network: age gate, interest-based ads, age and user
 * data. Written from the ads filters, which ask it.
 */
interface LegislationService {
    val ageGateStatus: AgeGateStatus

    fun getIbaResult(adapterId: String?): IbaResult

    fun getAgeResult(adapterId: String?): AgeResult

    fun isUserDataValid(adapterId: String?): Boolean
}

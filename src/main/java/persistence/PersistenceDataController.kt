/*
 * Declares read access to the stored compliance config, the global vendor list, non-IAB vendors,
 * the config as JSON and a combined preference-collector payload, plus suspending writes that
 * persist each piece.
 */
package persistence

import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor

interface PersistenceDataController {
    fun getPreferenceCollectorPayload(): PreferenceCollectorPayload
    fun getComplianceModuleConfig(): ComplianceModuleConfig

    fun getGlobalVendorList(): GlobalVendorList

    fun getConfigJson(): String?
    suspend fun persistPreferenceCollectorPayload(payload: PreferenceCollectorPayload)
    suspend fun persistComplianceModuleConfig(config: ComplianceModuleConfig)
    suspend fun persistGlobalVendorList(list: GlobalVendorList)

    /**
     * Non-IAB vendors have no persist method of their own in this interface.
     */
    fun getNonIabVendors(): List<NonIabVendor>
}

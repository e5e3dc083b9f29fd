/*
 * Base factory that matches a request only when both its network id and its factory types are
 * non-null.
 */
package adapters

import adfactory.AdFactoryType

abstract class AbstractAdapterFactory : AdAdapterFactory {
    abstract fun getFactoryImplementations(): Set<AdFactoryType>?
    abstract fun getAdNetworkId(): String?
    override fun isMatchingFactory(id: String?, factoryType: AdFactoryType?): Boolean {
        getAdNetworkId() ?: return false
        getFactoryImplementations() ?: return false
        // The id comparison ignores case, so "Net" matches "net"; a null set result counts as no
        // match.
        return getAdNetworkId().equals(id, true)
                && getFactoryImplementations()?.contains(factoryType) == true
    }
}

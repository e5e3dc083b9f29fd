/*
 * Abstract holder exposing one ads module provider and one public config module.
 */
package ads

import ads6.AdsApi
import ads7.PelsaViaProvider

abstract class ModuleSet {
    abstract val adsModule: PelsaViaProvider
    abstract val configModulePublic: AdsApi
}

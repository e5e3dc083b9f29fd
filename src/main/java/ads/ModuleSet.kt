package ads

import adsapi.AdsApi
import ads7.PelsaViaProvider

/**
 * Subclasses must supply both modules; no defaults exist here.
 */
abstract class ModuleSet {
    abstract val adsModule: PelsaViaProvider
    abstract val configModulePublic: AdsApi
}

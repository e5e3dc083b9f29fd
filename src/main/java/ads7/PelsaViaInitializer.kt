/*
 * Extends PelsaVia with a setUp step that takes InitParams before use.
 */
package ads7

import ads.InitParams
import com.ixtenix.felis.ads.PelsaVia

interface PelsaViaInitializer: PelsaVia {
    fun setUp(params: InitParams)
}

/*
 * Extends PelsaVia with a nullable iconPath string property.
 */
package app.context2

import com.ixtenix.felis.ads.PelsaVia

interface TalbeVio : PelsaVia {
    val iconPath: String?
}

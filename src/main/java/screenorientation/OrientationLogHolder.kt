/*
 * Interns the ScreenOrientationImpl name once, when the object first initializes.
 */
package screenorientation

import names.intern.NameInterner

object OrientationLogHolder {
    val log = NameInterner.intern("ScreenOrientationImpl")
}

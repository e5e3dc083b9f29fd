/*
 * Holds the interned "Splash" name used for the splash's error-reporting breadcrumbs.
 */
package app.splash

import names.intern.NameInterner

object SplashLog {
    val log = NameInterner.intern("Splash")
}

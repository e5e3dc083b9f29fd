/*
 * Exposes the binding's engine messenger and coroutine scope as extension functions that return
 * each property unchanged.
 */
package app.news

import app.engine.EngineMessenger
import kotlinx.coroutines.CoroutineScope

// The getter forms NewsClosedHandler calls.
internal fun PromoNewsBindingImpl.getEngineMessenger(): EngineMessenger = engineMessenger

internal fun PromoNewsBindingImpl.getScope(): CoroutineScope = scope

package app.layout.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.RemeasurementModifier

// Calls on `this` with the same name resolve to the Modifier members, not to these extensions.

fun RemeasurementModifier.any(predicate: Function1<Modifier.Element, Boolean>): Boolean {
  return this.any(predicate)
}

fun RemeasurementModifier.all(predicate: Function1<Modifier.Element, Boolean>): Boolean {
  return this.all(predicate)
}

fun <R> RemeasurementModifier.foldIn(initial: R, operation: Function2<R, Modifier.Element, R>): R {
  // This element is the only one, so the fold is a single call, with the accumulator passed first.
  return operation(initial, this)
}

fun <R> RemeasurementModifier.foldOut(initial: R, operation: Function2<Modifier.Element, R, R>): R {
  // foldOut passes the element first, the reverse of foldIn.
  return operation(this, initial)
}

infix fun RemeasurementModifier.then(other: Modifier): Modifier {
  return this.then(other)
}

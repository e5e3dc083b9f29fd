package app.layout.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.OnRemeasuredModifier

// Calls on `this` with the same name resolve to the Modifier members, not to these extensions.

fun OnRemeasuredModifier.any(predicate: Function1<Modifier.Element, Boolean>): Boolean {
  return this.any(predicate)
}

fun OnRemeasuredModifier.all(predicate: Function1<Modifier.Element, Boolean>): Boolean {
  return this.all(predicate)
}

fun <R> OnRemeasuredModifier.foldIn(initial: R, operation: Function2<R, Modifier.Element, R>): R {
  // This element is the only one, so the fold is a single call, with the accumulator passed first.
  return operation(initial, this)
}

fun <R> OnRemeasuredModifier.foldOut(initial: R, operation: Function2<Modifier.Element, R, R>): R {
  // foldOut passes the element first, the reverse of foldIn.
  return operation(this, initial)
}

infix fun OnRemeasuredModifier.then(other: Modifier): Modifier {
  return this.then(other)
}

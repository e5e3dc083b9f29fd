/*
 * Fold step over coroutine context elements that keeps the first ThreadContextElement it meets. A
 * non-null accumulator is returned unchanged. Starting from null over elements [A, T1, T2], where
 * only the T elements qualify, the result is T1.
 */
package coroutine.ext;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ThreadContextElement;

public final class ThreadContextReducer implements kotlin.jvm.functions.Function2 {
  @Override
  public final Object invoke(final Object state, final Object current) {
    ThreadContextElement<?> accumulator = (ThreadContextElement<?>) state;
    CoroutineContext.Element element = (CoroutineContext.Element) current;
    if (accumulator == null)  {
      if (element instanceof ThreadContextElement) {
        return (ThreadContextElement<?>) element;
      } else {
        return null;
      }
    }
    return accumulator;
  }
}

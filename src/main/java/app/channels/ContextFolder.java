/*
 * Folding function with two behaviours picked by kind: 0 pairs the accumulator with the element,
 * and any other kind counts ThreadContextElement entries.
 */
package app.channels;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ThreadContextElement;

public final class ContextFolder implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public ContextFolder(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object total, Object element) {
        switch(this.kind) {
            case 0:
                return new kotlin.Pair(total, element);
            default:
                // Counts ThreadContextElement entries; a zero count yields the element itself
                CoroutineContext.Element contextElement = (CoroutineContext.Element) element;
                if (!(contextElement instanceof ThreadContextElement)) {
                    return total;
                }
                Integer num = null;
                // A non-Integer accumulator counts as one prior entry. Starting from 0, the first
                // match returns the element, the second sees that element and returns 2, and the
                // third returns 3.
                Integer num2 = total instanceof Integer ? (Integer) total : null;
                int intValue = num2 != null ? num2.intValue() : 1;
                if (intValue != 0) {
                    num = Integer.valueOf(intValue + 1);
                }
                return num == null ? contextElement : num;
        }
    }
}

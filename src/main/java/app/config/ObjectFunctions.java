/*
 * Packs several one-argument lambdas into one class. The kind fixed at construction picks the
 * branch, and every branch casts its argument, so passing the wrong type throws
 * ClassCastException.
 */
package app.config;

import java.util.List;

import model.VastMediaFile;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineDispatcher;

import uid.provider.ActivityResultWaiter;

// Several unrelated one-argument lambdas sharing one class; kind selects which one runs
public final class ObjectFunctions implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public ObjectFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    List list = (List) o;
                    // Drops the head element. On an empty list, List.remove(0) throws
                    // IndexOutOfBoundsException.
                    list.remove(0);
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    CoroutineContext.Element el = (CoroutineContext.Element) o;
                    // Filters a context element, returning it typed as a dispatcher, or null for
                    // any element that is not one.
                    return el instanceof CoroutineDispatcher ? (CoroutineDispatcher) el : null;
                }
            case 2:
                // The string goes to kotlin.jvm.internal.Intrinsics.f under the name "it" and is otherwise unused.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((String) o, "it");
                return kotlin.Unit.INSTANCE;
            case 3:
                {
                    CompletableDeferred d = (CompletableDeferred) o;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(d, "it");
                    // If the deferred is already complete, completeExceptionally returns false and
                    // the earlier result stays in place.
                    d.completeExceptionally(new ActivityResultWaiter.ActivityResultTimeoutException());
                    return kotlin.Unit.INSTANCE;
                }
            // Any kind other than 0 to 3, negative values included, lands here and maps a media
            // file to its value.
            default:
                {
                    VastMediaFile vastMedia = (VastMediaFile) o;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vastMedia, "it");
                    return vastMedia.getValue();
                }
        }
    }
}

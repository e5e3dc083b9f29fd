package app.config;

import java.util.List;

import app.ads.VastMedia;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineDispatcher;

import uid.provider.ActivityResultWaiter;

// Several unrelated one-argument lambdas sharing one class; kind selects which one runs
public final class ObjectFunctions implements wp.l {
    /**
     * Values 0 to 3 pick their own case. Any other value runs the VastMedia case.
     */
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
                    // Throws IndexOutOfBoundsException on an empty list. The removed head element
                    // is discarded.
                    list.remove(0);
                    return hp.q_2.a;
                }
            case 1:
                {
                    CoroutineContext.Element el = (CoroutineContext.Element) o;
                    // Returns null for any element that is not a CoroutineDispatcher, so callers
                    // must handle null.
                    return el instanceof CoroutineDispatcher ? (CoroutineDispatcher) el : null;
                }
            case 2:
                // The string goes to xp.m_2.f under the name "it" and is otherwise unused.
                xp.m_2.f((String) o, "it");
                return hp.q_2.a;
            case 3:
                {
                    CompletableDeferred d = (CompletableDeferred) o;
                    xp.m_2.f(d, "it");
                    d.S(new ActivityResultWaiter.ActivityResultTimeoutException());
                    return hp.q_2.a;
                }
            default:
                {
                    VastMedia vastMedia = (VastMedia) o;
                    xp.m_2.f(vastMedia, "it");
                    return vastMedia.getValue();
                }
        }
    }
}

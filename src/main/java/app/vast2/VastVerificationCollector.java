/*
 * A single Function1 whose invoke picks one of four behaviours by the type fixed at construction.
 * Type 0 accepts a string and returns Unit, 1 fails a CompletableDeferred with an
 * activity-cancelled exception, 2 notifies a network-available listener, and any other value
 * gathers Verification elements from a DOM node. The argument is cast to the type the chosen
 * branch expects, so a mismatch throws ClassCastException.
 */
package app.vast2;

import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CompletableDeferred;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uid.provider.ActivityResultWaiter.ActivityResultException;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/** Function whose behaviour is selected by {@link #type}. */
public final class VastVerificationCollector implements Function1
{
    public final int type;

    public VastVerificationCollector(int type)
    {
        this.type = type;
    }

    @Override
    public final Object invoke(Object o)
    {
        switch (type) {
            case 0:
                // Returns Unit and does nothing with the string.
                return acceptString((String) o);
            case 1:
                return cancelDeferred((CompletableDeferred) o);
            case 2:
                return notifyNetworkAvailable((ConnectivityObserver.OnNetworkAvailableListener) o);
            default:
                return collectVerifications((Node) o);
        }
    }

    private static Object acceptString(String str)
    {
        // The string must be non-null; the check throws otherwise.
        Intrinsics.checkNotNullParameter(str, "it");
        return Unit.INSTANCE;
    }

    private static Object cancelDeferred(CompletableDeferred completableDeferred)
    {
        Intrinsics.checkNotNullParameter(completableDeferred, "it");
        // Completing exceptionally makes anyone awaiting the deferred receive this
        // ActivityResultException.
        completableDeferred.completeExceptionally(new ActivityResultException("Activity cancelled by user"));
        return Unit.INSTANCE;
    }

    private static Object notifyNetworkAvailable(ConnectivityObserver.OnNetworkAvailableListener onNetworkAvailableListener)
    {
        // Only calls the listener; the Unit it returns carries no information.
        onNetworkAvailableListener.onNetworkAvailable();
        return Unit.INSTANCE;
    }

    /** Returns the Verification children of all AdVerifications children of the node, as one list. */
    private static Object collectVerifications(Node node)
    {
        Intrinsics.checkNotNullParameter(node, "it");
        NodeList childNodes = node.getChildNodes();
        Intrinsics.checkNotNullExpressionValue(childNodes, "getChildNodes(...)");
        // Keeps only direct children named AdVerifications, in document order; deeper nodes are
        // not searched.
        ArrayList adVerificationNodes = new ArrayList();
        int length = childNodes.getLength();
        for (int i = 0; i < length; i++) {
            Node item = childNodes.item(i);
            if (item != null && Intrinsics.areEqual(item.getNodeName(), "AdVerifications")) {
                adVerificationNodes.add(item);
            }
        }
        // Holds one list of direct Verification children for each AdVerifications node.
        ArrayList verificationLists = new ArrayList(adVerificationNodes.size());
        Iterator it = adVerificationNodes.iterator();
        while (it.hasNext()) {
            NodeList childNodes2 = ((Node) it.next()).getChildNodes();
            Intrinsics.checkNotNullExpressionValue(childNodes2, "getChildNodes(...)");
            ArrayList verifications = new ArrayList();
            int length2 = childNodes2.getLength();
            for (int j = 0; j < length2; j++) {
                Node item2 = childNodes2.item(j);
                if (item2 != null && Intrinsics.areEqual(item2.getNodeName(), "Verification")) {
                    verifications.add(item2);
                }
            }
            verificationLists.add(verifications);
        }
        // Flattening keeps document order: two AdVerifications nodes holding 2 and 1 Verification
        // children give a list of 3, with the first node's two children first; when nothing
        // matches, the list is empty.
        return CollectionsKt.flatten(verificationLists);
    }
}

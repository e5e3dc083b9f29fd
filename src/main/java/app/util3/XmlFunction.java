package app.util3;

import com.bugsnag.android.k_2;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;



/**
 * kind selects behaviour. Kinds 0 and 2 make no use of the input beyond kind 0's null check, and
 * both return kotlin.Unit.INSTANCE.
 */
public final class XmlFunction implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public XmlFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((String) input, "it");
                return kotlin.Unit.INSTANCE;

            case 1: {
                String s = (String) input;
                // A null string is skipped. Otherwise the string is split on "." and the pieces
                // last piece goes to k_2.a.
                if (s != null) {
                    k_2.a("O7", "reportingId", kotlin.collections.CollectionsKt.last(kotlin.text.StringsKt.split(s, new String[]{"."}, false, 0)));
                }
                return kotlin.Unit.INSTANCE;
            }

            case 2: {
                String s2 = (String) input;
                return kotlin.Unit.INSTANCE;
            }

            default: {
                Node node = (Node) input;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(node, "it");
                // Only direct children named exactly "Extension" are collected, in document order.
                // Nested nodes are not searched, and the list is empty when none match.
                NodeList childNodes = node.getChildNodes();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childNodes, "getChildNodes(...)");
                ArrayList cnlist = new ArrayList<>();
                int len = childNodes.getLength();
                int i = 0;
                while (i < len) {
                    Node item = childNodes.item(i);
                    if (item != null && kotlin.jvm.internal.Intrinsics.areEqual(item.getNodeName(), "Extension")) {
                        cnlist.add(item);
                    }
                    i++;
                }
                return cnlist;
            }
        }
    }
}

/*
 * Compares two objects by one of five orderings picked by the selector a. Selectors 0 to 3 have
 * their own case, and any other value orders lists by their first element.
 */
package com.bugsnag.android;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public final class h1_2 implements Comparator {
    public final int a;

    public h1_2(int i) {
        this.a = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.a) {
            case 0:
                // Null files sort after all others, and two nulls are equal. Otherwise
                // File.compareTo orders by abstract path name.
                File left = (File) first;
                File right = (File) second;
                if (left == null && right == null) {
                    return 0;
                }
                if (left == null) {
                    return 1;
                }
                if (right == null) {
                    return -1;
                }
                return left.compareTo(right);
            case 1:
                d0.u0_2 entry1 = (d0.u0_2) first;
                d0.u0_2 entry2 = (d0.u0_2) second;
                return kotlin.jvm.internal.Intrinsics.g(entry1.b, entry2.b);
            case 2:
                androidx.media3.ui.e_2.b_2 o1 = (androidx.media3.ui.e_2.b_2) first;
                androidx.media3.ui.e_2.b_2 o2 = (androidx.media3.ui.e_2.b_2) second;
                // The arguments are swapped, so the order is descending: a=5 against a=3 gives
                // Integer.compare(3, 5) = -1, which places the 5 first. Ties fall through to c and
                // then d, also descending.
                int compare = Integer.compare(o2.a, o1.a);
                if (compare == 0) {
                    int compareTo = o2.c.compareTo(o1.c);
                    return compareTo == 0 ? o2.d.compareTo(o1.d) : compareTo;
                }
                return compare;
            case 3:
                return ((n4.d_2.a_2) first).a.compareTo(((n4.d_2.a_2) second).a);
            default:
                // Only element 0 of each list is read, compared by its f value in ascending order,
                // so an empty list throws IndexOutOfBoundsException.
                List list1 = (List) first;
                List list2 = (List) second;
                return Integer.compare(((v4.h_2.b_2) list1.get(0)).f, ((v4.h_2.b_2) list2.get(0)).f);
        }
    }
}

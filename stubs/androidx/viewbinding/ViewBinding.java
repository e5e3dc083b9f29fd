// Stand-in for androidx.viewbinding:viewbinding (not served by Maven Central): the binding contract.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

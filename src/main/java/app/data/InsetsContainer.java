package app.data;

import android.view.View;

/** A view group whose children each get the parent's window insets. */
public interface InsetsContainer {
    int getChildCount();

    View getChildAt(int index);
}

/*
 * View binding for a dialog layout with a message text and positive and negative buttons. inflate
 * builds the layout unattached, adds it to the parent itself when asked, and then hands the root
 * to bind. bind finds the three children by id and wraps them, and expects the root to be a
 * RelativeLayout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

public final class DialogBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final AppCompatButton positiveButton;

  public final TextView messageView;

  public final AppCompatButton negativeButton;

  public DialogBinding(RelativeLayout rootView, AppCompatButton positiveButton,
      AppCompatButton negativeButton, TextView messageView) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.messageView = messageView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root itself rather than the parent, which bind
    // needs. Attaching is then done by addView.
    View root = inflater.inflate(R.layout.dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBinding bind(View rootView) {
    // Lookups are not null-checked, so a missing id leaves that field null. A root or button of
    // another view type throws ClassCastException.
    return new DialogBinding((RelativeLayout) rootView, rootView.findViewById(R.id.positiveButton),
        rootView.findViewById(R.id.negativeButton), rootView.findViewById(R.id.messageView));
  }
}

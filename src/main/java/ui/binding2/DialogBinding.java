package ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;

public final class DialogBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final AppCompatButton positiveButton;

  public final TextView root;

  public final AppCompatButton negativeButton;

  public DialogBinding(RelativeLayout rootView, AppCompatButton positiveButton,
      AppCompatButton negativeButton, TextView root) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.root = root;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}

/*
 * View binding that holds a root ConstraintLayout and one ImageView. getRoot returns the layout
 * passed to the constructor, and neither view can change after the binding is built.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ContentBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ImageView imageView;

    public ContentBinding(ConstraintLayout rootLayout, ImageView imageView) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    
  }

  @Override
  public View getRoot() {
        return this.rootLayout;
      }
}

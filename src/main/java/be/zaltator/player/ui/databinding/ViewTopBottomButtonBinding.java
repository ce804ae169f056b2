/*
 * Binds the top/bottom button layout, a LinearLayout root holding an icon and a label. inflate
 * creates the layout detached and adds it to the parent only on request, then calls bind, which
 * requires both ids beneath the root and fails with the missing view's resource name otherwise.
 */
package be.zaltator.player.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.zaltator.player.ui.R;
import be.zaltator.player.ui.elements.Icon;
import be.zaltator.player.ui.elements.Text;

public final class ViewTopBottomButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Icon atomControlsButtonIcon;

  @NonNull
  public final Text label;

  private ViewTopBottomButtonBinding(@NonNull LinearLayout rootView,
      @NonNull Icon atomControlsButtonIcon, @NonNull Text label) {
    this.rootView = rootView;
    this.atomControlsButtonIcon = atomControlsButtonIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false gives the root layout parameters without adding
    // it; the addView below does the attaching.
    View root = inflater.inflate(R.layout.view_top_bottom_button, parent, false);
    // With attachToParent true, a null parent causes a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopBottomButtonBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.atom_controls_button_icon;
      Icon atomControlsButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (atomControlsButtonIcon == null) {
        break missingId;
      }

      id = R.id.label;
      Text label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // root of the wrong class is noticed.
      return new ViewTopBottomButtonBinding((LinearLayout) rootView, atomControlsButtonIcon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

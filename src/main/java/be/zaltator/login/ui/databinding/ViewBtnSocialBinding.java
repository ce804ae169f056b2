/*
 * Binds a layout whose root is a single MaterialButton with no child views, so bind only checks
 * the root and casts it.
 */
package be.zaltator.login.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import be.zaltator.login.ui.R;

import com.google.android.material.button.MaterialButton;

public final class ViewBtnSocialBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private ViewBtnSocialBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBtnSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBtnSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view to the parent only on request; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_btn_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBtnSocialBinding bind(@NonNull View rootView) {
    // A non-null view that is not a MaterialButton gets past this check and then throws
    // ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewBtnSocialBinding((MaterialButton) rootView);
  }
}

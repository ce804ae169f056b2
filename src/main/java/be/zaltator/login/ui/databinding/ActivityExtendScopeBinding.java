/*
 * Binds the views of the activity_extend_scope layout to typed fields so callers can skip repeated
 * lookups. inflate builds the view tree from the layout and hands its root to bind, which checks
 * for the one required child and then calls the private constructor. bind can also be called
 * directly on a root inflated elsewhere. The root FrameLayout is also the layout container, so
 * both of those fields point at the same view.
 */
package be.zaltator.login.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.zaltator.login.ui.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityExtendScopeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout vrtloginLayoutContainer;

  @NonNull
  public final CircularProgressIndicator vrtloginLoginProgress;

  private ActivityExtendScopeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout vrtloginLayoutContainer,
      @NonNull CircularProgressIndicator vrtloginLoginProgress) {
    this.rootView = rootView;
    this.vrtloginLayoutContainer = vrtloginLayoutContainer;
    this.vrtloginLoginProgress = vrtloginLoginProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtendScopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtendScopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent, which
    // bind needs. Attaching, when asked for, happens next by hand, so attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_extend_scope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtendScopeBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The container is the root itself, cast rather than looked up, so a root that is not a
      // FrameLayout throws ClassCastException here.
      FrameLayout vrtloginLayoutContainer = (FrameLayout) rootView;

      id = R.id.vrtlogin_login_progress;
      CircularProgressIndicator vrtloginLoginProgress = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginLoginProgress == null) {
        break missingId;
      }

      return new ActivityExtendScopeBinding((FrameLayout) rootView, vrtloginLayoutContainer,
          vrtloginLoginProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

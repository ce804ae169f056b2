/*
 * Binds the four required children of the activity_finish_login layout, under a ConstraintLayout
 * root, to typed fields: a cancel button, a web view and two progress indicators. inflate turns
 * the layout into a view tree and passes its root to bind. bind looks up each child in a fixed
 * order and builds the binding only when all four are found. The fields are final, so a binding
 * keeps the views it was built with for its whole life.
 */
package be.zaltator.login.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.zaltator.login.ui.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ActivityFinishLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton vrtloginButtonCancel;

  @NonNull
  public final WebView vrtloginFinishWebview;

  @NonNull
  public final CircularProgressIndicator vrtloginInitProgress;

  @NonNull
  public final LinearProgressIndicator vrtloginWebProggress;

  private ActivityFinishLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton vrtloginButtonCancel, @NonNull WebView vrtloginFinishWebview,
      @NonNull CircularProgressIndicator vrtloginInitProgress,
      @NonNull LinearProgressIndicator vrtloginWebProggress) {
    this.rootView = rootView;
    this.vrtloginButtonCancel = vrtloginButtonCancel;
    this.vrtloginFinishWebview = vrtloginFinishWebview;
    this.vrtloginInitProgress = vrtloginInitProgress;
    this.vrtloginWebProggress = vrtloginWebProggress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, not the parent, which is
    // what bind casts. Attaching is done by hand afterwards, so attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_finish_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinishLoginBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order: cancel button, web view, init progress, web progress. The first
      // absent view stops the search, so only its id is reported even when later views are missing
      // too.
      id = R.id.vrtlogin_button_cancel;
      ImageButton vrtloginButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginButtonCancel == null) {
        break missingId;
      }

      id = R.id.vrtlogin_finish_webview;
      WebView vrtloginFinishWebview = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginFinishWebview == null) {
        break missingId;
      }

      id = R.id.vrtlogin_init_progress;
      CircularProgressIndicator vrtloginInitProgress = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginInitProgress == null) {
        break missingId;
      }

      id = R.id.vrtlogin_web_proggress;
      LinearProgressIndicator vrtloginWebProggress = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginWebProggress == null) {
        break missingId;
      }

      // The cast happens only after all four children were found, so a root of another type throws
      // ClassCastException here instead of the missing-view exception.
      return new ActivityFinishLoginBinding((ConstraintLayout) rootView, vrtloginButtonCancel,
          vrtloginFinishWebview, vrtloginInitProgress, vrtloginWebProggress);
    }
    // The numeric id is turned back into its full resource name, in the form package:type/entry,
    // so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_forgot_password layout, rooted in a ScrollView, to typed final
 * fields: two buttons, an email edit text with its input layout and label, an image and three text
 * views. inflate creates the view tree and hands its root to bind. bind fetches nine children in
 * turn and builds the binding only once every one of them exists. The ScrollView root is also
 * exposed as the layout container, so getRoot and that field return the same view. Callers that
 * already have an inflated root can go straight to bind.
 */
package be.zaltator.login.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.zaltator.login.ui.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button vrtloginButtonRequestreset;

  @NonNull
  public final Button vrtloginButtonReturn;

  @NonNull
  public final TextInputEditText vrtloginEditEmail;

  @NonNull
  public final ImageView vrtloginImageVrtprofile;

  @NonNull
  public final TextInputLayout vrtloginInputEmail;

  @NonNull
  public final TextView vrtloginLabelEmail;

  /**
   * Unlike the other public fields, this one is the root view itself rather than a child found by
   * id.
   */
  @NonNull
  public final ScrollView vrtloginLayoutContainer;

  @NonNull
  public final TextView vrtloginTextForgotten;

  @NonNull
  public final TextView vrtloginTextProposehelp;

  @NonNull
  public final TextView vrtloginTextSendemail;

  private ActivityForgotPasswordBinding(@NonNull ScrollView rootView,
      @NonNull Button vrtloginButtonRequestreset, @NonNull Button vrtloginButtonReturn,
      @NonNull TextInputEditText vrtloginEditEmail, @NonNull ImageView vrtloginImageVrtprofile,
      @NonNull TextInputLayout vrtloginInputEmail, @NonNull TextView vrtloginLabelEmail,
      @NonNull ScrollView vrtloginLayoutContainer, @NonNull TextView vrtloginTextForgotten,
      @NonNull TextView vrtloginTextProposehelp, @NonNull TextView vrtloginTextSendemail) {
    this.rootView = rootView;
    this.vrtloginButtonRequestreset = vrtloginButtonRequestreset;
    this.vrtloginButtonReturn = vrtloginButtonReturn;
    this.vrtloginEditEmail = vrtloginEditEmail;
    this.vrtloginImageVrtprofile = vrtloginImageVrtprofile;
    this.vrtloginInputEmail = vrtloginInputEmail;
    this.vrtloginLabelEmail = vrtloginLabelEmail;
    this.vrtloginLayoutContainer = vrtloginLayoutContainer;
    this.vrtloginTextForgotten = vrtloginTextForgotten;
    this.vrtloginTextProposehelp = vrtloginTextProposehelp;
    this.vrtloginTextSendemail = vrtloginTextSendemail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params for the root from, so the
    // root comes back without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the call returns the layout's own ScrollView, which bind casts;
    // passing true would return the parent instead. A null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so when a view is absent the break leaves id
      // naming exactly that view. Earlier ids are overwritten as the search moves on.
      id = R.id.vrtlogin_button_requestreset;
      Button vrtloginButtonRequestreset = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginButtonRequestreset == null) {
        break missingId;
      }

      id = R.id.vrtlogin_button_return;
      Button vrtloginButtonReturn = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginButtonReturn == null) {
        break missingId;
      }

      id = R.id.vrtlogin_edit_email;
      TextInputEditText vrtloginEditEmail = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginEditEmail == null) {
        break missingId;
      }

      id = R.id.vrtlogin_image_vrtprofile;
      ImageView vrtloginImageVrtprofile = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginImageVrtprofile == null) {
        break missingId;
      }

      id = R.id.vrtlogin_input_email;
      TextInputLayout vrtloginInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginInputEmail == null) {
        break missingId;
      }

      id = R.id.vrtlogin_label_email;
      TextView vrtloginLabelEmail = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginLabelEmail == null) {
        break missingId;
      }

      // This cast sets no id, so a root that is not a ScrollView escapes as a ClassCastException
      // rather than the missing-view exception, even when the six earlier children were found.
      ScrollView vrtloginLayoutContainer = (ScrollView) rootView;

      id = R.id.vrtlogin_text_forgotten;
      TextView vrtloginTextForgotten = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginTextForgotten == null) {
        break missingId;
      }

      id = R.id.vrtlogin_text_proposehelp;
      TextView vrtloginTextProposehelp = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginTextProposehelp == null) {
        break missingId;
      }

      id = R.id.vrtlogin_text_sendemail;
      TextView vrtloginTextSendemail = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginTextSendemail == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups returned non-null, which is what lets
      // every field be marked @NonNull.
      return new ActivityForgotPasswordBinding((ScrollView) rootView, vrtloginButtonRequestreset,
          vrtloginButtonReturn, vrtloginEditEmail, vrtloginImageVrtprofile, vrtloginInputEmail,
          vrtloginLabelEmail, vrtloginLayoutContainer, vrtloginTextForgotten,
          vrtloginTextProposehelp, vrtloginTextSendemail);
    }
    // This runs only after a break, when id holds the last id tried, the absent one. Its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

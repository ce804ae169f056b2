/*
 * Wraps the register screen's inflated layout, whose root is a FrameLayout, and exposes each named
 * child view as a non-null public field so callers avoid repeated id lookups. Both inflate methods
 * load the layout without attaching it, add it to the parent themselves only on request, and hand
 * the root to bind. bind resolves every child by id in a fixed order and either returns a fully
 * populated binding or throws for the first id it cannot find, so no field is ever left null. Once
 * built, the binding holds only final references and no other state.
 */
package be.zaltator.login.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.zaltator.login.ui.R;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only through bind, via the private constructor, so every field has been checked
 * non-null before any caller sees it.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Same object as rootFrameLayout; it stays private and is reached through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final LinearLayout loginButtonsContainer;

  /**
   * Not found by id: bind casts the root view itself into this field, so this field and getRoot
   * return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final MaterialButton vrtloginButtonBack;

  @NonNull
  public final MaterialButton vrtloginButtonLogin;

  @NonNull
  public final MaterialButton vrtloginButtonLoginemail;

  /**
   * Declared as a plain Button while the other three buttons are MaterialButton, so only Button
   * methods are available on it without a cast.
   */
  @NonNull
  public final Button vrtloginButtonRegister;

  @NonNull
  public final TextInputEditText vrtloginEditConfirmpassword;

  @NonNull
  public final TextInputEditText vrtloginEditEmail;

  @NonNull
  public final TextInputEditText vrtloginEditPassword;

  @NonNull
  public final ImageView vrtloginImageVrtprofile;

  @NonNull
  public final TextInputLayout vrtloginInputConfirmpassword;

  @NonNull
  public final FrameLayout vrtloginInputContainer;

  @NonNull
  public final TextInputLayout vrtloginInputEmail;

  @NonNull
  public final ConstraintLayout vrtloginInputFieldContainer;

  @NonNull
  public final TextInputLayout vrtloginInputPassword;

  @NonNull
  public final TextView vrtloginLabelConfirmpassword;

  @NonNull
  public final TextView vrtloginLabelEmail;

  @NonNull
  public final TextView vrtloginLabelPassword;

  @NonNull
  public final ScrollView vrtloginLayoutContainer;

  @NonNull
  public final FrameLayout vrtloginLoginProgress;

  @NonNull
  public final TextView vrtloginPasswordRequirementsCapital;

  @NonNull
  public final FlexboxLayout vrtloginPasswordRequirementsContainer;

  @NonNull
  public final TextView vrtloginPasswordRequirementsLength;

  @NonNull
  public final TextView vrtloginPasswordRequirementsNumber;

  @NonNull
  public final TextView vrtloginPasswordRequirementsPrompt;

  @NonNull
  public final Button vrtloginTextMoreinfo;

  @NonNull
  public final TextView vrtloginTextOneprofile;

  /**
   * Only assigns and checks nothing, relying on bind to have found each view first. Several
   * parameters share a type, for example eight TextViews, so a swapped argument at the call in
   * bind would still compile; the argument order there must match this list exactly.
   */
  private ActivityRegisterBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linearlayout,
      @NonNull LinearLayout loginButtonsContainer, @NonNull FrameLayout rootFrameLayout,
      @NonNull MaterialButton vrtloginButtonBack, @NonNull MaterialButton vrtloginButtonLogin,
      @NonNull MaterialButton vrtloginButtonLoginemail,
      @NonNull Button vrtloginButtonRegister,
      @NonNull TextInputEditText vrtloginEditConfirmpassword,
      @NonNull TextInputEditText vrtloginEditEmail, @NonNull TextInputEditText vrtloginEditPassword,
      @NonNull ImageView vrtloginImageVrtprofile,
      @NonNull TextInputLayout vrtloginInputConfirmpassword,
      @NonNull FrameLayout vrtloginInputContainer, @NonNull TextInputLayout vrtloginInputEmail,
      @NonNull ConstraintLayout vrtloginInputFieldContainer,
      @NonNull TextInputLayout vrtloginInputPassword, @NonNull TextView vrtloginLabelConfirmpassword,
      @NonNull TextView vrtloginLabelEmail, @NonNull TextView vrtloginLabelPassword,
      @NonNull ScrollView vrtloginLayoutContainer, @NonNull FrameLayout vrtloginLoginProgress,
      @NonNull TextView vrtloginPasswordRequirementsCapital,
      @NonNull FlexboxLayout vrtloginPasswordRequirementsContainer,
      @NonNull TextView vrtloginPasswordRequirementsLength,
      @NonNull TextView vrtloginPasswordRequirementsNumber,
      @NonNull TextView vrtloginPasswordRequirementsPrompt,
      @NonNull Button vrtloginTextMoreinfo, @NonNull TextView vrtloginTextOneprofile) {
    this.rootView = rootView;
    this.linearlayout = linearlayout;
    this.loginButtonsContainer = loginButtonsContainer;
    this.rootFrameLayout = rootFrameLayout;
    this.vrtloginButtonBack = vrtloginButtonBack;
    this.vrtloginButtonLogin = vrtloginButtonLogin;
    this.vrtloginButtonLoginemail = vrtloginButtonLoginemail;
    this.vrtloginButtonRegister = vrtloginButtonRegister;
    this.vrtloginEditConfirmpassword = vrtloginEditConfirmpassword;
    this.vrtloginEditEmail = vrtloginEditEmail;
    this.vrtloginEditPassword = vrtloginEditPassword;
    this.vrtloginImageVrtprofile = vrtloginImageVrtprofile;
    this.vrtloginInputConfirmpassword = vrtloginInputConfirmpassword;
    this.vrtloginInputContainer = vrtloginInputContainer;
    this.vrtloginInputEmail = vrtloginInputEmail;
    this.vrtloginInputFieldContainer = vrtloginInputFieldContainer;
    this.vrtloginInputPassword = vrtloginInputPassword;
    this.vrtloginLabelConfirmpassword = vrtloginLabelConfirmpassword;
    this.vrtloginLabelEmail = vrtloginLabelEmail;
    this.vrtloginLabelPassword = vrtloginLabelPassword;
    this.vrtloginLayoutContainer = vrtloginLayoutContainer;
    this.vrtloginLoginProgress = vrtloginLoginProgress;
    this.vrtloginPasswordRequirementsCapital = vrtloginPasswordRequirementsCapital;
    this.vrtloginPasswordRequirementsContainer = vrtloginPasswordRequirementsContainer;
    this.vrtloginPasswordRequirementsLength = vrtloginPasswordRequirementsLength;
    this.vrtloginPasswordRequirementsNumber = vrtloginPasswordRequirementsNumber;
    this.vrtloginPasswordRequirementsPrompt = vrtloginPasswordRequirementsPrompt;
    this.vrtloginTextMoreinfo = vrtloginTextMoreinfo;
    this.vrtloginTextOneprofile = vrtloginTextOneprofile;
  }

  /**
   * Returns the FrameLayout that was passed to bind, the same reference held in rootFrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout width and height attributes are not applied until the view is added somewhere.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so that bind always receives the
    // layout's own root rather than the parent. Passing the parent still lets the inflater create
    // layout params that fit that parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a FrameLayout whose descendants include every id looked up below; otherwise
   * this throws instead of returning a partial binding.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Only the first missing view in this lookup order is reported, even if several are absent.
    // For example, if vrtlogin_label_email is missing, id holds R.id.vrtlogin_label_email at the
    // break and the later lookups never run.
    missingId: {
      id = R.id.linearlayout;
      // The result is cast to the declared type on assignment, so a view that has the right id but
      // the wrong class throws ClassCastException here instead of being reported as missing.
      LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      id = R.id.login_buttons_container;
      LinearLayout loginButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonsContainer == null) {
        break missingId;
      }

      // The root is taken by a direct cast rather than an id lookup, so a root that is not a
      // FrameLayout throws ClassCastException before the remaining lookups run.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.vrtlogin_button_back;
      MaterialButton vrtloginButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginButtonBack == null) {
        break missingId;
      }

      id = R.id.vrtlogin_button_login;
      MaterialButton vrtloginButtonLogin = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginButtonLogin == null) {
        break missingId;
      }

      id = R.id.vrtlogin_button_loginemail;
      MaterialButton vrtloginButtonLoginemail = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginButtonLoginemail == null) {
        break missingId;
      }

      id = R.id.vrtlogin_button_register;
      Button vrtloginButtonRegister = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginButtonRegister == null) {
        break missingId;
      }

      id = R.id.vrtlogin_edit_confirmpassword;
      TextInputEditText vrtloginEditConfirmpassword = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginEditConfirmpassword == null) {
        break missingId;
      }

      id = R.id.vrtlogin_edit_email;
      TextInputEditText vrtloginEditEmail = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginEditEmail == null) {
        break missingId;
      }

      id = R.id.vrtlogin_edit_password;
      TextInputEditText vrtloginEditPassword = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginEditPassword == null) {
        break missingId;
      }

      id = R.id.vrtlogin_image_vrtprofile;
      ImageView vrtloginImageVrtprofile = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginImageVrtprofile == null) {
        break missingId;
      }

      id = R.id.vrtlogin_input_confirmpassword;
      TextInputLayout vrtloginInputConfirmpassword = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginInputConfirmpassword == null) {
        break missingId;
      }

      id = R.id.vrtlogin_input_container;
      FrameLayout vrtloginInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginInputContainer == null) {
        break missingId;
      }

      id = R.id.vrtlogin_input_email;
      TextInputLayout vrtloginInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginInputEmail == null) {
        break missingId;
      }

      id = R.id.vrtlogin_input_field_container;
      ConstraintLayout vrtloginInputFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginInputFieldContainer == null) {
        break missingId;
      }

      id = R.id.vrtlogin_input_password;
      TextInputLayout vrtloginInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginInputPassword == null) {
        break missingId;
      }

      id = R.id.vrtlogin_label_confirmpassword;
      TextView vrtloginLabelConfirmpassword = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginLabelConfirmpassword == null) {
        break missingId;
      }

      id = R.id.vrtlogin_label_email;
      TextView vrtloginLabelEmail = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginLabelEmail == null) {
        break missingId;
      }

      id = R.id.vrtlogin_label_password;
      TextView vrtloginLabelPassword = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginLabelPassword == null) {
        break missingId;
      }

      id = R.id.vrtlogin_layout_container;
      ScrollView vrtloginLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginLayoutContainer == null) {
        break missingId;
      }

      id = R.id.vrtlogin_login_progress;
      FrameLayout vrtloginLoginProgress = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginLoginProgress == null) {
        break missingId;
      }

      id = R.id.vrtlogin_password_requirements_capital;
      TextView vrtloginPasswordRequirementsCapital = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginPasswordRequirementsCapital == null) {
        break missingId;
      }

      id = R.id.vrtlogin_password_requirements_container;
      FlexboxLayout vrtloginPasswordRequirementsContainer = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginPasswordRequirementsContainer == null) {
        break missingId;
      }

      id = R.id.vrtlogin_password_requirements_length;
      TextView vrtloginPasswordRequirementsLength = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginPasswordRequirementsLength == null) {
        break missingId;
      }

      id = R.id.vrtlogin_password_requirements_number;
      TextView vrtloginPasswordRequirementsNumber = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginPasswordRequirementsNumber == null) {
        break missingId;
      }

      id = R.id.vrtlogin_password_requirements_prompt;
      TextView vrtloginPasswordRequirementsPrompt = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginPasswordRequirementsPrompt == null) {
        break missingId;
      }

      id = R.id.vrtlogin_text_moreinfo;
      Button vrtloginTextMoreinfo = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginTextMoreinfo == null) {
        break missingId;
      }

      // Last of the 27 id lookups; getting past this check means every child view was found.
      id = R.id.vrtlogin_text_oneprofile;
      TextView vrtloginTextOneprofile = ViewBindings.findChildViewById(rootView, id);
      if (vrtloginTextOneprofile == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and rootFrameLayout end up
      // as the same reference.
      return new ActivityRegisterBinding((FrameLayout) rootView, linearlayout, loginButtonsContainer,
          rootFrameLayout, vrtloginButtonBack, vrtloginButtonLogin, vrtloginButtonLoginemail,
          vrtloginButtonRegister, vrtloginEditConfirmpassword, vrtloginEditEmail,
          vrtloginEditPassword, vrtloginImageVrtprofile, vrtloginInputConfirmpassword,
          vrtloginInputContainer, vrtloginInputEmail, vrtloginInputFieldContainer,
          vrtloginInputPassword, vrtloginLabelConfirmpassword, vrtloginLabelEmail,
          vrtloginLabelPassword, vrtloginLayoutContainer, vrtloginLoginProgress,
          vrtloginPasswordRequirementsCapital, vrtloginPasswordRequirementsContainer,
          vrtloginPasswordRequirementsLength, vrtloginPasswordRequirementsNumber,
          vrtloginPasswordRequirementsPrompt, vrtloginTextMoreinfo, vrtloginTextOneprofile);
    }
    // Reached only when the block above was left through a break. getResourceName turns the int id
    // into a readable name of the form package:id/entry, for example
    // <package>:id/vrtlogin_label_email, so the message names the layout entry rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException, so a caller that wants to handle a layout missing a view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

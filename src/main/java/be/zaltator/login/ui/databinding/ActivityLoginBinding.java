/*
 * Wraps one inflated copy of the activity_login layout, exposing its widgets as public final
 * fields so callers skip id lookups. The inflate methods build the tree and pass it to bind, which
 * resolves each required id below the root in a fixed order and then calls the private constructor
 * with the results. bind also accepts a tree inflated elsewhere. The first id with no matching
 * view aborts bind with a NullPointerException that names it, so a returned binding has every
 * public field set.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Created only by bind, as the constructor is private, and every field is final, so the binding
 * stays tied to the single tree it was made from and never re-resolves views.
 */
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * Top view of the bound tree; the same object is held in rootFrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout linearlayout;

    @NonNull
    public final LinearLayout loginButtonsContainer;

    /**
     * Filled by casting the root rather than by a lookup, so it is identical to getRoot().
     */
    @NonNull
    public final FrameLayout rootFrameLayout;

    @NonNull
    public final MaterialButton vrtloginButtonBack;

    @NonNull
    public final Button vrtloginButtonEmailpass;

    @NonNull
    public final MaterialButton vrtloginButtonLoginemail;

    @NonNull
    public final MaterialButton vrtloginButtonLoginsso;

    @NonNull
    public final Button vrtloginButtonPasswordforgotton;

    @NonNull
    public final TextInputEditText vrtloginEditEmail;

    @NonNull
    public final TextInputEditText vrtloginEditPassword;

    @NonNull
    public final ConstraintLayout vrtloginEmailPasswordContainer;

    @NonNull
    public final ImageView vrtloginImageVrtprofile;

    @NonNull
    public final FrameLayout vrtloginInputContainer;

    @NonNull
    public final TextInputLayout vrtloginInputEmail;

    @NonNull
    public final TextInputLayout vrtloginInputPassword;

    @NonNull
    public final TextView vrtloginLabelEmail;

    @NonNull
    public final TextView vrtloginLabelPassword;

    /**
     * A descendant found by id, not the root: in this layout the root is a FrameLayout, so this
     * ScrollView is looked up like any other child.
     */
    @NonNull
    public final ScrollView vrtloginLayoutContainer;

    @NonNull
    public final FrameLayout vrtloginLoginProgress;

    @NonNull
    public final Button vrtloginTextMoreinfo;

    @NonNull
    public final TextView vrtloginTextOneprofile;

    @NonNull
    public final MaterialButton vrtlognButtonRegister;

    /**
     * Stores the views bind resolved without checking them; the non-null contract of the fields
     * rests on bind returning early on any miss.
     */
    private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linearlayout,
            @NonNull LinearLayout loginButtonsContainer, @NonNull FrameLayout rootFrameLayout,
            @NonNull MaterialButton vrtloginButtonBack, @NonNull Button vrtloginButtonEmailpass,
            @NonNull MaterialButton vrtloginButtonLoginemail,
            @NonNull MaterialButton vrtloginButtonLoginsso,
            @NonNull Button vrtloginButtonPasswordforgotton, @NonNull TextInputEditText vrtloginEditEmail,
            @NonNull TextInputEditText vrtloginEditPassword,
            @NonNull ConstraintLayout vrtloginEmailPasswordContainer,
            @NonNull ImageView vrtloginImageVrtprofile, @NonNull FrameLayout vrtloginInputContainer,
            @NonNull TextInputLayout vrtloginInputEmail, @NonNull TextInputLayout vrtloginInputPassword,
            @NonNull TextView vrtloginLabelEmail, @NonNull TextView vrtloginLabelPassword,
            @NonNull ScrollView vrtloginLayoutContainer,
            @NonNull FrameLayout vrtloginLoginProgress, @NonNull Button vrtloginTextMoreinfo,
            @NonNull TextView vrtloginTextOneprofile,
            @NonNull MaterialButton vrtlognButtonRegister) {
        this.rootView = rootView;
        this.linearlayout = linearlayout;
        this.loginButtonsContainer = loginButtonsContainer;
        this.rootFrameLayout = rootFrameLayout;
        this.vrtloginButtonBack = vrtloginButtonBack;
        this.vrtloginButtonEmailpass = vrtloginButtonEmailpass;
        this.vrtloginButtonLoginemail = vrtloginButtonLoginemail;
        this.vrtloginButtonLoginsso = vrtloginButtonLoginsso;
        this.vrtloginButtonPasswordforgotton = vrtloginButtonPasswordforgotton;
        this.vrtloginEditEmail = vrtloginEditEmail;
        this.vrtloginEditPassword = vrtloginEditPassword;
        this.vrtloginEmailPasswordContainer = vrtloginEmailPasswordContainer;
        this.vrtloginImageVrtprofile = vrtloginImageVrtprofile;
        this.vrtloginInputContainer = vrtloginInputContainer;
        this.vrtloginInputEmail = vrtloginInputEmail;
        this.vrtloginInputPassword = vrtloginInputPassword;
        this.vrtloginLabelEmail = vrtloginLabelEmail;
        this.vrtloginLabelPassword = vrtloginLabelPassword;
        this.vrtloginLayoutContainer = vrtloginLayoutContainer;
        this.vrtloginLoginProgress = vrtloginLoginProgress;
        this.vrtloginTextMoreinfo = vrtloginTextMoreinfo;
        this.vrtloginTextOneprofile = vrtloginTextOneprofile;
        this.vrtlognButtonRegister = vrtlognButtonRegister;
    }

    /**
     * Returns the FrameLayout that bind received, its type fixed by the cast in bind.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflating with a null parent and no attachment; the root then gets no layout
     * parameters from a parent, and the caller is responsible for placing it, such as by passing
     * getRoot() to setContentView.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false and attached afterwards with addView;
     * giving inflate the parent still lets it build layout parameters suited to that parent.
     * parent must not be null when attachToParent is true, since addView is called on it directly.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        // Attachment happens before bind, so if bind throws, the new root has already been added
        // to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required id in turn and constructs the binding only if all are present. Any
     * null lookup breaks out of the labeled block, skipping the return and landing on the error
     * code with id left at the failing value. For example, if vrtlogin_button_loginsso is missing,
     * the earlier lookups succeed, id stays R.id.vrtlogin_button_loginsso and the remaining ids
     * are never checked, so the message reports only that one.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Kept outside the block so its last assigned value can still be read after a break.
        int id;
        missingId: {
            id = R.id.linearlayout;
            // The view type comes from the variable the result is assigned to; a view with this id
            // but a different class raises ClassCastException here rather than the missing-id
            // error.
            LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
            if (linearlayout == null) {
                break missingId;
            }

            id = R.id.login_buttons_container;
            LinearLayout loginButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginButtonsContainer == null) {
                break missingId;
            }

            // Uses the root directly and leaves id untouched, so this step can never reach the
            // missing-id path; a root that is not a FrameLayout fails with ClassCastException
            // instead.
            FrameLayout rootFrameLayout = (FrameLayout) rootView;

            id = R.id.vrtlogin_button_back;
            MaterialButton vrtloginButtonBack = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginButtonBack == null) {
                break missingId;
            }

            id = R.id.vrtlogin_button_emailpass;
            Button vrtloginButtonEmailpass = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginButtonEmailpass == null) {
                break missingId;
            }

            id = R.id.vrtlogin_button_loginemail;
            MaterialButton vrtloginButtonLoginemail = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginButtonLoginemail == null) {
                break missingId;
            }

            id = R.id.vrtlogin_button_loginsso;
            MaterialButton vrtloginButtonLoginsso = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginButtonLoginsso == null) {
                break missingId;
            }

            id = R.id.vrtlogin_button_passwordforgotton;
            Button vrtloginButtonPasswordforgotton = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginButtonPasswordforgotton == null) {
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

            id = R.id.vrtlogin_email_password_container;
            ConstraintLayout vrtloginEmailPasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginEmailPasswordContainer == null) {
                break missingId;
            }

            id = R.id.vrtlogin_image_vrtprofile;
            ImageView vrtloginImageVrtprofile = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginImageVrtprofile == null) {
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

            id = R.id.vrtlogin_input_password;
            TextInputLayout vrtloginInputPassword = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginInputPassword == null) {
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

            // Searched for below the root like the other children; if it is absent, the error
            // names vrtlogin_layout_container.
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

            id = R.id.vrtlogin_text_moreinfo;
            Button vrtloginTextMoreinfo = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginTextMoreinfo == null) {
                break missingId;
            }

            id = R.id.vrtlogin_text_oneprofile;
            TextView vrtloginTextOneprofile = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginTextOneprofile == null) {
                break missingId;
            }

            id = R.id.vrtlogn_button_register;
            MaterialButton vrtlognButtonRegister = ViewBindings.findChildViewById(rootView, id);
            if (vrtlognButtonRegister == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is cast a second time for the
            // private rootView field, so rootView and rootFrameLayout reference the same object.
            return new ActivityLoginBinding((FrameLayout) rootView, linearlayout, loginButtonsContainer,
                    rootFrameLayout, vrtloginButtonBack, vrtloginButtonEmailpass,
                    vrtloginButtonLoginemail, vrtloginButtonLoginsso, vrtloginButtonPasswordforgotton,
                    vrtloginEditEmail, vrtloginEditPassword, vrtloginEmailPasswordContainer,
                    vrtloginImageVrtprofile, vrtloginInputContainer, vrtloginInputEmail,
                    vrtloginInputPassword, vrtloginLabelEmail, vrtloginLabelPassword,
                    vrtloginLayoutContainer, vrtloginLoginProgress, vrtloginTextMoreinfo,
                    vrtloginTextOneprofile, vrtlognButtonRegister);
        }
        // getResourceName converts the number into its "package:type/entry" text, so the message
        // names the entry, for example ending in id/vrtlogin_login_progress if that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view surfaces as a NullPointerException from bind or either inflate
        // method; callers that may receive a layout lacking one of these ids need to catch it
        // there.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps one inflated copy of the activity_link_social_acount layout in an object whose public
 * final fields point at its views, so callers read widgets as fields instead of looking them up by
 * id. Either inflate method builds the view tree and hands it to bind. bind resolves each required
 * id under the root and then calls the private constructor, and it also accepts a tree that was
 * inflated elsewhere. A missing id stops the whole bind with a NullPointerException naming that
 * id, so a returned binding has every field set.
 */
package be.zaltator.login.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.zaltator.login.ui.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, since the constructor is private, and all fields are final, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class ActivityLinkSocialAcountBinding implements ViewBinding {
    /**
     * Top view of the tree that bind received; the same object is also stored in
     * vrtloginLayoutContainer.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button vrtloginButtonCreatepassword;

    @NonNull
    public final Button vrtloginButtonEmailpass;

    @NonNull
    public final Button vrtloginButtonPasswordforgotton;

    @NonNull
    public final Button vrtloginButtonReturn;

    @NonNull
    public final TextInputEditText vrtloginEditEmail;

    @NonNull
    public final TextInputEditText vrtloginEditPassword;

    @NonNull
    public final ImageView vrtloginImageVrtprofile;

    @NonNull
    public final TextInputLayout vrtloginInputEmail;

    @NonNull
    public final TextInputLayout vrtloginInputPassword;

    @NonNull
    public final TextView vrtloginLabelEmail;

    @NonNull
    public final TextView vrtloginLabelPassword;

    /**
     * Not looked up by id: bind fills it by casting the root itself, so it always equals
     * getRoot().
     */
    @NonNull
    public final ScrollView vrtloginLayoutContainer;

    @NonNull
    public final CircularProgressIndicator vrtloginLinkProgress;

    @NonNull
    public final ConstraintLayout vrtloginSiteForm;

    @NonNull
    public final FrameLayout vrtloginSocialButton;

    @NonNull
    public final TextView vrtloginTextExplain;

    @NonNull
    public final TextView vrtloginTextLink;

    @NonNull
    public final TextView vrtloginUnsupportedaccountText;

    /**
     * Only stores the views bind already resolved and does no checks of its own, so the non-null
     * contract of every field depends on bind returning early on any miss.
     */
    private ActivityLinkSocialAcountBinding(@NonNull ScrollView rootView,
            @NonNull Button vrtloginButtonCreatepassword, @NonNull Button vrtloginButtonEmailpass,
            @NonNull Button vrtloginButtonPasswordforgotton, @NonNull Button vrtloginButtonReturn,
            @NonNull TextInputEditText vrtloginEditEmail, @NonNull TextInputEditText vrtloginEditPassword,
            @NonNull ImageView vrtloginImageVrtprofile, @NonNull TextInputLayout vrtloginInputEmail,
            @NonNull TextInputLayout vrtloginInputPassword, @NonNull TextView vrtloginLabelEmail,
            @NonNull TextView vrtloginLabelPassword, @NonNull ScrollView vrtloginLayoutContainer,
            @NonNull CircularProgressIndicator vrtloginLinkProgress,
            @NonNull ConstraintLayout vrtloginSiteForm, @NonNull FrameLayout vrtloginSocialButton,
            @NonNull TextView vrtloginTextExplain, @NonNull TextView vrtloginTextLink,
            @NonNull TextView vrtloginUnsupportedaccountText) {
        this.rootView = rootView;
        this.vrtloginButtonCreatepassword = vrtloginButtonCreatepassword;
        this.vrtloginButtonEmailpass = vrtloginButtonEmailpass;
        this.vrtloginButtonPasswordforgotton = vrtloginButtonPasswordforgotton;
        this.vrtloginButtonReturn = vrtloginButtonReturn;
        this.vrtloginEditEmail = vrtloginEditEmail;
        this.vrtloginEditPassword = vrtloginEditPassword;
        this.vrtloginImageVrtprofile = vrtloginImageVrtprofile;
        this.vrtloginInputEmail = vrtloginInputEmail;
        this.vrtloginInputPassword = vrtloginInputPassword;
        this.vrtloginLabelEmail = vrtloginLabelEmail;
        this.vrtloginLabelPassword = vrtloginLabelPassword;
        this.vrtloginLayoutContainer = vrtloginLayoutContainer;
        this.vrtloginLinkProgress = vrtloginLinkProgress;
        this.vrtloginSiteForm = vrtloginSiteForm;
        this.vrtloginSocialButton = vrtloginSocialButton;
        this.vrtloginTextExplain = vrtloginTextExplain;
        this.vrtloginTextLink = vrtloginTextLink;
        this.vrtloginUnsupportedaccountText = vrtloginUnsupportedaccountText;
    }

    /**
     * Returns the ScrollView passed to bind, narrowed from View by the cast made there.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attachment, so the root gets no layout
     * parameters from a parent and the caller must place it, for example by passing getRoot() to
     * setContentView.
     */
    @NonNull
    public static ActivityLinkSocialAcountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the root by hand afterwards; passing parent
     * to inflate still lets the root's layout parameters be built for that parent. When
     * attachToParent is true, parent must be non-null because addView is called on it directly.
     */
    @NonNull
    public static ActivityLinkSocialAcountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_link_social_acount, parent, false);
        // Attaching happens before bind, so if bind throws, the inflated root has already been
        // added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the required ids one at a time in a fixed order and builds the binding only when all
     * are found. Any failed lookup breaks out of the labeled block, skipping the return and
     * landing on the error code with id still holding the failing value. For example, if
     * vrtlogin_button_return is absent, the first three lookups succeed, id is left at
     * R.id.vrtlogin_button_return and the later ids are never checked, so only the first missing
     * view is ever reported.
     */
    @NonNull
    public static ActivityLinkSocialAcountBinding bind(@NonNull View rootView) {
        // Declared outside the block so its last value survives the break and can be turned into a
        // name for the error message.
        int id;
        missingId: {
            id = R.id.vrtlogin_button_createpassword;
            // The view type is inferred from this variable, so a view with this id but another
            // class fails here with ClassCastException, not with the missing-id error.
            Button vrtloginButtonCreatepassword = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginButtonCreatepassword == null) {
                break missingId;
            }

            id = R.id.vrtlogin_button_emailpass;
            Button vrtloginButtonEmailpass = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginButtonEmailpass == null) {
                break missingId;
            }

            id = R.id.vrtlogin_button_passwordforgotton;
            Button vrtloginButtonPasswordforgotton = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginButtonPasswordforgotton == null) {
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

            // Uses the root instead of a lookup and leaves id unchanged, so this step can never
            // reach the missing-id path; a root that is not a ScrollView throws ClassCastException
            // instead.
            ScrollView vrtloginLayoutContainer = (ScrollView) rootView;

            id = R.id.vrtlogin_link_progress;
            CircularProgressIndicator vrtloginLinkProgress = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginLinkProgress == null) {
                break missingId;
            }

            id = R.id.vrtlogin_site_form;
            ConstraintLayout vrtloginSiteForm = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginSiteForm == null) {
                break missingId;
            }

            id = R.id.vrtlogin_social_button;
            FrameLayout vrtloginSocialButton = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginSocialButton == null) {
                break missingId;
            }

            id = R.id.vrtlogin_text_explain;
            TextView vrtloginTextExplain = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginTextExplain == null) {
                break missingId;
            }

            id = R.id.vrtlogin_text_link;
            TextView vrtloginTextLink = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginTextLink == null) {
                break missingId;
            }

            id = R.id.vrtlogin_unsupportedaccount_text;
            TextView vrtloginUnsupportedaccountText = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginUnsupportedaccountText == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view; the root is cast again for the
            // private rootView field, so rootView and vrtloginLayoutContainer end up as one
            // object.
            return new ActivityLinkSocialAcountBinding((ScrollView) rootView,
                    vrtloginButtonCreatepassword, vrtloginButtonEmailpass, vrtloginButtonPasswordforgotton,
                    vrtloginButtonReturn, vrtloginEditEmail, vrtloginEditPassword,
                    vrtloginImageVrtprofile, vrtloginInputEmail, vrtloginInputPassword,
                    vrtloginLabelEmail, vrtloginLabelPassword, vrtloginLayoutContainer,
                    vrtloginLinkProgress, vrtloginSiteForm, vrtloginSocialButton,
                    vrtloginTextExplain, vrtloginTextLink, vrtloginUnsupportedaccountText);
        }
        // getResourceName turns the numeric id into its "package:type/entry" form, so the message
        // names the view, for example ending in id/vrtlogin_text_link when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view surfaces as a NullPointerException from bind or either inflate
        // method, so code that may meet a layout without one of these ids has to catch it there.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

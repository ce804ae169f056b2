/*
 * Wraps an inflated activity_password_reset layout with public final fields for its buttons, image
 * and texts. inflate builds the tree and passes it to bind, which looks up each required id under
 * the root and then calls the private constructor. The first missing id aborts with a
 * NullPointerException naming it.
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

public final class ActivityPasswordResetBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button vrtloginButtonRequestagain;

    @NonNull
    public final Button vrtloginButtonReturn;

    @NonNull
    public final ImageView vrtloginImageVrtprofile;

    /**
     * Set by casting the root in bind, not by a lookup, so it always equals getRoot().
     */
    @NonNull
    public final ScrollView vrtloginLayoutContainer;

    @NonNull
    public final TextView vrtloginTextForgotten;

    @NonNull
    public final TextView vrtloginTextResult;

    private ActivityPasswordResetBinding(@NonNull ScrollView rootView,
            @NonNull Button vrtloginButtonRequestagain, @NonNull Button vrtloginButtonReturn,
            @NonNull ImageView vrtloginImageVrtprofile, @NonNull ScrollView vrtloginLayoutContainer,
            @NonNull TextView vrtloginTextForgotten, @NonNull TextView vrtloginTextResult) {
        this.rootView = rootView;
        this.vrtloginButtonRequestagain = vrtloginButtonRequestagain;
        this.vrtloginButtonReturn = vrtloginButtonReturn;
        this.vrtloginImageVrtprofile = vrtloginImageVrtprofile;
        this.vrtloginLayoutContainer = vrtloginLayoutContainer;
        this.vrtloginTextForgotten = vrtloginTextForgotten;
        this.vrtloginTextResult = vrtloginTextResult;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and then calls addView itself, so parent must be non-null
     * whenever attachToParent is true; if bind then throws, the root stays added to parent.
     */
    @NonNull
    public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_password_reset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves ids in a fixed order, and a null result breaks out of the labeled block with id
     * still at the failing value. For example, a missing vrtlogin_text_forgotten is reported by
     * that name, and vrtlogin_text_result is never checked.
     */
    @NonNull
    public static ActivityPasswordResetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.vrtlogin_button_requestagain;
            Button vrtloginButtonRequestagain = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginButtonRequestagain == null) {
                break missingId;
            }

            id = R.id.vrtlogin_button_return;
            Button vrtloginButtonReturn = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginButtonReturn == null) {
                break missingId;
            }

            id = R.id.vrtlogin_image_vrtprofile;
            ImageView vrtloginImageVrtprofile = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginImageVrtprofile == null) {
                break missingId;
            }

            // Takes the root itself and leaves id unchanged; a root that is not a ScrollView
            // throws ClassCastException rather than the missing-id error.
            ScrollView vrtloginLayoutContainer = (ScrollView) rootView;

            id = R.id.vrtlogin_text_forgotten;
            TextView vrtloginTextForgotten = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginTextForgotten == null) {
                break missingId;
            }

            id = R.id.vrtlogin_text_result;
            TextView vrtloginTextResult = ViewBindings.findChildViewById(rootView, id);
            if (vrtloginTextResult == null) {
                break missingId;
            }

            return new ActivityPasswordResetBinding((ScrollView) rootView, vrtloginButtonRequestagain,
                    vrtloginButtonReturn, vrtloginImageVrtprofile, vrtloginLayoutContainer,
                    vrtloginTextForgotten, vrtloginTextResult);
        }
        // Turns the failing id into its "package:type/entry" resource name so the exception
        // message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

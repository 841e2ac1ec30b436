/*
 * Gives typed access to a welcome screen laid out in a ConstraintLayout with a CardView, a Button
 * and a Spinner. Both inflate overloads end in bind, which checks that all three children exist
 * and builds the instance. If any child is missing it throws instead of returning a partial
 * binding. The one-argument inflate just delegates with no parent and no attach, so the caller
 * must add the root to a window or container itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class WelcomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView backSdkMain;
    @NonNull
    public final Button follow;
    @NonNull
    public final Spinner openListFestival;

    private WelcomeBinding(
            @NonNull ConstraintLayout rootView, @NonNull CardView backSdkMain, @NonNull Button follow,
            @NonNull Spinner openListFestival) {
        this.rootView = rootView;
        this.backSdkMain = backSdkMain;
        this.follow = follow;
        this.openListFestival = openListFestival;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate welcome binding.
     *
     * @param inflater the inflater
     * @return the welcome binding
     */
    @NonNull
    public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the root's layout_ attributes, since there is
        // no parent to produce layout params for it.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate welcome binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     *
     * @return the welcome binding
     */
    @NonNull
    public static WelcomeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root; passing true would return the
        // parent, and bind would then search and cast the wrong view. The parent is still passed
        // so the root gets layout params from it.
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            // Only valid with a non-null parent; a null parent here throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind welcome binding.
     *
     * @param rootView the root view
     * @return the welcome binding
     */
    @NonNull
    public static WelcomeBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so the error can name the missing view.
        int id;
        // Lookups run in field order back_sdk_main, follow, open_list_festival, so when two are
        // missing the error names the earlier one.
        missingId: {
            id = R.id.back_sdk_main;
            CardView backSdkMain = ViewBindings.findChildViewById(rootView, id);
            if (backSdkMain == null) {
                break missingId;
            }

            id = R.id.follow;
            Button follow = ViewBindings.findChildViewById(rootView, id);
            if (follow == null) {
                break missingId;
            }

            id = R.id.open_list_festival;
            Spinner openListFestival = ViewBindings.findChildViewById(rootView, id);
            if (openListFestival == null) {
                break missingId;
            }

            return new WelcomeBinding((ConstraintLayout) rootView, backSdkMain, follow,
                    openListFestival);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps a LinearLayout whose single required child is a TextView for showing a result; bind
 * returns an instance only when that child exists under the given root, and otherwise throws with
 * the child's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class RadioResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView radioResult;

    private RadioResultBinding(
            @NonNull LinearLayout rootView, @NonNull TextView radioResult) {
        this.rootView = rootView;
        this.radioResult = radioResult;
    }

    /**
     * Same view as getRoot, kept as LinearLayout.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Bind radio result binding.
     *
     * @param rootView the root view
     * @return the radio result binding
     */
    @NonNull
    public static RadioResultBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so the error can name the missing view.
        int id;
        // With only one lookup, breaking out here always means radio_result was absent, so the
        // message names it.
        missingId: {
            id = R.id.radio_result;
            TextView radioResult = ViewBindings.findChildViewById(rootView, id);
            if (radioResult == null) {
                break missingId;
            }

            // rootView itself must be a LinearLayout or the cast throws ClassCastException.
            return new RadioResultBinding((LinearLayout) rootView, radioResult);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

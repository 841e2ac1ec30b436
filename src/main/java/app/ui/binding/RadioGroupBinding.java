/*
 * Holds typed references to a radio selection screen: a RadioGroup with two RadioButtons and a
 * confirm Button, all under one LinearLayout root. The only way to build it is bind, which looks
 * up each child by its id in a fixed order. It either returns a fully filled instance or throws,
 * naming the first child it could not find. After construction every field is final and non-null,
 * so callers can read them without checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class RadioGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioGroup radioGroupSelect;
    @NonNull
    public final RadioButton radioMe;
    @NonNull
    public final RadioButton radioSomeoneElse;
    @NonNull
    public final Button validateRadioGroup;

    private RadioGroupBinding(
            @NonNull LinearLayout rootView, @NonNull RadioGroup radioGroupSelect,
            @NonNull RadioButton radioMe, @NonNull RadioButton radioSomeoneElse,
            @NonNull Button validateRadioGroup) {
        this.rootView = rootView;
        this.radioGroupSelect = radioGroupSelect;
        this.radioMe = radioMe;
        this.radioSomeoneElse = radioSomeoneElse;
        this.validateRadioGroup = validateRadioGroup;
    }

    /**
     * Returns the same object as getRoot, typed as LinearLayout so callers need no cast.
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
     * Bind radio group binding.
     *
     * @param rootView the root view
     * @return the radio group binding
     */
    @NonNull
    public static RadioGroupBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so the error can name the missing view.
        int id;
        // Each failed lookup breaks out of this block to the throw below, skipping the return;
        // e.g. if radio_group_select is found but radio_me is not, id still holds the radio_me id
        // and the message names that view.
        missingId: {
            id = R.id.radio_group_select;
            RadioGroup radioGroupSelect = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupSelect == null) {
                break missingId;
            }

            id = R.id.radio_me;
            RadioButton radioMe = ViewBindings.findChildViewById(rootView, id);
            if (radioMe == null) {
                break missingId;
            }

            id = R.id.radio_someone_else;
            RadioButton radioSomeoneElse = ViewBindings.findChildViewById(rootView, id);
            if (radioSomeoneElse == null) {
                break missingId;
            }

            id = R.id.validate_radio_group;
            Button validateRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (validateRadioGroup == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new RadioGroupBinding((LinearLayout) rootView, radioGroupSelect, radioMe,
                    radioSomeoneElse, validateRadioGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

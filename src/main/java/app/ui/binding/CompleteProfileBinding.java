/*
 * Binds the activity_complete_profile layout, with a LinearLayout root, to typed fields for a
 * TextView, two EditTexts, an ImageView, a ScrollView, a LinearLayout and a Button. Views are
 * either created by inflate, which calls bind, or supplied by the caller directly to bind. bind
 * finds all seven children in declaration order. The first one missing ends the search and
 * produces a NullPointerException whose message names that resource id, so a partly filled binding
 * is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class CompleteProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView under id add_profile_image, whereas AskPhoneBinding binds the same id name as a
   * ConstraintLayout; the type follows each layout file.
   */
  @NonNull
  public final TextView addProfileImage;

  @NonNull
  public final EditText phone;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final EditText pseudo;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A LinearLayout, not a Button, so taps on it need a click listener on the layout itself.
   */
  @NonNull
  public final LinearLayout skipStep;

  @NonNull
  public final Button validate;

  private CompleteProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addProfileImage, @NonNull EditText phone, @NonNull ImageView profileImage,
      @NonNull EditText pseudo, @NonNull ScrollView scrollView, @NonNull LinearLayout skipStep,
      @NonNull Button validate) {
    this.rootView = rootView;
    this.addProfileImage = addProfileImage;
    this.phone = phone;
    this.profileImage = profileImage;
    this.pseudo = pseudo;
    this.scrollView = scrollView;
    this.skipStep = skipStep;
    this.validate = validate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it is added to the parent below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompleteProfileBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_profile_image;
      TextView addProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (addProfileImage == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.pseudo;
      EditText pseudo = ViewBindings.findChildViewById(rootView, id);
      if (pseudo == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.skip_step;
      LinearLayout skipStep = ViewBindings.findChildViewById(rootView, id);
      if (skipStep == null) {
        break missingId;
      }

      id = R.id.validate;
      Button validate = ViewBindings.findChildViewById(rootView, id);
      if (validate == null) {
        break missingId;
      }

      return new CompleteProfileBinding((LinearLayout) rootView, addProfileImage, phone,
          profileImage, pseudo, scrollView, skipStep, validate);
    }
    // For example, if pseudo is missing while add_profile_image, phone and profile_image were
    // found, id still equals R.id.pseudo here and the message ends with that entry's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

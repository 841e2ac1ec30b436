/*
 * Binds the activity_ask_phone layout, whose root is a ConstraintLayout, to typed fields for a
 * nested ConstraintLayout, a CardView, an ImageView, a ScrollView and a Button. Both inflate
 * overloads create the view tree and pass it to bind, which is also the entry point for an
 * existing tree. bind checks the five children in order and either returns a fully populated
 * binding or throws NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class AskPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a ConstraintLayout found under id add_profile_image; CompleteProfileBinding binds the
   * same id name as a TextView, so each layout decides the type.
   */
  @NonNull
  public final ConstraintLayout addProfileImage;

  @NonNull
  public final CardView backAskPhone;

  @NonNull
  public final ImageView phoneImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button validateAskPhone;

  private AskPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addProfileImage, @NonNull CardView backAskPhone,
      @NonNull ImageView phoneImage, @NonNull ScrollView scrollView,
      @NonNull Button validateAskPhone) {
    this.rootView = rootView;
    this.addProfileImage = addProfileImage;
    this.backAskPhone = backAskPhone;
    this.phoneImage = phoneImage;
    this.scrollView = scrollView;
    this.validateAskPhone = validateAskPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AskPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater creates no layout params for the root, so the root's
    // layout_ attributes from XML are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ask_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskPhoneBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_profile_image;
      ConstraintLayout addProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (addProfileImage == null) {
        break missingId;
      }

      id = R.id.back_ask_phone;
      CardView backAskPhone = ViewBindings.findChildViewById(rootView, id);
      if (backAskPhone == null) {
        break missingId;
      }

      id = R.id.phone_image;
      ImageView phoneImage = ViewBindings.findChildViewById(rootView, id);
      if (phoneImage == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.validate_ask_phone;
      Button validateAskPhone = ViewBindings.findChildViewById(rootView, id);
      if (validateAskPhone == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new AskPhoneBinding((ConstraintLayout) rootView, addProfileImage, backAskPhone,
          phoneImage, scrollView, validateAskPhone);
    }
    // id is always assigned here, because every break follows an assignment to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

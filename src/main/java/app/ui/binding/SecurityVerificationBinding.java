/*
 * Binds the activity_security_verification layout, a LinearLayout root with a Button and a
 * TextView. inflate builds the tree and hands it to bind, which checks both children by id and
 * throws NullPointerException naming the first missing one, so a returned binding always has both
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class SecurityVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button acceptSecurityVerification;

  /**
   * Typed as TextView, so the layout must use a TextView or a subclass for id
   * cancel_security_verification.
   */
  @NonNull
  public final TextView cancelSecurityVerification;

  private SecurityVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull Button acceptSecurityVerification, @NonNull TextView cancelSecurityVerification) {
    this.rootView = rootView;
    this.acceptSecurityVerification = acceptSecurityVerification;
    this.cancelSecurityVerification = cancelSecurityVerification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it below when attachToParent is
    // true, and a null parent in that case makes addView throw.
    View root = inflater.inflate(R.layout.activity_security_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityVerificationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.accept_security_verification;
      Button acceptSecurityVerification = ViewBindings.findChildViewById(rootView, id);
      if (acceptSecurityVerification == null) {
        break missingId;
      }

      id = R.id.cancel_security_verification;
      TextView cancelSecurityVerification = ViewBindings.findChildViewById(rootView, id);
      if (cancelSecurityVerification == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires the layout's top element to be
      // a LinearLayout.
      return new SecurityVerificationBinding((LinearLayout) rootView, acceptSecurityVerification,
          cancelSecurityVerification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

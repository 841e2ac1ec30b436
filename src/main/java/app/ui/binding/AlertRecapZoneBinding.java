/*
 * Binds the activity_alert_recap_zone layout, a LinearLayout root with two LinearLayout
 * containers, a CardView, a Spinner, a ScrollView, a TextView and a Button. inflate creates the
 * tree from the layout resource and delegates to bind. bind finds the seven children by id in
 * declaration order and constructs the binding only when all are present. If any is absent it
 * throws NullPointerException with the resource name of the first missing id, so the message
 * points at the layout element to restore.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class AlertRecapZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout although its id is button_15; the layout element with that id must be a
   * LinearLayout or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout button15Layout;

  @NonNull
  public final LinearLayout button18Layout;

  /**
   * Bound from the id close_btn, so layout edits must keep that id on a CardView.
   */
  @NonNull
  public final CardView closeCard;

  @NonNull
  public final Spinner openListZone;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textSaferAlertZone;

  @NonNull
  public final Button validateZone;

  private AlertRecapZoneBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout button15Layout, @NonNull LinearLayout button18Layout,
      @NonNull CardView closeCard, @NonNull Spinner openListZone, @NonNull ScrollView scrollView,
      @NonNull TextView textSaferAlertZone, @NonNull Button validateZone) {
    this.rootView = rootView;
    this.button15Layout = button15Layout;
    this.button18Layout = button18Layout;
    this.closeCard = closeCard;
    this.openListZone = openListZone;
    this.scrollView = scrollView;
    this.textSaferAlertZone = textSaferAlertZone;
    this.validateZone = validateZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRecapZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRecapZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params here; attaching is done separately
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_alert_recap_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRecapZoneBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_15;
      LinearLayout button15Layout = ViewBindings.findChildViewById(rootView, id);
      if (button15Layout == null) {
        break missingId;
      }

      id = R.id.button_18;
      LinearLayout button18Layout = ViewBindings.findChildViewById(rootView, id);
      if (button18Layout == null) {
        break missingId;
      }

      id = R.id.close_btn;
      CardView closeCard = ViewBindings.findChildViewById(rootView, id);
      if (closeCard == null) {
        break missingId;
      }

      id = R.id.open_list_zone;
      Spinner openListZone = ViewBindings.findChildViewById(rootView, id);
      if (openListZone == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_safer_alert_zone;
      TextView textSaferAlertZone = ViewBindings.findChildViewById(rootView, id);
      if (textSaferAlertZone == null) {
        break missingId;
      }

      id = R.id.validate_zone;
      Button validateZone = ViewBindings.findChildViewById(rootView, id);
      if (validateZone == null) {
        break missingId;
      }

      return new AlertRecapZoneBinding((LinearLayout) rootView, button15Layout, button18Layout,
          closeCard, openListZone, scrollView, textSaferAlertZone, validateZone);
    }
    // The labeled block lets each failed lookup jump here with id still set to that lookup, so one
    // error path serves all seven views; getResourceName turns the int id into a readable
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

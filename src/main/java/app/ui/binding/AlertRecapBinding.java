/*
 * Binds the activity_alert_recap layout: a LinearLayout root holding three TextViews, a Button and
 * two included sub-layouts that get their own nested bindings. inflate builds the view tree and
 * passes it to bind. bind looks up each child by id in a fixed order, stops at the first one
 * missing and throws a NullPointerException naming that id. For the two includes, the found view
 * is handed to RadioGroupBinding.bind and RadioResultBinding.bind, so both nested bindings must be
 * created before this one is.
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

public final class AlertRecapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertLevel;

  @NonNull
  public final Button btnChat;

  @NonNull
  public final TextView cancelAlert;

  /**
   * Built from the view with id include_info_complementary_alert; the id and the field name
   * differ, so search by the id when editing the layout.
   */
  @NonNull
  public final RadioGroupBinding complementaryAlert;

  @NonNull
  public final RadioResultBinding complementaryAlertComplete;

  @NonNull
  public final TextView textSaferAlertRecap;

  private AlertRecapBinding(@NonNull LinearLayout rootView, @NonNull TextView alertLevel,
      @NonNull Button btnChat, @NonNull TextView cancelAlert,
      @NonNull RadioGroupBinding complementaryAlert,
      @NonNull RadioResultBinding complementaryAlertComplete,
      @NonNull TextView textSaferAlertRecap) {
    this.rootView = rootView;
    this.alertLevel = alertLevel;
    this.btnChat = btnChat;
    this.cancelAlert = cancelAlert;
    this.complementaryAlert = complementaryAlert;
    this.complementaryAlertComplete = complementaryAlertComplete;
    this.textSaferAlertRecap = textSaferAlertRecap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRecapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRecapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the parent only supplies layout params; the add happens
    // below when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_alert_recap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRecapBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alert_level;
      TextView alertLevel = ViewBindings.findChildViewById(rootView, id);
      if (alertLevel == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      Button btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.cancel_alert;
      TextView cancelAlert = ViewBindings.findChildViewById(rootView, id);
      if (cancelAlert == null) {
        break missingId;
      }

      id = R.id.include_info_complementary_alert;
      View include_info_complementary_alert = ViewBindings.findChildViewById(rootView, id);
      if (include_info_complementary_alert == null) {
        break missingId;
      }
      // Only reached when the include root exists; any exception thrown by the nested bind is not
      // caught here and does not go through the missingId path below.
      RadioGroupBinding complementaryAlert = RadioGroupBinding.bind(include_info_complementary_alert
          );

      id = R.id.include_info_complementary_alert_complete;
      View include_info_complementary_alert_complete = ViewBindings.findChildViewById(rootView, id);
      if (include_info_complementary_alert_complete == null) {
        break missingId;
      }
      RadioResultBinding complementaryAlertComplete = RadioResultBinding.bind(include_info_complementary_alert_complete
          );

      id = R.id.text_safer_alert_recap;
      TextView textSaferAlertRecap = ViewBindings.findChildViewById(rootView, id);
      if (textSaferAlertRecap == null) {
        break missingId;
      }

      return new AlertRecapBinding((LinearLayout) rootView, alertLevel, btnChat, cancelAlert,
          complementaryAlert, complementaryAlertComplete, textSaferAlertRecap);
    }
    // Reached only through a break, with id still holding the first lookup that returned null; for
    // example, if alert_level was found but btn_chat is absent, id is R.id.btn_chat and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

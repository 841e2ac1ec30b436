/*
 * Binds the activity_chat layout: a ConstraintLayout root with two ImageViews, an EditText, a
 * LinearLayout with id layout_send and a RecyclerView. inflate and bind follow one contract: bind
 * resolves all five children by id in the order listed and returns only when none is null;
 * otherwise it throws NullPointerException carrying the resource name of the first absent id.
 * Fields are final and public, so callers read them directly after binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class ChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * An ImageView, not a Button, despite the id btn_send_button; click handling has to be set on it
   * as on a plain view.
   */
  @NonNull
  public final ImageView btnSendButton;

  @NonNull
  public final EditText inputMessage;

  @NonNull
  public final LinearLayout layoutSend;

  @NonNull
  public final RecyclerView recyclerChat;

  private ChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView btnSendButton, @NonNull EditText inputMessage,
      @NonNull LinearLayout layoutSend, @NonNull RecyclerView recyclerChat) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnSendButton = btnSendButton;
    this.inputMessage = inputMessage;
    this.layoutSend = layoutSend;
    this.recyclerChat = recyclerChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is forwarded as false so the view is never added twice; the explicit addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_send_button;
      ImageView btnSendButton = ViewBindings.findChildViewById(rootView, id);
      if (btnSendButton == null) {
        break missingId;
      }

      id = R.id.input_message;
      EditText inputMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.layout_send;
      LinearLayout layoutSend = ViewBindings.findChildViewById(rootView, id);
      if (layoutSend == null) {
        break missingId;
      }

      id = R.id.recycler_chat;
      RecyclerView recyclerChat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChat == null) {
        break missingId;
      }

      // Constructed only after all five lookups pass; the root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new ChatBinding((ConstraintLayout) rootView, backBtn, btnSendButton, inputMessage,
          layoutSend, recyclerChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

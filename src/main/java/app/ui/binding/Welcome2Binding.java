/*
 * Binds the activity_welcome_2 layout, a ConstraintLayout root with a LinearLayout, a CardView and
 * a RecyclerView. inflate creates the views from the layout and calls bind. bind looks up the
 * three children in order and returns a binding only when all exist, otherwise it throws
 * NullPointerException with the first missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class Welcome2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final CardView backSdkMain;

  @NonNull
  public final RecyclerView recyclerViewListEvents;

  private Welcome2Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout appBar,
      @NonNull CardView backSdkMain, @NonNull RecyclerView recyclerViewListEvents) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backSdkMain = backSdkMain;
    this.recyclerViewListEvents = recyclerViewListEvents;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Welcome2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are generated for the root, so its XML sizes take effect
    // only once it is attached to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Welcome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forwarded as false so inflate never adds the view twice; the explicit
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Welcome2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up child so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_bar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back_sdk_main;
      CardView backSdkMain = ViewBindings.findChildViewById(rootView, id);
      if (backSdkMain == null) {
        break missingId;
      }

      id = R.id.recycler_view_list_events;
      RecyclerView recyclerViewListEvents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewListEvents == null) {
        break missingId;
      }

      // Reached only after all three lookups passed; the cast requires the layout's top element to
      // be a ConstraintLayout.
      return new Welcome2Binding((ConstraintLayout) rootView, appBar, backSdkMain,
          recyclerViewListEvents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

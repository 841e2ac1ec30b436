/*
 * Binds the activity_navigation_engine layout, a ConstraintLayout root holding a CardView, a
 * FragmentContainerView and a Material BottomNavigationView. inflate creates the tree and passes
 * it to bind. bind resolves the three children by id and builds the binding, or throws
 * NullPointerException naming the first id not found. The fragment container and the bottom
 * navigation view are only exposed as fields; this class does no wiring between them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velrolio.participants.R;

public final class NavigationEngineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView backSdk;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final BottomNavigationView navView;

  private NavigationEngineBinding(@NonNull ConstraintLayout rootView, @NonNull CardView backSdk,
      @NonNull FragmentContainerView navHostFragment, @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.backSdk = backSdk;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationEngineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params; the add
    // below runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_navigation_engine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationEngineBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back_sdk;
      CardView backSdk = ViewBindings.findChildViewById(rootView, id);
      if (backSdk == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires a ConstraintLayout root.
      return new NavigationEngineBinding((ConstraintLayout) rootView, backSdk, navHostFragment,
          navView);
    }
    // The lookup order back_sdk, nav_host_fragment, nav_view decides which id is reported when
    // several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the LinearLayout root of the activity_alert_level layout and to its
 * three LinearLayout children with ids level_1, level_2 and level_3. Callers either call inflate,
 * which builds the view tree and hands it to bind, or call bind on a tree they already have. bind
 * resolves every child before it constructs the object, so a returned binding never has a null
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class AlertLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout level1;

  @NonNull
  public final LinearLayout level2;

  @NonNull
  public final LinearLayout level3;

  private AlertLevelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout level1,
      @NonNull LinearLayout level2, @NonNull LinearLayout level3) {
    this.rootView = rootView;
    this.level1 = level1;
    this.level2 = level2;
    this.level3 = level3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false lets the parent supply layout params,
    // while adding the view is left to the next step; when attachToParent is true the parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_alert_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertLevelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.level_1;
      LinearLayout level1 = ViewBindings.findChildViewById(rootView, id);
      if (level1 == null) {
        break missingId;
      }

      id = R.id.level_2;
      LinearLayout level2 = ViewBindings.findChildViewById(rootView, id);
      if (level2 == null) {
        break missingId;
      }

      id = R.id.level_3;
      LinearLayout level3 = ViewBindings.findChildViewById(rootView, id);
      if (level3 == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded; the cast throws ClassCastException if the
      // layout's top element is not a LinearLayout.
      return new AlertLevelBinding((LinearLayout) rootView, level1, level2, level3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a zone detail screen: a ConstraintLayout root holding a close ImageView, a Button, a
 * ScrollView, description and name TextViews, and a zone ImageView. inflate builds the view tree
 * from the activity_zone_detail layout and hands its root to bind. bind resolves the six children
 * by id and either returns a complete binding or throws, naming the first missing one. Callers use
 * getRoot or getRootLayout as the content view and read the public fields to reach each child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class ZoneDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeBtn;
    @NonNull
    public final Button festivalPlan;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView zoneDescription;
    @NonNull
    public final ImageView zoneImage;
    @NonNull
    public final TextView zoneName;

    private ZoneDetailBinding(
            @NonNull ConstraintLayout rootView, @NonNull ImageView closeBtn,
            @NonNull Button festivalPlan, @NonNull ScrollView scrollView,
            @NonNull TextView zoneDescription, @NonNull ImageView zoneImage,
            @NonNull TextView zoneName) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.festivalPlan = festivalPlan;
        this.scrollView = scrollView;
        this.zoneDescription = zoneDescription;
        this.zoneImage = zoneImage;
        this.zoneName = zoneName;
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate zone detail binding.
     *
     * @param inflater the inflater
     * @return the zone detail binding
     */
    @NonNull
    public static ZoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are dropped and the caller must
        // attach the returned root itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate zone detail binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     *
     * @return the zone detail binding
     */
    @NonNull
    public static ZoneDetailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is fixed to false because LayoutInflater would otherwise return the parent rather
        // than this layout's root, breaking the bind call below; the parent still supplies layout
        // params.
        View root = inflater.inflate(R.layout.activity_zone_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind zone detail binding.
     *
     * @param rootView the root view
     * @return the zone detail binding
     */
    @NonNull
    public static ZoneDetailBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so the error can name the missing view.
        int id;
        // The six lookups run in a fixed order and stop at the first null; e.g. a layout with
        // every view except zone_description and zone_image reports zone_description, as id was
        // last set to it before the break.
        missingId: {
            id = R.id.close_btn;
            ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.festival_plan;
            Button festivalPlan = ViewBindings.findChildViewById(rootView, id);
            if (festivalPlan == null) {
                break missingId;
            }

            // findChildViewById searches the descendants of rootView, so a view nested deeper, for
            // instance inside this ScrollView, is still found.
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.zone_description;
            TextView zoneDescription = ViewBindings.findChildViewById(rootView, id);
            if (zoneDescription == null) {
                break missingId;
            }

            id = R.id.zone_image;
            ImageView zoneImage = ViewBindings.findChildViewById(rootView, id);
            if (zoneImage == null) {
                break missingId;
            }

            id = R.id.zone_name;
            TextView zoneName = ViewBindings.findChildViewById(rootView, id);
            if (zoneName == null) {
                break missingId;
            }

            return new ZoneDetailBinding((ConstraintLayout) rootView, closeBtn, festivalPlan,
                    scrollView, zoneDescription, zoneImage, zoneName);
        }
        // getResourceName turns the int id into its package:type/name form so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

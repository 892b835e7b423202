/*
 * Gives typed access to the turbine details screen from activity_turbine_details: a toolbar, a
 * location label, a blade spinner, a defect count label, a defect list and an add-defect button.
 * inflate creates the layout detached, optionally attaches it to a parent, then hands the root to
 * bind. bind resolves the six children in a fixed order, and only if all are present does it build
 * the binding; otherwise it throws naming the first one missing. Fields are final and set once, so
 * callers always reach the same view instances through this object.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

public final class ActivityTurbineDetailsBinding implements ViewBinding {
    /**
     * Top view of the layout, exposed by getRoot; the cast in bind requires a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BladeInspectorToolbar bladeInspectorToolbar;

    @NonNull
    public final AppCompatButton btnAddDefect;

    @NonNull
    public final RecyclerView rvDefects;

    @NonNull
    public final AppCompatSpinner spinnerBlades;

    @NonNull
    public final AppCompatTextView tvDefectsCount;

    @NonNull
    public final AppCompatTextView tvTurbineLocation;

    /**
     * Only bind creates instances, after checking every view for null.
     */
    private ActivityTurbineDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull BladeInspectorToolbar bladeInspectorToolbar,
            @NonNull AppCompatButton btnAddDefect, @NonNull RecyclerView rvDefects,
            @NonNull AppCompatSpinner spinnerBlades, @NonNull AppCompatTextView tvDefectsCount,
            @NonNull AppCompatTextView tvTurbineLocation) {
        this.rootView = rootView;
        this.bladeInspectorToolbar = bladeInspectorToolbar;
        this.btnAddDefect = btnAddDefect;
        this.rvDefects = rvDefects;
        this.spinnerBlades = spinnerBlades;
        this.tvDefectsCount = tvDefectsCount;
        this.tvTurbineLocation = tvTurbineLocation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTurbineDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTurbineDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so that root is its own top view; with true,
        // LayoutInflater would return parent and bind would inspect the wrong view.
        View root = inflater.inflate(R.layout.activity_turbine_details, parent, false);
        // parent is used without a null check here, so attachToParent true needs a non-null
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTurbineDetailsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every lookup sets id before searching and breaks out on null, leaving id equal to the
        // first missing view. Example: if spinner_blades is absent, the toolbar, btn_add_defect
        // and rv_defects lookups succeed, then the break leaves id as R.id.spinner_blades for the
        // error.
        missingId: {
            id = R.id.blade_inspector_toolbar;
            BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bladeInspectorToolbar == null) {
                break missingId;
            }

            id = R.id.btn_add_defect;
            AppCompatButton btnAddDefect = ViewBindings.findChildViewById(rootView, id);
            if (btnAddDefect == null) {
                break missingId;
            }

            id = R.id.rv_defects;
            RecyclerView rvDefects = ViewBindings.findChildViewById(rootView, id);
            if (rvDefects == null) {
                break missingId;
            }

            id = R.id.spinner_blades;
            AppCompatSpinner spinnerBlades = ViewBindings.findChildViewById(rootView, id);
            if (spinnerBlades == null) {
                break missingId;
            }

            id = R.id.tv_defects_count;
            AppCompatTextView tvDefectsCount = ViewBindings.findChildViewById(rootView, id);
            if (tvDefectsCount == null) {
                break missingId;
            }

            id = R.id.tv_turbine_location;
            AppCompatTextView tvTurbineLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvTurbineLocation == null) {
                break missingId;
            }

            // Runs only after all six lookups returned views; a non-LinearLayout root raises
            // ClassCastException.
            return new ActivityTurbineDetailsBinding((LinearLayout) rootView, bladeInspectorToolbar,
                    btnAddDefect, rvDefects, spinnerBlades, tvDefectsCount, tvTurbineLocation);
        }
        // Looks up the resource name of the failing id so the message identifies the view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

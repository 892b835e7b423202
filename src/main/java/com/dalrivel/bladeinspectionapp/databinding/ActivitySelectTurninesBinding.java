/*
 * Gives typed access to the views of the activity_select_turnines layout, including a toolbar, a
 * search box with its progress bar, a checkbox, a list and a next button. inflate builds that
 * layout detached, attaches it only if asked, and hands its root to bind. bind looks up the nine
 * required children by id, in a fixed order, and throws on the first one missing. Fields are final
 * and assigned once in the private constructor, so a binding always refers to the same views it
 * was built with.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;

public final class ActivitySelectTurninesBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; it must be a LinearLayout or the cast in
     * bind fails.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BladeInspectorToolbar bladeInspectorToolbar;

    @NonNull
    public final LinearLayout btnNext;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final AppCompatEditText etSearch;

    @NonNull
    public final FrameLayout layout;

    @NonNull
    public final LinearLayout layoutSearch;

    @NonNull
    public final ProgressBar pbSearch;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView textTest;

    /**
     * Only bind calls this, so each argument has already been checked for null.
     */
    private ActivitySelectTurninesBinding(@NonNull LinearLayout rootView,
            @NonNull BladeInspectorToolbar bladeInspectorToolbar, @NonNull LinearLayout btnNext,
            @NonNull CheckBox checkbox, @NonNull AppCompatEditText etSearch,
            @NonNull FrameLayout layout, @NonNull LinearLayout layoutSearch,
            @NonNull ProgressBar pbSearch, @NonNull RecyclerView recyclerView,
            @NonNull AppCompatTextView textTest) {
        this.rootView = rootView;
        this.bladeInspectorToolbar = bladeInspectorToolbar;
        this.btnNext = btnNext;
        this.checkbox = checkbox;
        this.etSearch = etSearch;
        this.layout = layout;
        this.layoutSearch = layoutSearch;
        this.pbSearch = pbSearch;
        this.recyclerView = recyclerView;
        this.textTest = textTest;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectTurninesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectTurninesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the return value as the layout's own root; with true,
        // LayoutInflater would return parent, and bind would look up ids from the wrong view.
        View root = inflater.inflate(R.layout.activity_select_turnines, parent, false);
        // Attaching is done by hand after inflating; a null parent with attachToParent true fails
        // at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectTurninesBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup first stores its id, then breaks out on null, so the code after the block
        // always sees the id that failed. For example, a layout lacking et_search passes the
        // toolbar, btn_next and checkbox lookups, then breaks with id equal to R.id.et_search.
        missingId: {
            id = R.id.blade_inspector_toolbar;
            BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bladeInspectorToolbar == null) {
                break missingId;
            }

            id = R.id.btn_next;
            LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            // A CheckBox found here is the only non-layout, non-text control this binding exposes
            // besides the toolbar; its type must match the layout, since the lookup result is
            // assigned without a check.
            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.et_search;
            AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.layout;
            FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.layout_search;
            LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }

            id = R.id.pb_search;
            ProgressBar pbSearch = ViewBindings.findChildViewById(rootView, id);
            if (pbSearch == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.text_test;
            AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
            if (textTest == null) {
                break missingId;
            }

            // Only reachable once all nine views are non-null; a root that is not a LinearLayout
            // raises ClassCastException here.
            return new ActivitySelectTurninesBinding((LinearLayout) rootView, bladeInspectorToolbar,
                    btnNext, checkbox, etSearch, layout, layoutSearch, pbSearch, recyclerView,
                    textTest);
        }
        // The resource name of the failing id goes into the message so a broken layout is reported
        // by view name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

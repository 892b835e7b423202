/*
 * Holds typed references to the views of the select-site screen layout, so callers reach them
 * without their own lookups. Either inflate overload builds the layout from
 * R.layout.activity_select_site and passes its root to bind. bind can also be called directly on a
 * view inflated elsewhere; it finds each of the nine child views by id and fails on the first one
 * that is absent. Once built, the object does not change: every field is final and set only in the
 * private constructor, and getRoot returns the same LinearLayout on each call.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivitySelectSiteBinding implements ViewBinding {
    /**
     * The layout's own top view, exposed only through getRoot; bind casts the given root to
     * LinearLayout, so the layout must have one at its top.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BladeInspectorToolbar bladeInspectorToolbar;

    @NonNull
    public final LinearLayout createSite;

    @NonNull
    public final AppCompatEditText etSearch;

    @NonNull
    public final FrameLayout layout;

    @NonNull
    public final LinearLayout layoutSearch;

    @NonNull
    public final ProgressBar pbSearch;

    @NonNull
    public final FrameLayout progress;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView textTest;

    /**
     * Private so instances come only from bind, which reaches this call only after every lookup
     * returned a non-null view.
     */
    private ActivitySelectSiteBinding(@NonNull LinearLayout rootView,
            @NonNull BladeInspectorToolbar bladeInspectorToolbar,
            @NonNull LinearLayout createSite, @NonNull AppCompatEditText etSearch,
            @NonNull FrameLayout layout, @NonNull LinearLayout layoutSearch,
            @NonNull ProgressBar pbSearch, @NonNull FrameLayout progress,
            @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView textTest) {
        this.rootView = rootView;
        this.bladeInspectorToolbar = bladeInspectorToolbar;
        this.createSite = createSite;
        this.etSearch = etSearch;
        this.layout = layout;
        this.layoutSearch = layoutSearch;
        this.pbSearch = pbSearch;
        this.progress = progress;
        this.recyclerView = recyclerView;
        this.textTest = textTest;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and the caller
     * is left to place getRoot() itself.
     */
    @NonNull
    public static ActivitySelectSiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectSiteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached because, with attachToRoot true, LayoutInflater
        // returns the parent instead of the layout's root, and bind would then search and cast the
        // wrong view; a non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_select_site, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectSiteBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labelled block lets any failed lookup jump past the constructor call. id always
        // holds the id tried last, so after a break it names the first missing view: if
        // create_site is absent, the toolbar lookup succeeds, id becomes R.id.create_site, the
        // null check breaks, and the error names create_site.
        missingId: {
            id = R.id.blade_inspector_toolbar;
            BladeInspectorToolbar bladeInspectorToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bladeInspectorToolbar == null) {
                break missingId;
            }

            id = R.id.create_site;
            LinearLayout createSite = ViewBindings.findChildViewById(rootView, id);
            if (createSite == null) {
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

            id = R.id.progress;
            FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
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

            // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
            // the given root is not a LinearLayout.
            return new ActivitySelectSiteBinding((LinearLayout) rootView, bladeInspectorToolbar,
                    createSite, etSearch, layout, layoutSearch, pbSearch, progress, recyclerView,
                    textTest);
        }
        // Turns the numeric id into its resource name so the exception says which view the layout
        // lacks, rather than giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_tools layout: a LinearLayout root with a toolbar and a RecyclerView. inflate
 * builds the layout without attaching, adds it to a parent only on request, and calls bind. bind
 * finds the two children by id and throws, naming the first missing one, if either is absent.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ActivityToolsBinding implements ViewBinding {
    /**
     * Root view returned by getRoot; bind requires it to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvTools;

    @NonNull
    public final Toolbar toolbar;

    private ActivityToolsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTools,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.rvTools = rvTools;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityToolsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the result is the layout root; a null parent combined with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityToolsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // rv_tools is checked before toolbar, so if both are missing the error names rv_tools; id
        // keeps the last tried id for the message.
        missingId: {
            id = R.id.rv_tools;
            RecyclerView rvTools = ViewBindings.findChildViewById(rootView, id);
            if (rvTools == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only once both views are non-null; the cast fails for a root that is not a
            // LinearLayout.
            return new ActivityToolsBinding((LinearLayout) rootView, rvTools, toolbar);
        }
        // Converts the failing id into a resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

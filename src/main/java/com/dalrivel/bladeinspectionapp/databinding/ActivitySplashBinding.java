/*
 * Wraps the splash layout, activity_splash, whose top view is a FrameLayout holding a toolbar, a
 * progress area with a bar and text, and a PoweredByView. inflate creates the layout detached,
 * optionally adds it to a parent, then calls bind. bind resolves the five children by id and
 * throws if any is absent, naming the first one missing. All view fields are final and set once,
 * so the binding stays tied to one inflated tree.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.PoweredByView;

public final class ActivitySplashBinding implements ViewBinding {
    /**
     * Top of the splash layout; bind requires the root it receives to be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PoweredByView poweredByView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayoutCompat progressContainer;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private; bind is the only caller and passes only non-null views.
     */
    private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull PoweredByView poweredByView,
            @NonNull ProgressBar progressBar, @NonNull LinearLayoutCompat progressContainer,
            @NonNull TextView progressText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.poweredByView = poweredByView;
        this.progressBar = progressBar;
        this.progressContainer = progressContainer;
        this.progressText = progressText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the result the layout's root rather than parent,
        // which is what bind expects to search and cast.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        // Requires a non-null parent when true, because addView is invoked on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in a fixed order and stop at the first null; id then still holds that view's
        // id. If progressText were missing, poweredByView, progressBar and progressContainer would
        // be found first, and the error would name progressText.
        missingId: {
            id = R.id.poweredByView;
            PoweredByView poweredByView = ViewBindings.findChildViewById(rootView, id);
            if (poweredByView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressContainer;
            LinearLayoutCompat progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = R.id.progressText;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all five views were found; the cast fails with ClassCastException
            // for a non-FrameLayout root.
            return new ActivitySplashBinding((FrameLayout) rootView, poweredByView, progressBar,
                    progressContainer, progressText, toolbar);
        }
        // Reports the missing view by its resource name rather than its numeric id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

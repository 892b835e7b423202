/*
 * Binds the activity_sync_statistic layout, a LinearLayout root holding an AppBarLayout and a
 * FrameLayout named activitySyncStatistic. inflate builds the layout detached, attaches it on
 * request, and passes the root to bind. bind requires both children to be present and throws
 * naming the first one not found.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySyncStatisticBinding implements ViewBinding {
    /**
     * Layout root handed back by getRoot; bind casts to LinearLayout, so the layout's top view
     * must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout activitySyncStatistic;

    @NonNull
    public final AppBarLayout appbar;

    private ActivitySyncStatisticBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout activitySyncStatistic, @NonNull AppBarLayout appbar) {
        this.rootView = rootView;
        this.activitySyncStatistic = activitySyncStatistic;
        this.appbar = appbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySyncStatisticBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySyncStatisticBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept detached so the return value is this layout's root and not parent; parent, if
        // given, only supplies layout params here.
        View root = inflater.inflate(R.layout.activity_sync_statistic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySyncStatisticBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A null from either lookup breaks out with id still set to the view that failed, so a
        // missing appbar is reported as appbar even though activitySyncStatistic was found.
        missingId: {
            id = R.id.activitySyncStatistic;
            FrameLayout activitySyncStatistic = ViewBindings.findChildViewById(rootView, id);
            if (activitySyncStatistic == null) {
                break missingId;
            }

            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            // Only reached when both children exist.
            return new ActivitySyncStatisticBinding((LinearLayout) rootView, activitySyncStatistic,
                    appbar);
        }
        // Names the missing view in the exception, using its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds one checklist item layout, checklist_list_item, whose LinearLayout root holds a header, a
 * description, a photo count, a spinner, an alert icon and a view called checkListItemStub.
 * inflate builds the layout detached, adds it to a parent only when asked, and passes the root to
 * bind. bind finds all six children by id and throws, naming the first one absent, if any is
 * missing. Each binding keeps final references to one inflated item, so a caller that inflates
 * several items gets a separate binding for each.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ChecklistListItemBinding implements ViewBinding {
    /**
     * Root of this item, returned by getRoot; bind casts to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView checkListItemAlertIcon;

    @NonNull
    public final TextView checkListItemDescription;

    @NonNull
    public final TextView checkListItemHeader;

    @NonNull
    public final TextView checkListItemPhotoQty;

    @NonNull
    public final Spinner checkListItemSpinner;

    /**
     * Typed as plain View, so bind accepts any view class under this id, and callers get only View
     * methods through this field.
     */
    @NonNull
    public final View checkListItemStub;

    /**
     * Private; bind passes only views it has confirmed are non-null.
     */
    private ChecklistListItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView checkListItemAlertIcon, @NonNull TextView checkListItemDescription,
            @NonNull TextView checkListItemHeader, @NonNull TextView checkListItemPhotoQty,
            @NonNull Spinner checkListItemSpinner, @NonNull View checkListItemStub) {
        this.rootView = rootView;
        this.checkListItemAlertIcon = checkListItemAlertIcon;
        this.checkListItemDescription = checkListItemDescription;
        this.checkListItemHeader = checkListItemHeader;
        this.checkListItemPhotoQty = checkListItemPhotoQty;
        this.checkListItemSpinner = checkListItemSpinner;
        this.checkListItemStub = checkListItemStub;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecklistListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while not attaching gives the root layout params derived from that
        // container without adding it there; returning the layout root rather than parent is what
        // bind needs.
        View root = inflater.inflate(R.layout.checklist_list_item, parent, false);
        // Only here is the item added to parent, which must then be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecklistListItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups stop at the first null, and id is left holding that view's id. If
        // checkListItemPhotoQty were missing, the alert icon, description and header would be
        // found, then the break would leave id as R.id.checkListItemPhotoQty.
        missingId: {
            id = R.id.checkListItemAlertIcon;
            ImageView checkListItemAlertIcon = ViewBindings.findChildViewById(rootView, id);
            if (checkListItemAlertIcon == null) {
                break missingId;
            }

            id = R.id.checkListItemDescription;
            TextView checkListItemDescription = ViewBindings.findChildViewById(rootView, id);
            if (checkListItemDescription == null) {
                break missingId;
            }

            id = R.id.checkListItemHeader;
            TextView checkListItemHeader = ViewBindings.findChildViewById(rootView, id);
            if (checkListItemHeader == null) {
                break missingId;
            }

            id = R.id.checkListItemPhotoQty;
            TextView checkListItemPhotoQty = ViewBindings.findChildViewById(rootView, id);
            if (checkListItemPhotoQty == null) {
                break missingId;
            }

            id = R.id.checkListItemSpinner;
            Spinner checkListItemSpinner = ViewBindings.findChildViewById(rootView, id);
            if (checkListItemSpinner == null) {
                break missingId;
            }

            // Any view type with this id passes, since the lookup asks only for a View.
            id = R.id.checkListItemStub;
            View checkListItemStub = ViewBindings.findChildViewById(rootView, id);
            if (checkListItemStub == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; a root that is not a LinearLayout fails
            // the cast with ClassCastException.
            return new ChecklistListItemBinding((LinearLayout) rootView, checkListItemAlertIcon,
                    checkListItemDescription, checkListItemHeader, checkListItemPhotoQty,
                    checkListItemSpinner, checkListItemStub);
        }
        // Puts the missing view's resource name into the exception message, so the layout at fault
        // is easy to find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

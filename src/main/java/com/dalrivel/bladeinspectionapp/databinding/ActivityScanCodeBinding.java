/*
 * Binds the activity_scan_code layout, whose root is a LinearLayout, to five typed view
 * references, including a custom square frame layout and the journeyapps decorated barcode scanner
 * view. Both inflate overloads end in bind, which finds each child by ID in alphabetical order of
 * ID name and either builds the holder or throws, naming the first ID it could not find.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareFrameLayout;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityScanCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so a view of any class carrying the divider ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout pager;

  @NonNull
  public final SquareFrameLayout squareFrameLayout;

  @NonNull
  public final TextView tabName;

  /**
   * The scanner view is only referenced here; starting or stopping a scan is left to whoever owns
   * this binding.
   */
  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ActivityScanCodeBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull RelativeLayout pager, @NonNull SquareFrameLayout squareFrameLayout,
      @NonNull TextView tabName, @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.divider = divider;
    this.pager = pager;
    this.squareFrameLayout = squareFrameLayout;
    this.tabName = tabName;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching happens on the next lines so that the
    // returned view is the layout root, not parent.
    View root = inflater.inflate(R.layout.activity_scan_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is updated before every lookup so that on a break it names the view that failed; with
    // five lookups, a failure reports one of those five IDs.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pager;
      RelativeLayout pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.squareFrameLayout;
      SquareFrameLayout squareFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (squareFrameLayout == null) {
        break missingId;
      }

      id = R.id.tab_name;
      TextView tabName = ViewBindings.findChildViewById(rootView, id);
      if (tabName == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      // The lookup result is assigned to the scanner type, so a view with this ID but another
      // class raises ClassCastException here rather than returning null.
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, the same type getRoot returns.
      return new ActivityScanCodeBinding((LinearLayout) rootView, divider, pager, squareFrameLayout,
          tabName, zxingBarcodeScanner);
    }
    // Converts the failed numeric ID into its resource name so the exception message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

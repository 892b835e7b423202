/*
 * Binds the view_menu_ui_qr_code_scan layout, whose FrameLayout root doubles as
 * equipmentSelectLayout, plus three required descendants: a RelativeLayout start button, an
 * ImageView icon and a TextView label. Both inflate overloads inflate the layout and pass the root
 * to bind. bind casts the root and then resolves the three child ids in order, throwing on the
 * first missing one.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class ViewMenuUiQrCodeScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView: bind assigns it from the root cast, not from a child
   * lookup.
   */
  @NonNull
  public final FrameLayout equipmentSelectLayout;

  @NonNull
  public final RelativeLayout fragmentMenuUiQrCodeButtonStart;

  @NonNull
  public final ImageView qrCodeIconStart;

  @NonNull
  public final TextView qrCodeTextStart;

  private ViewMenuUiQrCodeScanBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout equipmentSelectLayout,
      @NonNull RelativeLayout fragmentMenuUiQrCodeButtonStart, @NonNull ImageView qrCodeIconStart,
      @NonNull TextView qrCodeTextStart) {
    this.rootView = rootView;
    this.equipmentSelectLayout = equipmentSelectLayout;
    this.fragmentMenuUiQrCodeButtonStart = fragmentMenuUiQrCodeButtonStart;
    this.qrCodeIconStart = qrCodeIconStart;
    this.qrCodeTextStart = qrCodeTextStart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuUiQrCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuUiQrCodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. addView attaches the root afterwards
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_menu_ui_qr_code_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuUiQrCodeScanBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root cast comes first, so a root that is not a FrameLayout throws ClassCastException
      // before any child lookup. No id is set for the root, so the missing-view path never names
      // it.
      FrameLayout equipmentSelectLayout = (FrameLayout) rootView;

      id = R.id.fragment_menu_ui_qr_code_button_start;
      RelativeLayout fragmentMenuUiQrCodeButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMenuUiQrCodeButtonStart == null) {
        break missingId;
      }

      // If the button is found but the icon is not, id holds R.id.qr_code_icon_start at the break
      // and the text lookup is skipped.
      id = R.id.qr_code_icon_start;
      ImageView qrCodeIconStart = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIconStart == null) {
        break missingId;
      }

      id = R.id.qr_code_text_start;
      TextView qrCodeTextStart = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeTextStart == null) {
        break missingId;
      }

      return new ViewMenuUiQrCodeScanBinding((FrameLayout) rootView, equipmentSelectLayout,
          fragmentMenuUiQrCodeButtonStart, qrCodeIconStart, qrCodeTextStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

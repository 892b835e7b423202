/*
 * Binds the fragment_menu_ui layout, whose FrameLayout root contains six RelativeLayout menu
 * buttons, six text labels, a LinearLayout and a QR code image view. Both inflate overloads end in
 * bind. bind fetches the fourteen children one after another in field order and stops at the first
 * absent one with a NullPointerException naming its resource. A binding exists only when all
 * fourteen views were found, and callers reach the top FrameLayout through getRoot.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;

public final class FragmentMenuUiBinding implements ViewBinding {
  /**
   * Top of the menu layout. It is never looked up by ID; bind only casts the view it receives.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cameraText;

  @NonNull
  public final TextView documentsText;

  @NonNull
  public final LinearLayout equipmentControlLayout;

  @NonNull
  public final TextView feedbackText;

  /**
   * The six menu entries are typed as RelativeLayout, so callers get container views rather than
   * Button widgets and attach any listeners to these containers.
   */
  @NonNull
  public final RelativeLayout fragmentMenuUiCustomerAreaButton;

  @NonNull
  public final RelativeLayout fragmentMenuUiDocumentsButton;

  @NonNull
  public final RelativeLayout fragmentMenuUiFeedbackButton;

  @NonNull
  public final RelativeLayout fragmentMenuUiInspectionButton;

  @NonNull
  public final RelativeLayout fragmentMenuUiMasterDataButton;

  @NonNull
  public final RelativeLayout fragmentMenuUiSparePartsButton;

  @NonNull
  public final TextView inspectionText;

  @NonNull
  public final TextView masterDataText;

  /**
   * The only image view in the binding. A view of another type at this ID makes the typed lookup
   * fail with ClassCastException.
   */
  @NonNull
  public final ImageView qrCodeIcon;

  @NonNull
  public final TextView sparePartsText;

  /**
   * Private, so instances come only from bind, which supplies all fourteen views already checked
   * non-null, in this parameter order.
   */
  private FragmentMenuUiBinding(@NonNull FrameLayout rootView, @NonNull TextView cameraText,
      @NonNull TextView documentsText, @NonNull LinearLayout equipmentControlLayout,
      @NonNull TextView feedbackText,
      @NonNull RelativeLayout fragmentMenuUiCustomerAreaButton,
      @NonNull RelativeLayout fragmentMenuUiDocumentsButton,
      @NonNull RelativeLayout fragmentMenuUiFeedbackButton,
      @NonNull RelativeLayout fragmentMenuUiInspectionButton,
      @NonNull RelativeLayout fragmentMenuUiMasterDataButton,
      @NonNull RelativeLayout fragmentMenuUiSparePartsButton, @NonNull TextView inspectionText,
      @NonNull TextView masterDataText, @NonNull ImageView qrCodeIcon,
      @NonNull TextView sparePartsText) {
    this.rootView = rootView;
    this.cameraText = cameraText;
    this.documentsText = documentsText;
    this.equipmentControlLayout = equipmentControlLayout;
    this.feedbackText = feedbackText;
    this.fragmentMenuUiCustomerAreaButton = fragmentMenuUiCustomerAreaButton;
    this.fragmentMenuUiDocumentsButton = fragmentMenuUiDocumentsButton;
    this.fragmentMenuUiFeedbackButton = fragmentMenuUiFeedbackButton;
    this.fragmentMenuUiInspectionButton = fragmentMenuUiInspectionButton;
    this.fragmentMenuUiMasterDataButton = fragmentMenuUiMasterDataButton;
    this.fragmentMenuUiSparePartsButton = fragmentMenuUiSparePartsButton;
    this.inspectionText = inspectionText;
    this.masterDataText = masterDataText;
    this.qrCodeIcon = qrCodeIcon;
    this.sparePartsText = sparePartsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuUiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the menu root receives no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the call returns the FrameLayout root itself, which bind must
    // receive. Attaching is then done by hand when requested.
    View root = inflater.inflate(R.layout.fragment_menu_ui, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuUiBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips straight past the constructor call to the error path. id
    // always names the view whose lookup just failed.
    missingId: {
      id = R.id.camera_text;
      TextView cameraText = ViewBindings.findChildViewById(rootView, id);
      if (cameraText == null) {
        break missingId;
      }

      id = R.id.documents_text;
      TextView documentsText = ViewBindings.findChildViewById(rootView, id);
      if (documentsText == null) {
        break missingId;
      }

      // This ID is written in camel case while its neighbours use underscores. The lookup uses the
      // ID exactly as declared in R.
      id = R.id.equipmentControlLayout;
      LinearLayout equipmentControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (equipmentControlLayout == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.fragment_menu_ui_customer_area_button;
      RelativeLayout fragmentMenuUiCustomerAreaButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMenuUiCustomerAreaButton == null) {
        break missingId;
      }

      id = R.id.fragment_menu_ui_documents_button;
      RelativeLayout fragmentMenuUiDocumentsButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMenuUiDocumentsButton == null) {
        break missingId;
      }

      id = R.id.fragment_menu_ui_feedback_button;
      RelativeLayout fragmentMenuUiFeedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMenuUiFeedbackButton == null) {
        break missingId;
      }

      id = R.id.fragment_menu_ui_inspection_button;
      RelativeLayout fragmentMenuUiInspectionButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMenuUiInspectionButton == null) {
        break missingId;
      }

      id = R.id.fragment_menu_ui_master_data_button;
      RelativeLayout fragmentMenuUiMasterDataButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMenuUiMasterDataButton == null) {
        break missingId;
      }

      id = R.id.fragment_menu_ui_spare_parts_button;
      RelativeLayout fragmentMenuUiSparePartsButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMenuUiSparePartsButton == null) {
        break missingId;
      }

      id = R.id.inspection_text;
      TextView inspectionText = ViewBindings.findChildViewById(rootView, id);
      if (inspectionText == null) {
        break missingId;
      }

      id = R.id.master_data_text;
      TextView masterDataText = ViewBindings.findChildViewById(rootView, id);
      if (masterDataText == null) {
        break missingId;
      }

      id = R.id.qr_code_icon;
      ImageView qrCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIcon == null) {
        break missingId;
      }

      id = R.id.spare_parts_text;
      TextView sparePartsText = ViewBindings.findChildViewById(rootView, id);
      if (sparePartsText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws ClassCastException even though
      // every child was found.
      return new FragmentMenuUiBinding((FrameLayout) rootView, cameraText, documentsText,
          equipmentControlLayout, feedbackText, fragmentMenuUiCustomerAreaButton,
          fragmentMenuUiDocumentsButton, fragmentMenuUiFeedbackButton,
          fragmentMenuUiInspectionButton, fragmentMenuUiMasterDataButton,
          fragmentMenuUiSparePartsButton, inspectionText, masterDataText, qrCodeIcon,
          sparePartsText);
    }
    // If, say, qr_code_icon is absent, the twelve earlier lookups succeed and the thirteenth
    // breaks out. The message then names qr_code_icon, and a later missing view such as
    // spare_parts_text goes unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

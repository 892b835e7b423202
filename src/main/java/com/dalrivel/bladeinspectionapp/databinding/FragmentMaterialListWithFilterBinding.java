/*
 * Binds the fragment_material_list_with_filter layout: an AbsoluteLayout root holding a filter
 * panel with add and type buttons, a text field and a FlowLayout of values. inflate creates the
 * view tree and passes its root to bind. bind resolves six children by ID, stops and throws at the
 * first missing one, and otherwise builds the binding. The root is exposed twice, through getRoot
 * and as materialListContainer, and both refer to one view object.
 */
package com.dalrivel.bladeinspectionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.widget.FlowLayout;

public final class FragmentMaterialListWithFilterBinding implements ViewBinding {
  /**
   * Typed as AbsoluteLayout, so bind requires the layout's top view to be exactly that kind of
   * container.
   */
  @NonNull
  private final AbsoluteLayout rootView;

  @NonNull
  public final ImageButton materialFilterAddFilterButton;

  @NonNull
  public final LinearLayout materialFilterContainer;

  @NonNull
  public final EditText materialFilterFilterEditText;

  @NonNull
  public final ImageButton materialFilterFilterTypeButton;

  /**
   * The values container is the project's own FlowLayout, so the view at this ID must be that
   * class or a subclass for the typed lookup to succeed.
   */
  @NonNull
  public final FlowLayout materialFilterFilterValuesContainer;

  @NonNull
  public final RelativeLayout materialFilterPanel;

  /**
   * Same object as rootView. bind fills it from the root itself, not by an ID lookup.
   */
  @NonNull
  public final AbsoluteLayout materialListContainer;

  private FragmentMaterialListWithFilterBinding(@NonNull AbsoluteLayout rootView,
      @NonNull ImageButton materialFilterAddFilterButton,
      @NonNull LinearLayout materialFilterContainer,
      @NonNull EditText materialFilterFilterEditText,
      @NonNull ImageButton materialFilterFilterTypeButton,
      @NonNull FlowLayout materialFilterFilterValuesContainer,
      @NonNull RelativeLayout materialFilterPanel, @NonNull AbsoluteLayout materialListContainer) {
    this.rootView = rootView;
    this.materialFilterAddFilterButton = materialFilterAddFilterButton;
    this.materialFilterContainer = materialFilterContainer;
    this.materialFilterFilterEditText = materialFilterFilterEditText;
    this.materialFilterFilterTypeButton = materialFilterFilterTypeButton;
    this.materialFilterFilterValuesContainer = materialFilterFilterValuesContainer;
    this.materialFilterPanel = materialFilterPanel;
    this.materialListContainer = materialListContainer;
  }

  @Override
  @NonNull
  public AbsoluteLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialListWithFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialListWithFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root rather than the parent.
    // Attaching, when asked, happens on the next step.
    View root = inflater.inflate(R.layout.fragment_material_list_with_filter, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialListWithFilterBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups happen in a fixed order. If, for example, the edit text is absent, the first
    // two succeed and the third breaks out, leaving material_filter_filter_edit_text in id for the
    // message.
    missingId: {
      id = R.id.material_filter_add_filter_button;
      ImageButton materialFilterAddFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (materialFilterAddFilterButton == null) {
        break missingId;
      }

      id = R.id.material_filter_container;
      LinearLayout materialFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (materialFilterContainer == null) {
        break missingId;
      }

      id = R.id.material_filter_filter_edit_text;
      EditText materialFilterFilterEditText = ViewBindings.findChildViewById(rootView, id);
      if (materialFilterFilterEditText == null) {
        break missingId;
      }

      id = R.id.material_filter_filter_type_button;
      ImageButton materialFilterFilterTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (materialFilterFilterTypeButton == null) {
        break missingId;
      }

      id = R.id.material_filter_filter_values_container;
      FlowLayout materialFilterFilterValuesContainer = ViewBindings.findChildViewById(rootView, id);
      if (materialFilterFilterValuesContainer == null) {
        break missingId;
      }

      id = R.id.material_filter_panel;
      RelativeLayout materialFilterPanel = ViewBindings.findChildViewById(rootView, id);
      if (materialFilterPanel == null) {
        break missingId;
      }

      // The list container is the root view itself, so it is taken by casting rather than by a
      // child lookup. A root that is not an AbsoluteLayout throws ClassCastException here, before
      // any binding is built.
      AbsoluteLayout materialListContainer = (AbsoluteLayout) rootView;

      // This cast repeats the one above, so rootView and materialListContainer end up as the same
      // reference.
      return new FragmentMaterialListWithFilterBinding((AbsoluteLayout) rootView,
          materialFilterAddFilterButton, materialFilterContainer, materialFilterFilterEditText,
          materialFilterFilterTypeButton, materialFilterFilterValuesContainer,
          materialFilterPanel, materialListContainer);
    }
    // Only a missing child reaches this point; a wrong root type has already failed at the cast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

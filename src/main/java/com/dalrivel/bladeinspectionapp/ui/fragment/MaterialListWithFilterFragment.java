/*
 * Material search list with a filter bar: the user picks a filter type from a popup, types a value
 * and adds it as a removable chip, and each add or removal reruns the search with the
 * application-wide list of selected filters. That list lives in the app state, so it outlives this
 * fragment. onStart rebuilds the chip views from it and onStop removes them, keeping the views and
 * the list in step across restarts. The type popup is inflated once, kept in a field and re-added
 * to an AbsoluteLayout container just below the type button. Subclasses can swap the available
 * filter types and the default type through two protected hooks.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.filter.FilterUtils;
import com.dalrivel.bladeinspectionapp.filter.FilterValueItem;
import com.dalrivel.bladeinspectionapp.filter.HoseAppFilterType;
import com.dalrivel.bladeinspectionapp.filter.IFilterType;
import com.dalrivel.bladeinspectionapp.ui.async.MaterialSearchBomTask;
import com.dalrivel.bladeinspectionapp.ui.async.MaterialSearchTask;
import com.dalrivel.bladeinspectionapp.ui.utils.OptionMenuDecorator;

import java.util.Iterator;

public class MaterialListWithFilterFragment extends MaterialListFragment {

	public static final String BUNDLE_PROPERTY_SHOW_MATERIAL = "showMaterials";
	private static final String TAG = MaterialListFragment.class.getName();
	/**
	 * Reused for every popup show; only x and y are rewritten each time, while the width matches
	 * the parent and the height wraps the content.
	 */
	private AbsoluteLayout.LayoutParams popupPositionLayoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
	private ViewGroup filterSelectionPopup;
	private ImageButton filterTypeSelectionButton;
	private IFilterType currentFilterType;
	private ViewGroup filterValuesContainer;
	private EditText filterValueTextEdit;
	/**
	 * Tracks whether the popup is currently attached, so the type button toggles between show and
	 * hide.
	 */
	private boolean isFilterSelectionPopupVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass inflates the layout from getLayoutId, so the filter widgets looked up
		// next must exist in that layout.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		configureFilterPanel(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Set default filter type
		setFilterType(getDefaultFilterType());

		// Create all active filters
		for (FilterValueItem selectedFilter : App.getInstance().getState().getSelectedFilters()) {
			// The new chip view is stored back on the item kept in state, since the chip views
			// from an earlier start were removed in onStop.
			View filterView = addFilter(selectedFilter.getFilterType(), selectedFilter.getFilterValue());
			selectedFilter.setFilterValueView(filterView);
		}
	}

	@Override
	public void onStop() {
		// Chips are cleared here because onStart adds a chip for every stored filter; without
		// this, a stop/start cycle would show each filter twice.
		filterValuesContainer.removeAllViews();
		super.onStop();
	}

	@Override
	protected void performSearch(final String searchText, final Integer ownerId) {
		// showMaterials comes from the superclass; when it is false the BOM search task runs and
		// the selected filters are not passed to it.
		if (showMaterials) {
			MaterialSearchTask listTask = new MaterialSearchTask(searchText, ownerId, adapter, getActivity(), App.getInstance().getState().getSelectedFilters());
			listTask.execute();
		} else {
			MaterialSearchBomTask listTask = new MaterialSearchBomTask(searchText, ownerId, adapter, getActivity());
			listTask.execute();
		}
	}

	private void configureFilterPanel(final View view) {
		filterTypeSelectionButton = (ImageButton) view.findViewById(R.id.material_filter_filter_type_button);
		filterValueTextEdit = (EditText) view.findViewById(R.id.material_filter_filter_edit_text);

		filterTypeSelectionButton.setOnClickListener(arg0 -> {
            // The popup is positioned by AbsoluteLayout coordinates, so the toggle does nothing
            // but log when the root view is any other layout.
            if (!(view instanceof AbsoluteLayout)) {
                Log.e(TAG, "This only works for AbsoluteLayout. Fix it back please");
                return;
            }
            if (isFilterSelectionPopupVisible) {
                hideFilterSelectionPopup();
            } else {
                showFilterSelectionPopup();
            }
        });

		final ImageButton addFilterButton = (ImageButton) view.findViewById(R.id.material_filter_add_filter_button);
		addFilterButton.setOnClickListener(view1 -> {
            // addFilter returns null for a blank or whitespace-only value, so nothing is added to
            // state in that case, yet the field is still cleared and the search still reruns.
            View filterView = addFilter(currentFilterType, filterValueTextEdit.getText().toString());
            if (filterView != null) {
                FilterValueItem filterValueItem = new FilterValueItem(filterValueTextEdit.getText().toString(), currentFilterType, filterView);
                App.getInstance().getState().getSelectedFilters().add(filterValueItem);
            }

            filterValueTextEdit.getText().clear();
            // Reruns the search with empty text so the list reflects the updated filter set.
            performSearch("", ownerId);
        });

		filterValuesContainer = (ViewGroup) view.findViewById(R.id.material_filter_filter_values_container);
	}

	@Override
	protected void configureListAction() {
		// Replaces the superclass click handling so the type popup is closed before the inherited
		// item action runs.
		listView.setOnItemClickListener(new FilteredListItemOnClickListener());
	}

	/**
	 * Builds the popup lazily on first use. On later calls it first detaches the popup from its
	 * current parent, because Android's addView throws if the child already has a parent.
	 */
	private ViewGroup getFilterSelectionPopup() {
		if (filterSelectionPopup == null) {
			createFilterSelectionPopup();
		} else if (filterSelectionPopup.getParent() instanceof ViewGroup) {
			((ViewGroup) filterSelectionPopup.getParent()).removeView(filterSelectionPopup);
		}
		return filterSelectionPopup;
	}

	private void createFilterSelectionPopup() {
		final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		final ViewGroup popupView = (ViewGroup) layoutInflater.inflate(R.layout.filter_selector_popup, null);
		ViewGroup typeSelectorContainer = (ViewGroup) popupView.findViewById(R.id.filter_type_selector_container);

		// One selector entry is added per available type. The image's view id is set to the type's
		// filter id so the click handler can map the tapped view back to its type.
		for (final IFilterType type : getFilterTypesImpl()) {
			final ViewGroup itemView = (ViewGroup) layoutInflater.inflate(R.layout.filter_selector_item, null);
			TextView itemText = (TextView) itemView.findViewById(R.id.filter_selector_item_text);
			ImageView itemImage = (ImageView) itemView.findViewById(R.id.filter_selector_item_image);

			itemImage.setOnClickListener(v -> {
                // FilterUtils.getTyperForId resolves the type from the id assigned below, and the
                // popup then closes.
                setFilterType(FilterUtils.getTyperForId(v.getId(), getFilterTypesImpl()));
                hideFilterSelectionPopup();
            });

			itemText.setText(type.getNameStringId());
			itemImage.setImageResource(type.getBigImageId());
			itemImage.setId(type.getFilterId());
			typeSelectorContainer.addView(itemView);
		}

		filterSelectionPopup = popupView;
	}

	/**
	 * Stores the type used by the add button and shows its image on the type button; a null type
	 * is stored but leaves the button image unchanged.
	 */
	private void setFilterType(final IFilterType type) {
		this.currentFilterType = type;
		if (type != null) {
			final ImageButton imageButton = (ImageButton) getView().findViewById(R.id.material_filter_filter_type_button);
			imageButton.setImageResource(type.getBigImageId());
		}
	}

	private void showFilterSelectionPopup() {
		AbsoluteLayout container = (AbsoluteLayout) getView().findViewById(R.id.material_list_container);
		filterTypeSelectionButton = (ImageButton) getView().findViewById(R.id.material_filter_filter_type_button);

		// Places the popup 10 pixels from the left and directly under the button; for example, a
		// button with top 40 and height 48 gives y = 88.
		popupPositionLayoutParams.x = 10;
		popupPositionLayoutParams.y = filterTypeSelectionButton.getTop() + filterTypeSelectionButton.getHeight();
		container.addView(getFilterSelectionPopup(), popupPositionLayoutParams);
		isFilterSelectionPopupVisible = true;
	}

	private void hideFilterSelectionPopup() {
		AbsoluteLayout container = (AbsoluteLayout) getView().findViewById(R.id.material_list_container);
		// The getter has already detached the popup from its parent, and on the very first call it
		// inflates the popup before it is removed.
		container.removeView(getFilterSelectionPopup());
		isFilterSelectionPopupVisible = false;
	}

	/**
	 * Returns null without touching the container when the value is empty after trimming.
	 * Otherwise it inflates a chip, tags it with a new FilterValueItem and appends it to the
	 * container.
	 */
	private View addFilter(IFilterType type, String filterValue) {
		if (filterValue.trim().isEmpty()) {
			return null;
		}

		View view = createFilterView(type, filterValue);
		FilterValueItem filterValueItem = new FilterValueItem(filterValue, type, view);
		view.setTag(filterValueItem);
		filterValuesContainer.addView(view);
		return view;
	}

	private View createFilterView(IFilterType type, String filterValue) {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		ViewGroup popupView = (ViewGroup) layoutInflater.inflate(R.layout.filter_value_item, null);
		LinearLayout filterItemLayout = (LinearLayout) popupView.findViewById(R.id.filter_item);
		ImageView iconView = (ImageView) popupView.findViewById(R.id.filter_value_item_icon);
		TextView textView = (TextView) popupView.findViewById(R.id.filter_value_item_text);

		// A click anywhere on the chip row goes to the shared remove listener below.
		filterItemLayout.setOnClickListener(filterValueItemRemoveButtonListener);
		iconView.setImageResource(type.getBigImageId());
		textView.setText(filterValue);
		return popupView;
	}

	private View.OnClickListener filterValueItemRemoveButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
            // Walks the app-wide filter list with an explicit iterator so matching entries can be
            // removed during the loop without a ConcurrentModificationException. Each item equal
            // to the clicked view's tag is dropped, and the view is removed from the container.
            for (Iterator<FilterValueItem> filterValueItemIterator = App.getInstance().getState().getSelectedFilters().iterator(); filterValueItemIterator.hasNext(); ) {
                FilterValueItem filterValueItem = filterValueItemIterator.next();
                if (filterValueItem.equals(view.getTag())) {
                    filterValuesContainer.removeView(view);
                    filterValueItemIterator.remove();
                }
            }
            // The search reruns even when no item matched.
            performSearch("", ownerId);
        }
	};

	protected class FilteredListItemOnClickListener extends ListItemOnClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			hideFilterSelectionPopup();
			super.onItemClick(parent, view, position, id);
		}

	}

	/**
	 * Hook for subclasses to supply another set of filter types; both the popup and the id lookup
	 * read it.
	 */
	protected IFilterType[] getFilterTypesImpl() {
		return HoseAppFilterType.values();
	}

	protected IFilterType getDefaultFilterType() {
		return HoseAppFilterType.HOSE_DESCRIPTION;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// When the hide_settings resource flag is true, the menu gets no help item.
		if (getResources().getBoolean(R.bool.hide_settings)) {
			return;
		} else {
			OptionMenuDecorator.inflateHelpItem(menu, getActivity(), getClass());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_material_list_with_filter;
	}
}

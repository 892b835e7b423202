/*
 * Shows a location's properties and offers floating buttons that open the location's smart drawing
 * in three ways. onCreate builds a CheckDrawingIntent around the location and onResume sends it.
 * The DrawingExistEvent handler then makes the drawing button menu visible. Each button starts an
 * OpenSmartDrawingTask only when the intent has a drawing id. A shared-state flag, read when the
 * list is created, decides whether system properties are included.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.eventbus.DrawingExistEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationManager;
import com.dalrivel.bladeinspectionapp.smartdrawing.async.OpenSmartDrawingTask;
import com.dalrivel.bladeinspectionapp.smartdrawing.intent.CheckDrawingIntent;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionsMenu;
import com.dalrivel.bladeinspectionapp.ui.utils.properties.IPropertyList;
import com.dalrivel.bladeinspectionapp.ui.utils.properties.LocationPropertyBaseListImpl;
import com.dalrivel.bladeinspectionapp.ui.utils.properties.LocationPropertyFullListImpl;

import org.greenrobot.eventbus.Subscribe;

public final class LocationPropertyListFragment extends AbstractPropertyListFragment<Location> {

	private CheckDrawingIntent checkDrawingIntent;
	private FloatingActionsMenu smartDrawingActionsMenu;

	@Override
	protected IPropertyList createPropertyList() {
		// The full list includes system properties and the base list does not. Both respect the
		// location's own editability.
		if (state.isShowSystemProperties()) {
			return new LocationPropertyFullListImpl(getActivity(), object, object.isEditable());
		}
		return new LocationPropertyBaseListImpl(getActivity(), object, object.isEditable());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment instance from object as it stands after super.onCreate, then
		// reused on every resume.
		checkDrawingIntent = new CheckDrawingIntent(getContext(), object);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The menu keeps the layout's initial visibility until onDrawingExistEvent shows it.
		smartDrawingActionsMenu = (FloatingActionsMenu) view.findViewById(R.id.fragmentLocationPropertyMenu);
		FloatingActionButton openOnDrawing = (FloatingActionButton) view.findViewById(R.id.fragmentLocationPropertyOpenOnDrawing);
		openOnDrawing.setOnClickListener(v -> openOnDrawing());
		FloatingActionButton openAndShowProgress = (FloatingActionButton) view.findViewById(R.id.fragmentLocationPropertyOpenAndShowProgress);
		openAndShowProgress.setOnClickListener(v -> openDrawingAndShowProgress());
		FloatingActionButton openAndShowFailed = (FloatingActionButton) view.findViewById(R.id.fragmentLocationPropertyOpenAndShowFailed);
		openAndShowFailed.setOnClickListener(v -> openDrawingAndShowFailure());
		return view;
	}

	private void openOnDrawing() {
		if (checkDrawingIntent.hasDrawingId()) {
			// Opens the drawing by id alone, without passing the location.
			new OpenSmartDrawingTask(getActivity(), checkDrawingIntent.getDrawingId(), true).execute();
		}
	}

	private void openDrawingAndShowProgress() {
		if (checkDrawingIntent.hasDrawingId()) {
			// Passes the location so the drawing can reflect it. The two location variants differ
			// only in the last flag: false here, true in openDrawingAndShowFailure.
			new OpenSmartDrawingTask(getActivity(), checkDrawingIntent.getDrawingId(), object, true, false).execute();
		}
	}

	private void openDrawingAndShowFailure() {
		if (checkDrawingIntent.hasDrawingId()) {
			new OpenSmartDrawingTask(getActivity(), checkDrawingIntent.getDrawingId(), object,true, true).execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The check is sent on every resume, so the drawing's existence is re-evaluated after
		// returning to this screen.
		checkDrawingIntent.sendIntent();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Subscribe()
	public void onDrawingExistEvent(DrawingExistEvent event) {
		// Nothing in this class hides the menu again once it has been shown.
		smartDrawingActionsMenu.setVisibility(View.VISIBLE);
	}

	@Override
	protected LocationManager getObjectManager() {
		return ManagerFactory.getLocationManager();
	}

	@Override
	protected void deleteObjects() {
		// Deletion is refused for this screen, so any path that reaches it throws
		// IllegalStateException.
		throw new IllegalStateException("Not supported operation");
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_location_property_list;
	}
}

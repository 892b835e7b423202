/*
 * Shows the equipment's properties through the property-list base. App state picks the full list
 * with system properties or the base list, and both are editable only when the equipment is. When
 * the layout holds the open-on-drawing stub, a CheckEquipmentIntent is sent. A later
 * EquipmentExistEvent with JSON drawing entries turns the stub into a single button or a menu of
 * buttons, each opening its drawing through OpenSmartDrawingTask. GPS connects in onStart when GPS
 * location is enabled and a field is named, and disconnects on every onStop. Deleting throws.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.eventbus.EquipmentExistEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentManager;
import com.dalrivel.bladeinspectionapp.smartdrawing.async.OpenSmartDrawingTask;
import com.dalrivel.bladeinspectionapp.smartdrawing.dto.EquipmentCheckResponseData;
import com.dalrivel.bladeinspectionapp.smartdrawing.intent.CheckEquipmentIntent;
import com.dalrivel.bladeinspectionapp.ui.ScanCodeActivity;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionsMenu;
import com.dalrivel.bladeinspectionapp.ui.utils.properties.EquipmentPropertyBaseListImpl;
import com.dalrivel.bladeinspectionapp.ui.utils.properties.EquipmentPropertyFullListImpl;
import com.dalrivel.bladeinspectionapp.ui.utils.properties.IPropertyList;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class EquipmentPropertyListFragment extends AbstractPropertyListFragment<Equipment> {
	/**
	 * Protected so subclasses can reach it; this class wires the scan launcher but hides the
	 * button.
	 */
	protected FloatingActionButton scanCode;
	private ViewStub openOnDrawing;
	private CheckEquipmentIntent checkEquipmentIntent;

	@Override
	protected IPropertyList createPropertyList() {
		if (state.isShowSystemProperties()) {
			return new EquipmentPropertyFullListImpl(getActivity(), object, object.isEditable());
		} else {
			return new EquipmentPropertyBaseListImpl(getActivity(), object, object.isEditable());
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built after the base onCreate, because it reads the object field the base class
		// provides.
		checkEquipmentIntent = new CheckEquipmentIntent(getActivity(), object);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);

		openOnDrawing = (ViewStub) view.findViewById(R.id.fragmentEquipmentPropertyOpenOnDrawing);
		// A layout without the stub skips the check, so no drawing controls are requested.
		if (openOnDrawing != null) {
			checkEquipmentIntent.sendIntent();
		}

		scanCode = (FloatingActionButton) view.findViewById(R.id.scan_code);
		updateFabColor(scanCode);
		// Starts a scan with ScanCodeActivity as the capture screen and the barcode formats from
		// app state; the integrator is built on the activity, so the result returns there.
		scanCode.setOnClickListener(view1 -> new IntentIntegrator(getActivity())
				.setCaptureActivity(ScanCodeActivity.class)
				.initiateScan(App.getInstance().getState().getQrCodeFormat()));
		scanCode.setVisibility(View.GONE);

		listView.setBackgroundColor(Color.WHITE);
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.margin_10dp));

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (state.isEnableGpsLocation() && !TextUtils.isEmpty(state.getGpsLocationField())) {
			ManagerFactory.getGpsManager().connect(getActivity());
		}
	}

	@Override
	public void onStop() {
		// Disconnects every time, including when onStart did not connect.
		ManagerFactory.getGpsManager().disconnect();

		super.onStop();
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEquipmentExistEvent(final EquipmentExistEvent event) {
		updateSmartDrawingControls(openOnDrawing, event.getDrawingList());
	}

	/**
	 * A ViewStub can be inflated only once, so this expects a single event per view. A null or
	 * empty list inflates nothing. One entry becomes a lone button. Two or more become a menu with
	 * one button per entry. Each entry is a JSON string parsed into EquipmentCheckResponseData.
	 */
	private void updateSmartDrawingControls(final ViewStub openOnDrawing, final List<String> drawingIdList) {
		if (CollectionsUtils.isNullOrEmpty(drawingIdList)) {
			return;
		}

		if (drawingIdList.size() == 1) {
			openOnDrawing.setLayoutResource(R.layout.fab_button);
			final FloatingActionButton button = (FloatingActionButton) openOnDrawing.inflate();
			final EquipmentCheckResponseData data = JsonUtils.jsonToObject(drawingIdList.iterator().next(), EquipmentCheckResponseData.class);
			updateSmartDrawingFab(button, data);
		} else if (drawingIdList.size() > 1) {
			openOnDrawing.setLayoutResource(R.layout.fab_menu);
			final FloatingActionsMenu floatingActionsMenu = (FloatingActionsMenu) openOnDrawing.inflate();

			for (String oneOfDrawings : drawingIdList) {
				final EquipmentCheckResponseData data = JsonUtils.jsonToObject(oneOfDrawings, EquipmentCheckResponseData.class);
				// The menu is passed as parent only for layout parameters, with attach set to
				// false, and addButton then adds the button.
				FloatingActionButton button = (FloatingActionButton) LayoutInflater.from(getActivity()).inflate(R.layout.fab_button, floatingActionsMenu, false);

				updateSmartDrawingFab(button, data);

				floatingActionsMenu.addButton(button);
			}
		}
	}

	private void updateSmartDrawingFab(final FloatingActionButton fab, final EquipmentCheckResponseData data) {
		fab.setTitle(data.getDrawingName());
		// Each button captures its own drawing id, so buttons in a menu open different drawings.
		fab.setOnClickListener(view -> openOnDrawing(data.getDrawingId()));
		updateFabColor(fab);
	}

	/**
	 * Colors change only when both the normal and the pressed color arguments are present.
	 */
	private void updateFabColor(final FloatingActionButton fab) {
		if (getArguments() != null && getArguments().containsKey("extra_fab_color") && getArguments().containsKey("extra_fab_color_pressed")) {
			final int fabColor = getArguments().getInt("extra_fab_color");
			final int fabColorPressed = getArguments().getInt("extra_fab_color_pressed");
			fab.setColorNormal(fabColor);
			fab.setColorPressed(fabColorPressed);
		}
	}

	public void openOnDrawing(final String drawingId) {
		// Opens the drawing only when checkEquipmentIntent.hasEquipmentIs() is true; otherwise a
		// tap does nothing.
		if (checkEquipmentIntent.hasEquipmentIs()) {
			new OpenSmartDrawingTask(getActivity(), object, drawingId, true).execute();
		}
	}

	@Override
	protected EquipmentManager getObjectManager() {
		return ManagerFactory.getEquipmentManager();
	}

	@Override
	protected void deleteObjects() {
		// Property lists of equipment never delete, so any call fails with this exception.
		throw new IllegalStateException("Not supported operation");
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_equipment_property_list;
	}
}

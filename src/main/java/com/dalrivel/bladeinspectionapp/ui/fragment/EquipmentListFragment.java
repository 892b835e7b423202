/*
 * Lists equipment through the record-list base, filtered by the parent id from the activity's
 * intent, and stores the search text in app state. In LocationActivity, with a smart drawing
 * location mapping configured, it keeps the location for a CheckDrawingIntent that is sent on
 * every resume. A DrawingExistEvent reveals the drawing menu. Its two buttons open the drawing
 * through OpenSmartDrawingTask, showing either all equipment or only failed equipment. Tapping an
 * item clears feedback steps, stores the equipment as last opened and posts selection and tab
 * events.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.eventbus.ChangeViewPagerTabEvent;
import com.dalrivel.bladeinspectionapp.eventbus.DrawingExistEvent;
import com.dalrivel.bladeinspectionapp.eventbus.EquipmentSelectedEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentManager;
import com.dalrivel.bladeinspectionapp.smartdrawing.async.OpenSmartDrawingTask;
import com.dalrivel.bladeinspectionapp.smartdrawing.intent.CheckDrawingIntent;
import com.dalrivel.bladeinspectionapp.ui.LocationActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.EquipmentCursorAdapter;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionsMenu;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model.FeedbackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class EquipmentListFragment extends AbstractRecordListFragment<Equipment> {
	private Location location;
	/**
	 * Made visible only by onDrawingExistEvent; this fragment never hides it again.
	 */
	FloatingActionsMenu smartDrawingMenu;
	private CheckDrawingIntent checkDrawingIntent;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// In every other case location stays null, and the CheckDrawingIntent below is still built
		// with that null location.
		if (getActivity() instanceof LocationActivity && !TextUtils.isEmpty(state.getSmartDrawingLocationMapping())) {
			location = ((LocationActivity) getActivity()).getObject();
		}

		checkDrawingIntent = new CheckDrawingIntent(getActivity(), location);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);

		smartDrawingMenu = (FloatingActionsMenu) view.findViewById(R.id.fragmentEquipmentListMenu);

		final FloatingActionButton onDrawingFab = (FloatingActionButton) view.findViewById(R.id.fragmentEquipmentListOpenOnDrawing);
		onDrawingFab.setOnClickListener(view1 -> openDrawingAndShowEquipments());

		final FloatingActionButton onDrawingFailedFab = (FloatingActionButton) view.findViewById(R.id.fragmentEquipmentListOpenFailedOnDrawing);
		onDrawingFailedFab.setOnClickListener(view1 -> openDrawingAndShowFailedEquipments());

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The drawing check is repeated on each resume, not only once after creation.
		checkDrawingIntent.sendIntent();
	}

	/**
	 * No thread mode is set, so this runs on whichever thread posts the event.
	 */
	@SuppressWarnings("unused")
	@Subscribe
	public void onDrawingExistEvent(final DrawingExistEvent event) {
		smartDrawingMenu.setVisibility(View.VISIBLE);
	}

	@Override
	protected void refreshList() {
		final Bundle bundle = getActivity().getIntent().getExtras();

		// Resetting first means an activity without extras leaves no id from an earlier refresh. A
		// present objectId extra that is not an Integer would fail the cast.
		parentId = null;
		if (bundle != null) {
			parentId = (Integer) bundle.get("objectId");
		}
		super.refreshList();
	}

	@Override
	public EquipmentCursorAdapter createAdapter() {
		return new EquipmentCursorAdapter(getActivity());
	}

	@Override
	protected EquipmentManager getObjectManager() {
		return ManagerFactory.getEquipmentManager();
	}

	@Override
	protected void saveSearchString(String searchString) {
		state.setSearchEquipmentString(searchString);
	}

	@Override
	protected String getSearchString() {
		return state.getSearchEquipmentString();
	}

	/**
	 * Does nothing until the check intent holds a drawing id. The failed-only variant below
	 * differs only in its last flag, which is true there.
	 */
	public void openDrawingAndShowEquipments() {
		if (checkDrawingIntent.hasDrawingId()) {
			new OpenSmartDrawingTask(getActivity(), checkDrawingIntent.getDrawingId(), getReportsForSearch(), parentId, true, false).execute();
		}
	}

	public void openDrawingAndShowFailedEquipments() {
		if (checkDrawingIntent.hasDrawingId()) {
			new OpenSmartDrawingTask(getActivity(), checkDrawingIntent.getDrawingId(), getReportsForSearch(), parentId, true, true).execute();
		}
	}

	@Override
	protected void onItemClickAction(final int position) {
		// Step state is cleared before the new equipment is chosen, so feedback answers from the
		// previously opened equipment are not carried over.
		FeedbackHelper.getInstance().clearSteps();
		final Equipment equipment = adapter.getItem(position);
		state.setLastOpenEquipment(equipment.getId());
		EventBus.getDefault().post(new EquipmentSelectedEvent());
		// Tab 0 is requested right after the selection event, in that order.
		EventBus.getDefault().post(new ChangeViewPagerTabEvent(0));
	}

	@Override
	public int getViewResId() {
		return R.layout.fragment_equipment_list;
	}
}

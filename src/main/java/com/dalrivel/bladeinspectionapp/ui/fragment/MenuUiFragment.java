/*
 * Main menu screen: most buttons open EquipmentActivity on a fixed tab for the last opened
 * equipment, two show an under-construction toast, and the QR button either starts equipment
 * selection or clears the current selection. The last open equipment id in app state, with -1
 * meaning none, decides which of two layouts is shown. The fragment listens on the default
 * EventBus between onStart and onStop, so selection and refresh events posted elsewhere, including
 * by its own QR handler, redraw the menu. Subclasses can supply a different layout via
 * getViewResId if it holds every id looked up here.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.eventbus.ChangeViewPagerTabEvent;
import com.dalrivel.bladeinspectionapp.eventbus.EquipmentSelectedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.ScanCodeActivity;
import com.dalrivel.bladeinspectionapp.ui.SearchActivity;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model.FeedbackHelper;
import com.google.zxing.integration.android.IntentIntegrator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MenuUiFragment<O extends IEntityObject> extends AbstractFragment implements View.OnClickListener {

	private View settingsButton;
	private View documentsButton;
	private View feedbackButton;
	private View sparePartsButton;
	private View customerAreaButton;
	private View inspectionButton;
	private View qrCodeButtonStart;
	private ImageView qrCodeIconStart;
	private View equipmentSelectLayout;
	private View equipmentControlLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getRetainInstance();
		// Each findViewById below expects its id in the inflated layout; a missing id leaves a
		// null field and the listener setup that follows fails.
		View view = inflater.inflate(getViewResId(), container, false);

		settingsButton = view.findViewById(R.id.fragment_menu_ui_master_data_button);
		documentsButton = view.findViewById(R.id.fragment_menu_ui_documents_button);
		feedbackButton = view.findViewById(R.id.fragment_menu_ui_feedback_button);
		sparePartsButton = view.findViewById(R.id.fragment_menu_ui_spare_parts_button);
		customerAreaButton = view.findViewById(R.id.fragment_menu_ui_customer_area_button);
		inspectionButton = view.findViewById(R.id.fragment_menu_ui_inspection_button);
		qrCodeButtonStart = view.findViewById(R.id.fragment_menu_ui_qr_code_button_start);
		qrCodeIconStart  = (ImageView)view.findViewById(R.id.qr_code_icon_start);
		equipmentSelectLayout = view.findViewById(R.id.equipmentSelectLayout);
		equipmentControlLayout = view.findViewById(R.id.equipmentControlLayout);

		settingsButton.setOnClickListener(this);
		documentsButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		sparePartsButton.setOnClickListener(this);
		customerAreaButton.setOnClickListener(this);
		inspectionButton.setOnClickListener(this);
		qrCodeButtonStart.setOnClickListener(this);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only while started, so events posted while stopped are not seen here;
		// onResume re-reads state to cover that gap.
		EventBus.getDefault().register(this);
    }

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateUi();
	}

	@Override
	public void onClick(View view) {
		// Buttons map to EquipmentActivity tab indexes: master data 0, documents 1, inspection 2,
		// feedback 3.
		if (view.getId() == R.id.fragment_menu_ui_master_data_button) {
			openEquipment(0);
		} else if (view.getId() == R.id.fragment_menu_ui_documents_button) {
			openEquipment(1);
		} else if (view.getId() == R.id.fragment_menu_ui_feedback_button) {
			openEquipment(3);
		} else if (view.getId() == R.id.fragment_menu_ui_spare_parts_button) {
			underConstructionToast();
		} else if (view.getId() == R.id.fragment_menu_ui_customer_area_button) {
			underConstructionToast();
		} else if (view.getId() == R.id.fragment_menu_ui_inspection_button) {
			openEquipment(2);
		} else if (view.getId() == R.id.fragment_menu_ui_qr_code_button_start) {
			resolveQrCodeClick();
		}
	}

	protected void openEquipmentList(){
		EventBus.getDefault().post(new ChangeViewPagerTabEvent(2));
	}

	private void underConstructionToast(){
		Toast.makeText(getActivity(), R.string.under_construction, Toast.LENGTH_LONG).show();
	}

	private void selectFromListClick() {
		startActivity(new Intent(getActivity(), SearchActivity.class));
	}

	@Subscribe
	public void onEquipmentChanged(EquipmentSelectedEvent event) {
		updateUi();
	}

	protected void openEquipment(int tabId) {
		Intent intent = new Intent(getContext(), EquipmentActivity.class);
		// CLEAR_TOP removes activities above an existing EquipmentActivity in the task instead of
		// stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tabId", tabId);
		// Passes the stored id unchanged, which is -1 when no equipment is selected.
		intent.putExtra("objectId", App.getInstance().getState().getLastOpenEquipmentId());
		startActivity(intent);
	}
	
	protected void resolveQrCodeClick() {
		// A stored id other than -1 means equipment is already chosen, so the button acts as a
		// reset.
		boolean isQrScan = App.getInstance().getState().getLastOpenEquipmentId() != -1;
		if (isQrScan) {
            FeedbackHelper.getInstance().clearSteps();
            App.getInstance().getState().setLastOpenEquipment(-1);
		    // This fragment is itself subscribed, so the event switches it back to the selection
		    // layout through updateUi.
		    EventBus.getDefault().post(new EquipmentSelectedEvent());
        } else {
            // A timeout of zero or below sends the user to the search list. Otherwise scanning
            // starts only if the QR reader is enabled; with it disabled, the click does nothing.
            if (state.getListOfEquipmentTimeout() <= 0) {
                selectFromListClick();
            } else if (state.isEnableQrReader()) {
                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                integrator.setCaptureActivity(ScanCodeActivity.class);
                // The scan runs in ScanCodeActivity with the code format from app state, and its
                // result goes to the hosting activity's result callback, not to this fragment.
                integrator.initiateScan(App.getInstance().getState().getQrCodeFormat());
            }
        }
	}

	@Subscribe
	public void onRefreshObjectList(RefreshObjectListEvent event) {
		updateUi();
	}

	private void updateUi() {
		// Resets the QR button background each time, before deciding which layout to show.
		qrCodeButtonStart.setBackgroundResource(R.drawable.menu_ui_qr_code_background);
		boolean isQrScan = App.getInstance().getState().getLastOpenEquipmentId() != -1;
		if (isQrScan) {
			equipmentSelectLayout.setVisibility(View.GONE);
			equipmentControlLayout.setVisibility(View.VISIBLE);
		} else {
			equipmentSelectLayout.setVisibility(View.VISIBLE);
			equipmentControlLayout.setVisibility(View.GONE);
			// The animation start is posted to the icon's message queue so it runs after the
			// current pass, once the icon is attached. It only starts if the drawable is an
			// AnimationDrawable.
			qrCodeIconStart.post(()-> {
				Drawable drawable = qrCodeIconStart.getDrawable();
				if (drawable != null && drawable instanceof AnimationDrawable) {
					((AnimationDrawable) drawable).start();
				}
			});
		}
	}
	
	protected int getViewResId() {
		return R.layout.fragment_menu_ui;
	}
	
}

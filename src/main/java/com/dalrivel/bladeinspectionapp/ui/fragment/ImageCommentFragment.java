/*
 * Edits the note of one attachment, picked by the "class" and "objectId" intent extras. Typing is
 * pushed into a BehaviorSubject, debounced for 500 ms on the io scheduler, and saved by
 * saveComment. The field is read-only when the related location's "Blade Status" is "Checked";
 * otherwise the attachment's own editable flag decides. A RefreshObjectListEvent replaces the
 * attachment with a reloaded copy, and the replacement and the save both hold the fragment's lock.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.PhotoManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class ImageCommentFragment extends AbstractFragment {

	/**
	 * The manager is chosen from the class name passed in the intent.
	 */
	private AbstractAttachmentManager<?> photoManger;
	private IAttachment photo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		photoManger = PhotoManagerFactory.getPhotoManager(getActivity().getIntent().getStringExtra("class"));
		// If the extra is missing, the id defaults to 0.
		photo = photoManger.getById(getActivity().getIntent().getIntExtra("objectId", 0));
		View layout = inflater.inflate(R.layout.fragment_image_comment, container, false);
		EditText comment = layout.findViewById(R.id.fragmentImageCommentComment);
		// The text is set before the watcher is added, so loading the existing note does not save
		// it back.
		comment.setText(photo.getNote());
		BehaviorSubject<String> commentValue = BehaviorSubject.create();
		// Only the last value after 500 ms of no typing is saved; typing "ab" quickly saves "ab"
		// once. Saving runs on an io thread, and errors are logged.
		commentValue.debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
			.subscribe(this::saveComment,
				e -> Log.i(getClass().getSimpleName(), Log.getStackTraceString(e)));

		comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				commentValue.onNext(editable.toString());
			}
		});
		// -1 marks a missing extra; an equipment id takes precedence over a location id.
		int equipmentId = getActivity().getIntent().getIntExtra("photo_equipment_id", -1);
		int locationId = getActivity().getIntent().getIntExtra("photo_location_id", -1);
		Location location = null;
		if (equipmentId != -1) {
			Equipment equipment = ManagerFactory.getEquipmentManager().getById(equipmentId);
			if (equipment != null)
                location = equipment.getLocation();
		} else if (locationId != -1) {
			location =  ManagerFactory.getLocationManager().getById(locationId);
		}

		// Without a location or its properties, only the attachment's editable flag applies.
		if (location != null && location.getProperties() != null) {
			String statusProperty = PropertyUtils.getPropertyValue("Blade Status", location);
			if (statusProperty != null && statusProperty.equals("Checked"))
				comment.setEnabled(false);
			else comment.setEnabled(photo.isEditable());
		} else comment.setEnabled(photo.isEditable());
		return layout;

	}

	@Subscribe
	public void onRefreshObjectList(RefreshObjectListEvent event) {
		// The database read happens outside the lock, so a slow reload never blocks a pending
		// save.
		IAttachment reloaded = photoManger.getById(getActivity().getIntent().getIntExtra("objectId", 0));
		synchronized (this) {
			photo = reloaded;
		}
	}

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
	public void onStop() {
		// Hides the keyboard of any focused view before the screen stops.
		if (getActivity() != null) {
			View currentFocus = getActivity().getCurrentFocus();
			if (currentFocus != null) {
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
        EventBus.getDefault().unregister(this);
		super.onStop();
    }

	private void saveComment(String comment) {
		try {
			// The lock keeps a concurrent reload from swapping photo between setting the note and
			// saving it; failures are logged and not rethrown.
			synchronized (this) {
				photo.setNote(comment);
				photoManger.saveWithTracking(photo);
			}
		} catch (Exception e) {
			Log.i(getClass().getSimpleName(), Log.getStackTraceString(e));
		}
	}
}

/*
 * Drives a screen for recording a debond inspection of one blade of the selected turbine. A blade
 * spinner picks the blade; a result spinner, seven checkboxes and three text fields capture the
 * findings; nine photo slots show, take, preview or delete photos. Every edit goes through
 * savePropertyValue into the in-memory properties map and, once an equipment record exists, into
 * that record's persisted properties. Choosing a non-empty result creates the record via
 * createFinding and copies the collected values into it. Photos are matched to slots by a sector
 * token inside their server filename: six slots keep photos on the blade and the three inspection
 * slots keep them on the equipment, with saving and deletion finishing back here through EventBus
 * events.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshImageGridEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.LocationAttachmentManager;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.ui.adapter.BladesSpinnerAdapter;
import com.dalrivel.bladeinspectionapp.ui.async.photo.SaveTakenPhotoTask;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebondInspectionActivity extends AbstractKeelActivity {

	/**
	 * The border views mark the slot whose photo filename equals the "Image File Name" property,
	 * and the comment views mark photos that carry a note; both are reached by sector through
	 * bordersMap and commentsMap.
	 */
	private ImageView border1,border2,border3,border4,border5,border6,borderInsp1,borderInsp2,borderInsp3;
	private ImageView comment1,comment2,comment3,comment4,comment5,comment6,commentInsp1,commentInsp2,commentInsp3;
	private AppCompatEditText errorCode, errorSize, failureSize;
	private ViewGroup section3;
	private CheckBox chTotalDebond,chOverlapDebond,chEdgeDebond,chLowerJoint,chUpperJoint,chBladeSurface,chDebondedShell;
	private Spinner spinnerResult;
	private  AppCompatSpinner spinnerBlades;
	private BladesSpinnerAdapter bladesSpinnerAdapter;
	private Equipment equipment;
	private Location selectedBlade;
	private ProgressDialog progressDialog;
	/**
	 * Request code shared by processImageRequest, startActivityForResult and onActivityResult to
	 * recognise the camera result.
	 */
	private final int TAKE_PHOTO = 312;
	private SquareImageView image1,image2,image3,image4,image5,image6,imageInspection1,imageInspection2,imageInspection3;
	/**
	 * sector is set by each tap on a slot and read later by processImageResult, so it names the
	 * slot of the last tap when the camera returns; filter comes from the launching intent and
	 * steers the initial blade choice.
	 */
	private String sector,filter;
	private TextView tvTurbineLocation;

	/**
	 * The three maps share the same nine sector keys built in setImagesMap and turn a photo's
	 * sector token into its slot, border and note views.
	 */
	private Map<String, SquareImageView> imagesMap = new HashMap<>();
	private Map<String, ImageView> bordersMap = new HashMap<>();
	private Map<String, ImageView> commentsMap = new HashMap<>();
	/**
	 * clickedPhoto is the slot tapped last, used when the camera result or the refresh event
	 * arrives; longClickedPhoto is the slot whose photo is being deleted, reset by photoDeleted.
	 */
	private SquareImageView clickedPhoto, longClickedPhoto;
	private View.OnClickListener addImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cast holds because only the nine SquareImageView slots registered in initUI
			// receive this listener.
			clickedPhoto = (SquareImageView) v;
			// Each slot id maps to the same key used in setImagesMap: six come from string
			// resources with spaces removed, and the three inspection slots append 1, 2 or 3 to
			// the error string.
			switch (v.getId()) {
				case R.id.img1: {
					sector = getString(R.string.upper_suction_side).replace(" ", "");
					break;
				}
				case R.id.img2: {
					sector = getString(R.string.upper_pressure_side).replace(" ", "");
					break;
				}
				case R.id.img3: {
					sector = getString(R.string.lower_suction_side).replace(" ", "");
					break;
				}
				case R.id.img4: {
					sector = getString(R.string.lower_pressure_side).replace(" ", "");
					break;
				}
				case R.id.img5: {
					sector = getString(R.string.uppon_overlap).replace(" ", "");
					break;
				}
				case R.id.img6: {
					sector = getString(R.string.lower_overlap_tip).replace(" ", "");
					break;
				}
				case R.id.img_inspection1: {
					sector = getString(R.string.error) + 1;
					break;
				}
				case R.id.img_inspection2: {
					sector = getString(R.string.error) + 2;
					break;
				}
				case R.id.img_inspection3: {
					sector = getString(R.string.error) + 3;
					break;
				}
			}

			// Equipment photos are checked before blade photos; a slot that already has a photo
			// opens the preview, and an empty slot starts the camera flow.
			IAttachment<Equipment> photoSector = getEquipmentPhotoBySector(sector);

			if (photoSector == null) {
				IAttachment<Location> photo = getPhotoBySector(sector);

				if (photo != null) {

					Intent intent = new Intent(DebondInspectionActivity.this, ImagePreviewActivity.class);
					intent.putExtra("tabId", 0);
					intent.putExtra("url", photo.getUri());
					intent.putExtra("objectId", photo.getId());
					// Passes -1 when there is no equipment or it has no id yet.
					intent.putExtra("photo_equipment_id", equipment != null && equipment.getId() != null ? equipment.getId().intValue() : -1);
					intent.putExtra("class", photo.getClass().getSimpleName());
					startActivity(intent);
					overridePendingTransition(R.anim.zoom_in, R.anim.empty);

				} else {
					// This is the only path that takes a photo; the sector just stored stays in
					// the field for processImageResult.
					processImageRequest(TAKE_PHOTO);
				}
			} else {

				Intent intent = new Intent(DebondInspectionActivity.this, ImagePreviewActivity.class);
				intent.putExtra("tabId", 0);
				intent.putExtra("url", photoSector.getUri());
				intent.putExtra("objectId", photoSector.getId());
				intent.putExtra("photo_equipment_id", equipment.getId() != null ? equipment.getId().intValue() : -1);
				intent.putExtra("class", photoSector.getClass().getSimpleName());
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_in, R.anim.empty);
			}
		}
	};
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Remembered so photoDeleted can put the placeholder back into this view once the
			// deletion finishes.
			longClickedPhoto = (SquareImageView) v;
			// Unlike the click listener this uses a local sector, so the field read by
			// processImageResult keeps the last tapped slot; an unmatched id leaves "" and no
			// photo is found.
			String sector = "";
			switch (v.getId()) {
				case R.id.img1: {
					sector = getString(R.string.upper_suction_side).replace(" ", "");
					break;
				}
				case R.id.img2: {
					sector = getString(R.string.upper_pressure_side).replace(" ", "");
					break;
				}
				case R.id.img3: {
					sector = getString(R.string.lower_suction_side).replace(" ", "");
					break;
				}
				case R.id.img4: {
					sector = getString(R.string.lower_pressure_side).replace(" ", "");
					break;
				}
				case R.id.img5: {
					sector = getString(R.string.uppon_overlap).replace(" ", "");
					break;
				}
				case R.id.img6: {
					sector = getString(R.string.lower_overlap_tip).replace(" ", "");
					break;
				}
				case R.id.img_inspection1: {
					sector = getString(R.string.error) + 1;
					break;
				}
				case R.id.img_inspection2: {
					sector = getString(R.string.error) + 2;
					break;
				}
				case R.id.img_inspection3: {
					sector = getString(R.string.error) + 3;
					break;
				}
			}
			// Blade photos are checked first here, the reverse of the click order; one photo at
			// most is queued, and a slot with no photo does nothing.
			IAttachment<Location> photoSector = getPhotoBySector(sector);

			if (photoSector != null) {
				selectedLocationPhotos.add(photoSector);
				deleteSelectedObjects(false);
			} else {
				IAttachment<Equipment> photoEquipment = getEquipmentPhotoBySector(sector);

				if (photoEquipment != null) {
					selectedEquipmentPhotos.add(photoEquipment);
					deleteSelectedObjects(true);
				}
			}
			// Returning true consumes the long press, so the view does not deliver a click on
			// release.
			return true;
		}
	};
	/**
	 * Photo lists for the current equipment and the selected blade, reloaded by setupFinding and
	 * photoDeleted; the two selected lists hold what the pending delete dialog will remove.
	 */
	private List<IAttachment<Equipment>> equipmentPhotos = new ArrayList<>();
	private List<IAttachment<Location>> locationPhotos = new ArrayList<>();
	private List<IAttachment<Equipment>> selectedEquipmentPhotos = new ArrayList<>();
	private List<IAttachment<Location>> selectedLocationPhotos = new ArrayList<>();
	private Comparator<Turbine> turbineComparator = (t1, t2) -> {
		if (t1.getSite().equals(t2.getSite())) {
			return t1.getId().compareTo(t2.getId());
		}
		return t1.getSite().compareTo(t2.getSite());
	};
	/**
	 * Orders blades by their "Blade name" property and puts blades without that name after all
	 * named ones: for names "B" and null the comparator returns -1, so "B" comes first.
	 */
	private Comparator<Location> bladesComparator = (b1, b2) -> {
		String b1Name = PropertyUtils.getPropertyValue("Blade name", b1.getProperties());
		String b2Name = PropertyUtils.getPropertyValue("Blade name", b2.getProperties());
		if (b1Name == null) {
			return b2Name == null ? 0 : 1;
		}
		if (b2Name == null) {
			return -1;
		}
		return b1Name.compareTo(b2Name);
	};
	/**
	 * Field values keyed by property name; filled by savePropertyValue and setupFinding, cleared
	 * on each blade change and copied into a new equipment record by createFinding.
	 */
	private Map<String, String> properties = new HashMap<>();

	/**
	 * Returns the first non-deleted blade photo whose sector token matches, or null. The token is
	 * the text between the "photo_DebondInspection_" prefix and the next underscore, so a server
	 * filename "photo_DebondInspection_Side_7.jpg" yields "Side"; each filename needs an
	 * underscore after the prefix for substring to succeed.
	 */
	private IAttachment<Location> getPhotoBySector(String sector) {
		for (IAttachment<Location> photo : locationPhotos) {
			if (!photo.isDeleted()) {
				String serverFilename = photo.getServerFilename().replace("photo_DebondInspection_", "");
				String itemSector = serverFilename.substring(0, serverFilename.indexOf("_"));
				if (sector.equals(itemSector)) {
					return photo;
				}
			}
		}
		return null;
	}
	/**
	 * Same token matching as getPhotoBySector, applied to the equipment photo list.
	 */
	private IAttachment<Equipment> getEquipmentPhotoBySector(String sector) {
		for (IAttachment<Equipment> photo : equipmentPhotos) {
			if (!photo.isDeleted()) {
				String serverFilename = photo.getServerFilename().replace("photo_DebondInspection_", "");
				String itemSector = serverFilename.substring(0, serverFilename.indexOf("_"));
				if (sector.equals(itemSector)) {
					return photo;
				}
			}
		}
		return null;
	}
	/**
	 * Must run after initUI has looked up the views, since it stores the references; its keys must
	 * equal those built in both listeners and the tokens cut from filenames.
	 */
	private void setImagesMap() {
		imagesMap.put(getString(R.string.upper_suction_side).replace(" ", ""), image1);
		imagesMap.put(getString(R.string.upper_pressure_side).replace(" ", ""), image2);
		imagesMap.put(getString(R.string.lower_suction_side).replace(" ", ""), image3);
		imagesMap.put(getString(R.string.lower_pressure_side).replace(" ", ""), image4);
		imagesMap.put(getString(R.string.uppon_overlap).replace(" ", ""), image5);
		imagesMap.put(getString(R.string.lower_overlap_tip).replace(" ", ""), image6);
		imagesMap.put(getString(R.string.error) + 1, imageInspection1);
		imagesMap.put(getString(R.string.error) + 2, imageInspection2);
		imagesMap.put(getString(R.string.error) + 3, imageInspection3);

		bordersMap.put(getString(R.string.upper_suction_side).replace(" ", ""), border1);
		bordersMap.put(getString(R.string.upper_pressure_side).replace(" ", ""), border2);
		bordersMap.put(getString(R.string.lower_suction_side).replace(" ", ""), border3);
		bordersMap.put(getString(R.string.lower_pressure_side).replace(" ", ""), border4);
		bordersMap.put(getString(R.string.uppon_overlap).replace(" ", ""), border5);
		bordersMap.put(getString(R.string.lower_overlap_tip).replace(" ", ""), border6);
		bordersMap.put(getString(R.string.error) + 1, borderInsp1);
		bordersMap.put(getString(R.string.error) + 2, borderInsp2);
		bordersMap.put(getString(R.string.error) + 3, borderInsp3);

		commentsMap.put(getString(R.string.upper_suction_side).replace(" ", ""), comment1);
		commentsMap.put(getString(R.string.upper_pressure_side).replace(" ", ""), comment2);
		commentsMap.put(getString(R.string.lower_suction_side).replace(" ", ""), comment3);
		commentsMap.put(getString(R.string.lower_pressure_side).replace(" ", ""), comment4);
		commentsMap.put(getString(R.string.uppon_overlap).replace(" ", ""), comment5);
		commentsMap.put(getString(R.string.lower_overlap_tip).replace(" ", ""), comment6);
		commentsMap.put(getString(R.string.error) + 1, commentInsp1);
		commentsMap.put(getString(R.string.error) + 2, commentInsp2);
		commentsMap.put(getString(R.string.error) + 3, commentInsp3);
	}

	/**
	 * filter is read in onCreate and setupFinding and used to pick the initial blade.
	 */
	public static void start(Context context, String filter) {
		Intent intent = new Intent(context, DebondInspectionActivity.class);
		intent.putExtra("filter",filter);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
		}

		// initUI must come first, because setting up the blade spinner leads to setupFinding,
		// which writes into the views looked up there.
		initUI();

		Turbine turbine = state.getSelectedTurbine();
		if(turbine!=null) {
			// The filter is read before the spinner is set up because setSelection uses it to
			// choose the initial blade.
			if (getIntent().getExtras() != null) {
				filter = getIntent().getExtras().getString("filter");
			}
			setupBladesSpinner(turbine);
			// The serial number shown is read from the blade at index 0 of the turbine's blade
			// list.
			String turbineName = PropertyUtils.getPropertyValue("Turbine Serial number", turbine.getBlades().get(0));
			tvTurbineLocation.setText(getResources().getString(R.string.tv_intenal_balde_detail_turbine_name, turbine.getId(),turbineName));
		}
	}

	private void initUI() {
		BladeInspectorToolbar bladeInspectorToolbar = findViewById(R.id.blade_inspector_toolbar);
		// The custom toolbar's back control behaves like the system Back.
		bladeInspectorToolbar.setOnBackClickListener(view -> onBackPressed());

		spinnerBlades = (AppCompatSpinner) findViewById(R.id.spinner_blades);
		tvTurbineLocation = findViewById(R.id.tv_turbine_location);

		image1 = (SquareImageView) findViewById(R.id.img1);
		image2 = (SquareImageView) findViewById(R.id.img2);
		image3 = (SquareImageView) findViewById(R.id.img3);
		image4 = (SquareImageView) findViewById(R.id.img4);
		image5 = (SquareImageView) findViewById(R.id.img5);
		image6 = (SquareImageView) findViewById(R.id.img6);
		imageInspection1 = (SquareImageView) findViewById(R.id.img_inspection1);
		imageInspection2 = (SquareImageView) findViewById(R.id.img_inspection2);
		imageInspection3 = (SquareImageView) findViewById(R.id.img_inspection3);
		border1 = (ImageView) findViewById(R.id.border1);
		border2 = (ImageView) findViewById(R.id.border2);
		border3 = (ImageView) findViewById(R.id.border3);
		border4 = (ImageView) findViewById(R.id.border4);
		border5 = (ImageView) findViewById(R.id.border5);
		border6 = (ImageView) findViewById(R.id.border6);
		borderInsp1 = (ImageView) findViewById(R.id.borderInsp1);
		borderInsp2 = (ImageView) findViewById(R.id.borderInsp2);
		borderInsp3 = (ImageView) findViewById(R.id.borderInsp3);
		comment1 = (ImageView) findViewById(R.id.comment1);
		comment2 = (ImageView) findViewById(R.id.comment2);
		comment3 = (ImageView) findViewById(R.id.comment3);
		comment4 = (ImageView) findViewById(R.id.comment4);
		comment5 = (ImageView) findViewById(R.id.comment5);
		comment6 = (ImageView) findViewById(R.id.comment6);
		commentInsp1 = (ImageView) findViewById(R.id.commentInsp1);
		commentInsp2 = (ImageView) findViewById(R.id.commentInsp2);
		commentInsp3 = (ImageView) findViewById(R.id.commentInsp3);

 		setImagesMap();
		// Both listeners go on every slot; the long-press listener returns true, so a long press
		// does not also fire the click.
		for(Map.Entry<String, SquareImageView> item : imagesMap.entrySet()){
			item.getValue().setOnClickListener(addImageClickListener);
			item.getValue().setOnLongClickListener(onLongClickListener);
		}

		spinnerResult = (Spinner) findViewById(R.id.spinner_ok);
		section3 = (ViewGroup) findViewById(R.id.section3);

		errorCode = (AppCompatEditText) findViewById(R.id.error_code);
		// Each text watcher saves on every edit, including the setText calls in setupFinding,
		// where needPersistValue then skips the unchanged values.
		errorCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				savePropertyValue("IdentifyErrorCode", s.toString());
			}
		});

		errorSize = (AppCompatEditText) findViewById(R.id.error_size);
		errorSize.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				savePropertyValue("IdentifyErrorSize", s.toString());
			}
		});

		failureSize = (AppCompatEditText) findViewById(R.id.failure_size);
		failureSize.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				savePropertyValue("Failure Size", s.toString());
			}
		});

		chTotalDebond = (CheckBox) findViewById(R.id.ch_total_debond);
		// Each checkbox saves "Yes" or "No" under its own property name when toggled.
		chTotalDebond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String value = "No";
				if(isChecked) {
					value = "Yes";
				}
				savePropertyValue("TotalDebond", value);
			}
		});
		// Seeds the default; no equipment is loaded yet, so the value only lands in the properties
		// map and reaches a record when createFinding copies it.
		savePropertyValue("TotalDebond", "No");

		chOverlapDebond = (CheckBox) findViewById(R.id.ch_overlap_debond);
		chOverlapDebond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String value = "No";
				if(isChecked) {
					value = "Yes";
				}
				savePropertyValue("OverlapDebond", value);
			}
		});
		savePropertyValue("OverlapDebond", "No");

		chEdgeDebond = (CheckBox) findViewById(R.id.ch_edge_debond);
		chEdgeDebond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String value = "No";
				if(isChecked) {
					value = "Yes";
				}
				savePropertyValue("EdgeDebond", value);
			}
		});
		savePropertyValue("EdgeDebond", "No");

		chLowerJoint = (CheckBox) findViewById(R.id.ch_lower_joint);
		chLowerJoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String value = "No";
				if(isChecked) {
					value = "Yes";
				}
				savePropertyValue("LowerJoint", value);
			}
		});
		savePropertyValue("LowerJoint", "No");

		chUpperJoint = (CheckBox) findViewById(R.id.ch_upper_joint);
		chUpperJoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String value = "No";
				if(isChecked) {
					value = "Yes";
				}
				savePropertyValue("UpperJoint", value);
			}
		});
		savePropertyValue("UpperJoint", "No");

		chBladeSurface = (CheckBox) findViewById(R.id.ch_blade_surface);
		chBladeSurface.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String value = "No";
				if(isChecked) {
					value = "Yes";
				}
				savePropertyValue("Blade Surface", value);
			}
		});
		savePropertyValue("Blade Surface", "No");

		chDebondedShell = (CheckBox) findViewById(R.id.ch_debonded_shell);
		chDebondedShell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String value = "No";
				if(isChecked) {
					value = "Yes";
				}
				savePropertyValue("DebondedShell", value);
			}
		});
		savePropertyValue("DebondedShell", "No");

		// The detail section starts hidden and is shown only for the last result option.
		section3.setVisibility(View.GONE);

		// Position 0 is the empty choice that isAllFieldsSetted treats as no result.
		final String[] arraySpinner = new String[] {
				"", "QA OK", "QA NOT OK"
		};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arraySpinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerResult.setAdapter(adapter);

		spinnerResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// arraySpinner.length - 1 is 2, the "QA NOT OK" entry.
				if( position == arraySpinner.length - 1) {
					section3.setVisibility(View.VISIBLE);
				}else {
					section3.setVisibility(View.GONE);
				}
				// The result is saved before createFinding, so when no equipment exists yet the
				// value is already in the properties map to be copied; programmatic setSelection
				// calls in setupFinding also arrive here.
				if(isAllFieldsSetted()) {
					savePropertyValue("IdentifyIfResultOfSoftShellDebondInspectionIs", spinnerResult.getSelectedItem().toString());
					createFinding();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				section3.setVisibility(View.GONE);

			}
		});
	}
	/**
	 * Loads the finding for the selected blade: the first non-deleted equipment whose inspection
	 * type equals the one in state, its photos and the blade's photos, and then fills the form
	 * from its properties.
	 */
	private void setupFinding() {
		List<Equipment> list = new ArrayList<Equipment>();

		if (selectedBlade != null) {
			for (Equipment item : selectedBlade.getEquipments()) {
				if (!item.isDeleted() && item.getInspectionType() != null && 
						item.getInspectionType().equals(state.getSelectedInspectionType())) {
					list.add(item);
				}
			}
			// With several matching records, only the first in getEquipments order is used.
			if (list.size() > 0) {
				equipment = list.get(0);
			} else
				equipment = null;
			if (getIntent().getExtras() != null) {
				filter = getIntent().getExtras().getString("filter");
			}
		}
		// Without equipment only blade photos are loaded, and the form falls back to the empty
		// result with the detail section hidden.
		if (equipment == null || properties == null) {
			equipmentPhotos = new ArrayList<>();
			locationPhotos = selectedBlade != null ? getPhotoManager().getAttachmentByOwnerId(selectedBlade.getId()) : null;
			if(locationPhotos == null){
				locationPhotos = new ArrayList<>();
			}
			section3.setVisibility(View.GONE);
			spinnerResult.setSelection(0);
		} else {
			equipmentPhotos = getEquipmentPhotoManager().getAttachmentByOwnerId(equipment.getId());
			locationPhotos = getPhotoManager().getAttachmentByOwnerId(selectedBlade.getId());
			if(equipmentPhotos == null){
				equipmentPhotos = new ArrayList<>();
			}
			if(locationPhotos == null){
				locationPhotos = new ArrayList<>();
			}
			// Stored equipment values go into the map, which selectBlade cleared just before.
			for (EquipmentProperty item : equipment.getProperties()) {
				properties.put(item.getName(), item.getValue());
			}
			// Restores the result spinner and, for "QA NOT OK", the checkboxes and text fields;
			// these set calls fire the listeners, which find the values equal and save nothing
			// new.
			if (properties.get("IdentifyIfResultOfSoftShellDebondInspectionIs").equals("QA OK")) {
				section3.setVisibility(View.GONE);
				spinnerResult.setSelection(1);
			}else if(properties.get("IdentifyIfResultOfSoftShellDebondInspectionIs").equals("QA NOT OK")) {
				section3.setVisibility(View.VISIBLE);
				spinnerResult.setSelection(2);
				// setCheckBox leaves a box as it is when its property is absent.
				setCheckBox(properties.get("TotalDebond"), chTotalDebond);
				setCheckBox(properties.get("OverlapDebond"), chOverlapDebond);
				setCheckBox(properties.get("EdgeDebond"), chEdgeDebond);
				setCheckBox(properties.get("LowerJoint"), chLowerJoint);
				setCheckBox(properties.get("UpperJoint"), chUpperJoint);
				setCheckBox(properties.get("Blade Surface"), chBladeSurface);
				setCheckBox(properties.get("DebondedShell"), chDebondedShell);

				errorSize.setText(properties.get("IdentifyErrorSize"));
				errorCode.setText(properties.get("IdentifyErrorCode"));
				failureSize.setText(properties.get("Failure Size"));
				
			}else {
				spinnerResult.setSelection(0);
			}
		}
		// Runs last so the photo lists loaded above are the ones drawn.
		setupPhotos();
	}

	/**
	 * Resets every slot to the add-photo icon and hides all markers first, so nothing from the
	 * previous blade remains, then draws each non-deleted photo, equipment photos before blade
	 * photos.
	 */
	private void setupPhotos(){
		for(Map.Entry<String, SquareImageView> item : imagesMap.entrySet()){
			item.getValue().setImageResource(R.drawable.ic_add_a_photo_black_36dp);
		}
		for(Map.Entry<String, ImageView> item : bordersMap.entrySet()){
			item.getValue().setVisibility(View.GONE);
		}
		for(Map.Entry<String, ImageView> item : commentsMap.entrySet()){
			item.getValue().setVisibility(View.GONE);
		}

		for(IAttachment<Equipment> photo : equipmentPhotos){
			if(!photo.isDeleted()) {
				setPhoto(photo);
			}
		}
		for(IAttachment<Location> photo : locationPhotos){
			if(!photo.isDeleted()) {
				setPhoto(photo);
			}
		}
	}
	/**
	 * Draws one photo into the slot named by its sector token; a token with no entry in all three
	 * maps is skipped.
	 */
	private void setPhoto(IAttachment<? extends IEntityObject> photo){
		if(photo == null || properties == null){
			return;
		}
		String serverFilename = photo.getServerFilename().replace("photo_DebondInspection_", "");
		String nameSector = serverFilename.substring(0, serverFilename.indexOf("_"));

		SquareImageView image = imagesMap.get(nameSector);
		ImageView border = bordersMap.get(nameSector);
		ImageView comment = commentsMap.get(nameSector);

		if(image != null && border != null && comment != null) {

			// Loads from the local file path in RGB_565, two bytes per pixel instead of the four
			// of ARGB_8888; fit and centerCrop scale it to the square view, and a failed load
			// shows the crop icon.
			Picasso.get().load("file://" + photo.getUri())
					.noPlaceholder()
					.config(Bitmap.Config.RGB_565)
					.error(R.drawable.ic_crop_original_black_36dp)
					.fit()
					.centerCrop()
					.into(image);

			if(photo.getNote() != null) {
				comment.setVisibility(View.VISIBLE);
			} else {
				comment.setVisibility(View.GONE);
			}

			// The border marks the photo named by the "Image File Name" property; when that
			// property or the filename is null the border stays hidden as setupPhotos left it.
			String fileName = properties.get("Image File Name");
			if(fileName != null && photo.getServerFilename() != null) {
				if(fileName.equals(photo.getServerFilename())) {
					border.setVisibility(View.VISIBLE);
				} else {
					border.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Any value other than "Yes" unchecks the box; null leaves it unchanged.
	 */
	private void setCheckBox(String value, CheckBox box) {
		if (value != null) {
			if (value.equals("Yes")) {
				box.setChecked(true);
			} else
				box.setChecked(false);
		}
	}

	/**
	 * The listener is attached before the adapter is set, so the spinner's blade selection is
	 * delivered to selectBlade.
	 */
	private void setupBladesSpinner(Turbine turbine) {
		spinnerBlades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectBlade(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		updateBladesSpinnerItems(turbine);
	}

	/**
	 * Ignores callbacks before the adapter exists; properties is cleared before setupFinding so
	 * values of the previous blade do not carry into the new one, and the remembered slots are
	 * dropped.
	 */
	private void selectBlade(int position) {

		if(bladesSpinnerAdapter == null){
			return;
		}

		selectedBlade = bladesSpinnerAdapter.getItem(position);
		properties.clear();

		if (selectedBlade != null) {
			// Records the blade in the app state as the last opened location.
			App.getInstance().getState().setLastOpenLocationId(selectedBlade.getId());
			setupFinding();
			clickedPhoto = null;
			longClickedPhoto = null;
		}
	}


	private void updateBladesSpinnerItems(Turbine selectedTurbine) {

		List<Location> bladesList = selectedTurbine.getBlades();
		// Sorts the turbine's blade list in place with bladesComparator before handing it to the
		// adapter.
		Collections.sort(bladesList, bladesComparator);

		bladesSpinnerAdapter = new BladesSpinnerAdapter(this, bladesList);
		spinnerBlades.setAdapter( bladesSpinnerAdapter );
		setSelection(bladesList);
	}

	/**
	 * With no filter the first blade is chosen. Otherwise each blade whose lower-cased site,
	 * turbine serial, blade serial or turbine name contains the filter selects itself in turn, so
	 * the last match in list order wins; with no match, the spinner and selectedBlade stay as they
	 * were.
	 */
	private void setSelection(List<Location> bladesList) {
		if (filter == null) {
			spinnerBlades.setSelection(0);
			selectedBlade = bladesList.get(0);
		} else {
			String site, bladeSerial, turbineSerial;
			for (Location blade : bladesList) {
				site= PropertyUtils.getPropertyValue("Site", blade);
				bladeSerial= PropertyUtils.getPropertyValue("Blade Serial Number", blade);
				turbineSerial= PropertyUtils.getPropertyValue("Turbine Serial number", blade);
				String name = PropertyUtils.getPropertyValue("Turbine name", blade);
				// && binds tighter than ||, so the site clause needs a non-null, non-empty site
				// that contains the filter.
				if ((site != null && !site.isEmpty()) && site.toLowerCase().contains(filter) 
						|| (turbineSerial != null && turbineSerial.toLowerCase().contains(filter))
						|| (bladeSerial != null && bladeSerial.toLowerCase().contains(filter))
						|| (name != null && name.toLowerCase().contains(filter))) {
					spinnerBlades.setSelection(bladesList.indexOf(blade));
					selectedBlade = blade;
			}
			}
   }
  }


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_debond_details;
	}

	/**
	 * Stops when no usable report is selected; free space under the 500 MB constant only shows a
	 * warning, and the request still proceeds.
	 */
	private void processImageRequest(int requestCode) {
		if(reportIsNotSelectedOrDeleted()){
			return;
		}

		long availableSize = FileUtils.getFreeAvailableSpace();
		if(availableSize < FileUtils._500_MB_FREE_SPACE) {
			App.getInstance().toast("Available free space is low - " + Formatter.formatFileSize(this, availableSize) + ".\n" +
					"Please sync all data before changing SD card!");
		}

		if(requestCode == TAKE_PHOTO){
			takePhoto();
		}
	}

	/**
	 * Returns true after a toast when the state has no report or its report is marked deleted.
	 */
	protected boolean reportIsNotSelectedOrDeleted(){
		if(state.getReport() == null){
			App.getInstance().toast(R.string.toast_no_report_selected);
			return true;
		}else if(state.getReport().isDeleted()){
			App.getInstance().toast(R.string.toast_report_is_deleted);
			return true;
		}
		return false;
	}

	/**
	 * The file is named for the equipment's report when it has one, otherwise for the state's
	 * report.
	 */
	private void takePhoto() {
		Report report = null;
		if(equipment != null && equipment.getReport() != null){
			report = equipment.getReport();
		}else {
			report = state.getReport();
		}

		File takenPhotoFile = FileUtils.generatePhotoTakenFileFullName(report);

		// The photos-to-process list is cleared first so it holds only this capture.
		state.getPhotosToProcess().clear();
		state.getPhotosToProcess().add(takenPhotoFile);

		Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes into the file through a FileProvider content URI built with the
		// authority from the file_provider string.
		takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getString(R.string.file_provider), takenPhotoFile));
		startActivityForResult(takePhoto, TAKE_PHOTO);
		overridePendingTransition(R.anim.zoom_in, R.anim.empty);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses any progress dialog when the screen leaves the foreground.
		hideProgressDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture shows an error dialog only when free space is under the 10
		// MB constant; otherwise it is ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TAKE_PHOTO) {
				processImageResult();
			}
		} else{
			long availableSize = FileUtils.getFreeAvailableSpace();
			if(availableSize < FileUtils._10_MB_FREE_SPACE) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.dialog_error)
						.setPositiveButton(R.string.dialog_yes, null)
						.setMessage(MessageFormat.format("{0}{1}{2}",
								getString(R.string.dialog_image_error_part1),
								Formatter.formatFileSize(this, availableSize),
								getString(R.string.dialog_image_error_part2))).show();
			}
		}
	}

	/**
	 * Nothing is saved once the activity is finishing. The slot of the last tap decides the owner:
	 * the three inspection slots save on the equipment, the others on the selected blade, both
	 * under the sector of that tap.
	 */
	private void processImageResult() {
		if (isFinishing()){
			return;
		}
		SaveTakenPhotoTask<?> task;
		if (isPhotoForEquipment(clickedPhoto)){
			task = new SaveTakenPhotoTask<>(this,  equipment, getEquipmentPhotoManager(), null,
					"DebondInspection", sector, false, null);
		}else {
			task = new SaveTakenPhotoTask<>(this, selectedBlade, getPhotoManager(), null,
					"DebondInspection", sector, false, null);
		}
		// The task's listener hides the dialog when the save completes.
		task.setListener(file -> hideProgressDialog());
		showProgressDialog();
		task.execute();
	}

	/**
	 * Builds a non-cancelable dialog when none exists; hideProgressDialog drops the reference, so
	 * each show after a hide builds a new one.
	 */
	public void showProgressDialog() {
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Preparing...");
		}
		progressDialog.show();
	}

	public void hideProgressDialog() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * True only for the three inspection slot ids; a null view gives false.
	 */
	private boolean isPhotoForEquipment(SquareImageView photoView) {
		return photoView != null && (photoView.getId() == R.id.img_inspection1
				|| photoView.getId() == R.id.img_inspection2
				|| photoView.getId() == R.id.img_inspection3);
	}

	protected LocationAttachmentManager getPhotoManager() {
		return ManagerFactory.getLocationAttachmentManager();
	}

	protected EquipmentAttachmentManager getEquipmentPhotoManager() {
		return ManagerFactory.getEquipmentAttachmentManager();
	}

	/**
	 * Runs on the main thread. A newly saved photo is added to the list matching the tapped slot,
	 * so later sector lookups find it, then drawn into that slot and opened in the preview;
	 * nothing happens while clickedPhoto is null, as after a blade change.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshImageGrid(RefreshImageGridEvent event) {
		if (clickedPhoto != null) {
			String url;
			int id;
			String className;
			if (isPhotoForEquipment(clickedPhoto)) {
				IAttachment photo = event.getPhoto();
				url = photo.getUri();
				id = photo.getId();
				className = photo.getClass().getSimpleName();
				equipmentPhotos.add(photo);
			} else {
				IAttachment photo = event.getPhoto();
				url = photo.getUri();
				id = photo.getId();
				className = photo.getClass().getSimpleName();
				locationPhotos.add(photo);
			}

			Picasso.get().load("file://" + url)
					.noPlaceholder()
					.config(Bitmap.Config.RGB_565)
					.error(R.drawable.ic_crop_original_black_36dp)
					.fit()
					.centerCrop()
					.into(clickedPhoto);


			Intent intent = new Intent(this, ImagePreviewActivity.class);
			intent.putExtra("tabId", 0);
			intent.putExtra("url", url);
			intent.putExtra("objectId", id);

			// Equipment slots pass the equipment id as photo_equipment_id and blade slots the
			// blade id as photo_location_id, each -1 when the id is null.
			if (isPhotoForEquipment(clickedPhoto)) {
				intent.putExtra("photo_equipment_id", equipment.getId() != null ? equipment.getId().intValue() : -1);
			} else {
				intent.putExtra("photo_location_id", selectedBlade.getId() != null ? selectedBlade.getId().intValue() : -1);
			}
			intent.putExtra("class", className);
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in, R.anim.empty);
		}
	}

	/**
	 * Only the result spinner is checked, and its empty first entry counts as unset.
	 */
	private boolean isAllFieldsSetted() {
		return !spinnerResult.getSelectedItem().toString().equals("");
	}

	/**
	 * Creates the equipment record at most once per blade, returning when one exists. The new
	 * record is created with default debond properties and reloaded by id, and every non-empty
	 * value collected so far overwrites its default and is saved with tracking.
	 */
	public void createFinding() {
		if(equipment != null){
			return;
		}
		if(selectedBlade != null){
			equipment = ManagerFactory.getEquipmentManager().createNewInstanceWithDefaultDebondProperties(selectedBlade);
			equipment = ManagerFactory.getEquipmentManager().getById(equipment.getId());
			if (properties != null) {
				for (EquipmentProperty prop : equipment.getProperties()) {
					String propValue = properties.get(prop.getName());
					if (!TextUtils.isEmpty(propValue)) {
						prop.setValue(propValue);
						ManagerFactory.getEquipmentPropertyManager().saveWithTracking(prop);
					}
				}
			}
		}
	}

	/**
	 * Always records the value in the map; it is persisted only when equipment exists and has a
	 * property of that name whose value differs, and each saved change posts a
	 * PropertyChangedEvent.
	 */
	protected void savePropertyValue(String key, String value) {

		properties.put(key, value);

		if(equipment == null){
			return;
		}

		for (EquipmentProperty prop : equipment.getProperties()) {
			if (key.equals(prop.getName())) {
				if (needPersistValue(prop, value)) {
					prop.setValue(value);
					ManagerFactory.getEquipmentPropertyManager().saveWithTracking(prop);

					// post event to notify other property items
					EventBus.getDefault().post(new PropertyChangedEvent());
				}
			}
		}
	}

	/**
	 * A null value is never persisted, and an equal value is skipped, so the echoes from setText
	 * and setChecked cause no save or event.
	 */
	protected boolean needPersistValue(EquipmentProperty prop, String value) {
		return value != null && !value.equals(prop.getValue());
	}

	/**
	 * The parameter chooses which selection list is deleted and shadows the equipment field.
	 */
	private void deleteSelectedObjects(boolean equipment){
		// The plural form is chosen from the count of the selection being deleted.
		int photoCount = equipment ? selectedEquipmentPhotos.size() : selectedLocationPhotos.size();
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(MessageFormat.format(getString(R.string.dialog_delete_photo_title), getResources().getQuantityText(R.plurals.photo, photoCount)))
				.setMessage(MessageFormat.format(getString(R.string.dialog_delete_photo_message), getResources().getQuantityText(R.plurals.photo, photoCount)))
				.setPositiveButton(R.string.dialog_yes, (dialog, which) -> {
					// Copies of the selection go to the task because the dismiss listener clears
					// the lists as the dialog closes, which also happens after this button.
					if (equipment)
						new DeleteObjectsTask<>(this, new ArrayList<IAttachment<Equipment>>(selectedEquipmentPhotos), getEquipmentPhotoManager()).execute();
					else
						new DeleteObjectsTask<>(this, new ArrayList<IAttachment<Location>>(selectedLocationPhotos), getPhotoManager()).execute();
				})
				.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedEquipmentPhotos.clear();
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						selectedEquipmentPhotos.clear();
						selectedLocationPhotos.clear();
					}
				});
		builder.create().show();
	}

	/**
	 * Delivered on the posting thread, which is the main thread because the event is posted from
	 * onPostExecute. Puts the placeholder back into the long-pressed slot and reloads both lists
	 * so the deleted photo no longer matches; without equipment the equipment list becomes empty.
	 */
	@Subscribe
	public void photoDeleted(PhotoDeletedEvent event) {
		if (longClickedPhoto != null) {
			longClickedPhoto.setImageResource(R.drawable.ic_add_a_photo_black_36dp);
			longClickedPhoto = null;

			equipmentPhotos = equipment != null ? getEquipmentPhotoManager().getAttachmentByOwnerId(equipment.getId()) : null;
			locationPhotos = getPhotoManager().getAttachmentByOwnerId(selectedBlade.getId());
			if(equipmentPhotos == null) {
				equipmentPhotos = new ArrayList<>();
			}
			if(locationPhotos == null) {
				locationPhotos = new ArrayList<>();
			}
		}
	}

	/**
	 * Deletes a batch of attachments off the main thread through the given manager behind a
	 * progress dialog, and posts PhotoDeletedEvent when done.
	 */
	static class DeleteObjectsTask<M extends AbstractAttachmentManager<O>, O extends IServerEntity, P extends IAttachment<O>> extends AsyncTask<Void, Void, Void> {

		private Context context;
		private List<P> photos;
		private M photoManager;
		private ProgressDialog dialog;

		public DeleteObjectsTask(Context context, List<P> objects, M photoManager) {
			this.context = context;
			this.photos = objects;
			this.photoManager = photoManager;
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(context, context.getString(R.string.p_dialod_processing_objects), context.getString(R.string.p_dialod_processing_objects_deleting));
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (P photo : photos) {
				photoManager.removeWithTracking(photo, false);
				// Each removal marks a report as having local changes: the state's report when one
				// is selected, otherwise the photo's own report.
				Report report = App.getInstance().getState().getReport() == null ?
						photo.getReport()
						: App.getInstance().getState().getReport();
				ManagerFactory.getReportManager().setLocalChanges(report, true);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The event is posted before the dialog is dismissed, so photoDeleted resets the slot
			// and reloads the lists.
			EventBus.getDefault().post(new PhotoDeletedEvent());
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}
}

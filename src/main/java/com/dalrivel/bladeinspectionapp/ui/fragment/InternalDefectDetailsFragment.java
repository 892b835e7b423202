/*
 * Edits the properties of an internal defect finding held by the hosting
 * InternalDefectDetailsActivity. Spinners and two text fields take their first values from a map
 * built from the finding's properties, and every change goes through savePropertyValue, which
 * updates the map, posts a FindingEditEvent and saves changed properties of an existing finding.
 * onCreateView decides once whether edits are accepted, from the finding's first type and the
 * blade status. Taking a photo checks the selected report and camera permission, then launches the
 * camera; processImageResult asks the activity to create the finding before handing the photo to
 * saveTakenPhotoTask.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.EquipmentType;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.eventbus.FindingEditEvent;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshImageGridEvent;
import com.dalrivel.bladeinspectionapp.eventbus.TakePhotoEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.ui.InternalDefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;
import com.dalrivel.bladeinspectionapp.utils.listener.DataUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InternalDefectDetailsFragment extends AbstractFragment {
    /**
     * Request kind passed to processImageRequest, and also the request code for the camera
     * permission, so onRequestPermissionsResult can match it.
     */
    public static final int TAKE_PHOTO = 100;

    /**
     * processImageRequest only branches on TAKE_PHOTO, so a request with this code stops after the
     * report and free-space checks.
     */
    public static final int PICK_PHOTO = 200;

    private AppCompatSpinner spinnerQuadrant;

    private AppCompatSpinner spinnerSurface;

    private AppCompatSpinner spinnerWeb;

    /**
     * The web title and its container are shown or hidden together by updateSpinnerWeb.
     */
    private TextView spinnerWebTitle;

    private View spinnerWebContainer;

    private AppCompatSpinner spinnerFindingType;

    private AppCompatSpinner spinnerSeverity;

    private AppCompatSpinner spinnerLayer;

    private AppCompatSpinner spinnerBladeZone;

    private TextView activityDetailsCreatedBy;

    private TextView activityDetailsDate;

    private TextView distanceToRootTextView;

    private TextView commentsTextView;

    private View addPhoto;

    private ImageView addPhotoImage;

    private TextView addPhotoText;

    private TextView textDistance;

    private TextView textQuadrant;

    private TextView textSurface;

    /**
     * Property name to value, filled from the finding in onCreateView and then changed only by
     * savePropertyValue; it is passed to each FindingEditEvent, and updateAddImageButton reads it
     * when no finding exists.
     */
    private Map<String, String> propertyValues = new HashMap<>();
    /**
     * Set in onCreateView before any spinner is bound; while false, savePropertyValue drops every
     * change, including the spinners' own first selection callbacks.
     */
    private boolean editable;
    /**
     * Holds the last request kind given to processImageRequest.
     */
    private int request;

    /**
     * Returns null when the fragment is not added, has no activity, or the activity is finishing;
     * every caller treats null as having no finding, so these cases and a screen without a finding
     * take the same path.
     */
    private Equipment getFinding() {
        // if fragment is not yet added do not perform any action
        if (!isAdded()) {
            return null;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        // The cast requires the host to be InternalDefectDetailsActivity; any other host throws
        // ClassCastException.
        return ((InternalDefectDetailsActivity) activity).getEquipment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // Hides the soft keyboard once the view exists, so the screen does not open with it
            // showing.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Appends a space and a red asterisk to a label, so "Label" becomes "Label *" with only the
     * last character colored; it marks quadrant and surface, which updateAddImageButton requires
     * before a photo when there is no finding.
     */
    private void setAsteriks(String text, TextView asteriksTextView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        builder.append(" ");
        int start = builder.length();
        builder.append("*");
        int end = builder.length();
        // The span runs from start to end, so it covers exactly the one asterisk character.
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        asteriksTextView.setText(builder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_internal_details, container, false);
        activityDetailsCreatedBy = view.findViewById(R.id.activityDetailsCreatedBy);
        activityDetailsDate = view.findViewById(R.id.activityDetailsDate);

        spinnerQuadrant = view.findViewById(R.id.spinnerQuadrant);
        spinnerSurface = view.findViewById(R.id.spinnerSurface);
        spinnerWeb = view.findViewById(R.id.spinnerWeb);
        spinnerWebTitle = view.findViewById(R.id.spinnerWebTitle);
        spinnerWebContainer = view.findViewById(R.id.spinnerWebContainer);
        spinnerFindingType = view.findViewById(R.id.spinnerFindingType);
        spinnerSeverity = view.findViewById(R.id.spinnerSeverity);
        spinnerLayer = view.findViewById(R.id.spinnerLayer);
        spinnerBladeZone = view.findViewById(R.id.spinnerBladeZone);
        distanceToRootTextView = view.findViewById(R.id.distanceToRoot);
        commentsTextView = view.findViewById(R.id.commentsTextView);
        addPhoto = view.findViewById(R.id.addPhoto);
        addPhotoImage = view.findViewById(R.id.addPhotoImage);
        addPhotoText = view.findViewById(R.id.addPhotoText);
        textDistance = view.findViewById(R.id.text_distance_to_root);
        textQuadrant = view.findViewById(R.id.text_select_quadrant);
        textSurface = view.findViewById(R.id.text_select_surface);
        setAsteriks(getString(R.string.select_quadrant), textQuadrant);
        setAsteriks(getString(R.string.select_surface), textSurface);


        Equipment finding = getFinding();
        if (finding != null) {
            activityDetailsCreatedBy.setText(finding.getCreatedBy());
            activityDetailsDate.setText(StringUtils.dataFormat().format(finding.getCreationDate()));

            for (EquipmentProperty property : finding.getProperties()) {
                // If two properties share a name, the later one overwrites the earlier in the map.
                propertyValues.put(property.getName(), property.getValue());
            }
            // Only the first type decides: the screen is editable when its type string equals
            // "InspectionApp" exactly; any other type, or a finding with no types, makes it
            // read-only.
            if(finding.getTypes().size()>0 ){
                EquipmentType type = finding.getTypes().get(0);
                if(type.getType().equals("InspectionApp")){
                    editable = true;
                }else {
                    editable = false;
                }

            }else {
                editable = false;
            }

        } else {
            // Without a finding the screen starts out editable, though the blade status check
            // below can still apply.
            editable = true;
        }

        // A blade whose status is "Checked" makes the screen read-only even when the type check
        // allowed editing. This runs before the spinners are bound, so their initial updates are
        // not saved for a closed blade.
        if (getFinding() != null && getFinding().getLocation() != null) {
            // Check if blade is already closed. If so then zone info cannot be modified.
            String val = PropertyUtils.getPropertyValue("Blade Status", getFinding().getLocation());
            // The match is exact and case-sensitive, so only the value "Checked" locks the screen.
            if (val != null && val.equals("Checked")) {
                editable = false;
            }

        }

        // A Spinner reports its first selection to its listener after layout, so each spinner
        // bound here saves its shown value through savePropertyValue unless editable is already
        // false.
        updateAddImageButton();
        updateSpinnerQuadrant();
        updateSpinnerSurface();
        // updateSpinnerWeb is also called from the surface listener, each time a surface is
        // chosen.
        updateSpinnerWeb();
        updateSpinnerFindingType();
        updateSpinnerSeverity();
        updateSpinnerLayer();
        updateSpinnerBladeZone();

        // The text is set before the watcher is added, so loading the stored value does not
        // trigger a save.
        distanceToRootTextView.setText(propertyValues.get("Distance to Root (meter)"));

        distanceToRootTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the saved value is normalized; the field keeps what was typed.
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    text = "";
                } else {
                    try {
                        // Numbers are saved with two decimals and a dot, so "3.5" is saved as
                        // "3.50" and "1e2" as "100.00"; text that does not parse, such as "abc",
                        // is saved unchanged.
                        text = String.format(Locale.US, "%.02f", Double.parseDouble(text));
                    } catch (NumberFormatException e) {
                        // do nothing, will save the entered text
                    }
                }
                savePropertyValue("Distance to Root (meter)", text);
            }
        });

        // Set before the watcher for the same reason as the distance field.
        commentsTextView.setText(propertyValues.get("Comments"));

        commentsTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Saved as typed on every change; needPersistValue skips the write when the value
                // is unchanged.
                savePropertyValue("Comments", text);
            }
        });
        // A tap goes through processImageRequest, which checks the report and camera permission
        // before starting the camera.
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processImageRequest(TAKE_PHOTO);
            }
        });

        // Disabling the controls blocks user input, and INVISIBLE keeps the add-photo area's
        // layout space; savePropertyValue also checks editable, so programmatic changes are
        // dropped too.
        if (!editable) {
            spinnerQuadrant.setEnabled(false);
            spinnerSurface.setEnabled(false);
            spinnerWeb.setEnabled(false);
            spinnerFindingType.setEnabled(false);
            spinnerSeverity.setEnabled(false);
            spinnerLayer.setEnabled(false);
            spinnerBladeZone.setEnabled(false);
            distanceToRootTextView.setEnabled(false);
            commentsTextView.setEnabled(false);
            addPhoto.setVisibility(View.INVISIBLE);

        }

        return view;
    }

    /**
     * Opens ImagePreviewActivity for the event's photo with its uri, id and class simple name,
     * plus the finding id as an int, or -1 when the finding has no id; does nothing when
     * getFinding returns null.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshImageGrid(RefreshImageGridEvent event) {
        Equipment finding = getFinding();
        if (finding == null) {
            return;
        }

        IAttachment<?> photo = event.getPhoto();
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putExtra("tabId", 0);
        intent.putExtra("url", photo.getUri());
        intent.putExtra("objectId", photo.getId());
        intent.putExtra("photo_equipment_id", finding.getId() == null ? -1 : finding.getId().intValue());
        intent.putExtra("class", photo.getClass().getSimpleName());
        getActivity().startActivity(intent);
        // Plays zoom_in on the incoming preview and empty on the outgoing screen.
        getActivity().overridePendingTransition(R.anim.zoom_in, R.anim.empty);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events are delivered only while the fragment is
        // started and it is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Hides the keyboard from whichever view holds focus before the fragment stops.
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * With no stored quadrant, the full DataUtils.QUADRANTS list is bound at position 0. With one,
     * the list is replaced by entries 1 to 4, and the trimmed value is matched case-insensitively,
     * falling back to position 0. For example, a stored value equal to QUADRANTS[3] is selected at
     * position 2 of the shorter list.
     */
    @SuppressWarnings("ConstantConditions")
    private void updateSpinnerQuadrant() {
        String[] quadrantValues = DataUtils.QUADRANTS;
        spinnerQuadrant.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, quadrantValues));
        String currentQuadrant = propertyValues.get("Quadrant");
        int index = 0;
        if (!TextUtils.isEmpty(currentQuadrant)) {
            quadrantValues= removeEmptyFromQuadrants(DataUtils.QUADRANTS);
            spinnerQuadrant.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, quadrantValues));
            currentQuadrant = currentQuadrant.trim();
            for (int i = 0; i < quadrantValues.length; i++) {
                if (quadrantValues[i].equalsIgnoreCase(currentQuadrant)) {
                    index = i;
                    break;
                }
            }
            spinnerQuadrant.setSelection(index);
        } else {
            spinnerQuadrant.setSelection(0);
        }

        // The listener captures the array that was finally bound; indexing DataUtils.QUADRANTS
        // instead would shift saved values by one after entry 0 is dropped.
        final String[] finalQuadrantValues = quadrantValues;
        spinnerQuadrant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                savePropertyValue("Quadrant", finalQuadrantValues[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Returns entries 1 to 4 and drops entry 0 and anything after index 4; the input needs at
     * least five entries, or ArrayIndexOutOfBoundsException is thrown.
     */
    private String[] removeEmptyFromQuadrants(String[] orig) {
        String[] result = {orig[1],orig[2],orig[3],orig[4]};
        return result;
    }


    /**
     * Same binding as updateSpinnerQuadrant, using DataUtils.SURFACES and removeEmptySurface.
     */
    private void updateSpinnerSurface() {
        String[] surfaceValues = DataUtils.SURFACES;

        spinnerSurface.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, surfaceValues));
        String currentSurface = propertyValues.get("Surface");
        int index = 0;
        if (!TextUtils.isEmpty(currentSurface)) {
            surfaceValues=removeEmptySurface(DataUtils.SURFACES);
            spinnerSurface.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, surfaceValues));
            currentSurface = currentSurface.trim();
            for (int i = 0; i < surfaceValues.length; i++) {
                if (currentSurface.equalsIgnoreCase(surfaceValues[i])) {
                    index = i;
                    break;
                }
            }
            spinnerSurface.setSelection(index);
        } else {
            spinnerSurface.setSelection(0);
        }

        final String[] finalSurfaceValues = surfaceValues;
        spinnerSurface.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The save runs before updateSpinnerWeb because that method reads the surface from
                // propertyValues; when editable is false the map is not updated, so the web row
                // keeps following the stored surface.
                savePropertyValue("Surface", finalSurfaceValues[position]);
                updateSpinnerWeb();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same slice as removeEmptyFromQuadrants: entries 1 to 4, needing at least five entries.
     */
    private String[] removeEmptySurface(String[] surfaceValues) {
        String[] result ={surfaceValues[1],surfaceValues[2],surfaceValues[3],surfaceValues[4]};
        return result;
    }

    /**
     * Shows the web spinner only when the trimmed stored surface equals DataUtils.SURFACES[3] or
     * SURFACES[4]; this test is case-sensitive, unlike the surface spinner's matching, and a null
     * surface hides the row.
     */
    private void updateSpinnerWeb() {
        String currentSurface = propertyValues.get("Surface");
        if (currentSurface != null) {
            currentSurface = currentSurface.trim();
        }
        if (!DataUtils.SURFACES[3].equals(currentSurface) && !DataUtils.SURFACES[4].equals(currentSurface)) {
            spinnerWebContainer.setVisibility(View.GONE);
            spinnerWebTitle.setVisibility(View.GONE);

            // Clearing saves "" so a web location from an earlier surface is not kept; it is
            // stored only if the finding has a property named "Web Location" whose value differs.
            savePropertyValue("Web Location", "");

            return;
        }

        spinnerWebContainer.setVisibility(View.VISIBLE);
        spinnerWebTitle.setVisibility(View.VISIBLE);

        int index = 0;
        String[] webLocationValues = DataUtils.WEB_LOCATIONS;
        // The adapter and listener are rebuilt on every call, so each surface change restores the
        // selection from the map, falling back to position 0.
        spinnerWeb.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, webLocationValues));

        String currentWebLocation = propertyValues.get("Web Location");
        if (!TextUtils.isEmpty(currentWebLocation)) {
            currentWebLocation = currentWebLocation.trim();
            for (int i = 0; i < webLocationValues.length; i++) {
                if (currentWebLocation.equalsIgnoreCase(webLocationValues[i])) {
                    index = i;
                    break;
                }
            }
            spinnerWeb.setSelection(index);
        } else {
            spinnerWeb.setSelection(0);
        }

        final String[] finalWebLocationValues = webLocationValues;
        spinnerWeb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                savePropertyValue("Web Location", finalWebLocationValues[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The full list stays bound here; a stored value with no case-insensitive match selects
     * position 0, and the spinner's first callback then saves that entry when editable.
     */
    private void updateSpinnerFindingType() {
        String[] findingTypeValues = DataUtils.FINDING_TYPES_INTERNAL;
        spinnerFindingType.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, findingTypeValues));

        String currentFindingType = propertyValues.get("Finding Type");
        int index = 0;
        if (!TextUtils.isEmpty(currentFindingType)) {
            currentFindingType = currentFindingType.trim();
            for (int i = 0; i < findingTypeValues.length; i++) {
                if (currentFindingType.equalsIgnoreCase(findingTypeValues[i])) {
                    index = i;
                    break;
                }
            }
            spinnerFindingType.setSelection(index);
        } else {
            spinnerFindingType.setSelection(0);
        }

        final String[] finalFindingTypeValues = findingTypeValues;
        spinnerFindingType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                savePropertyValue("Finding Type", finalFindingTypeValues[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Same binding as updateSpinnerFindingType, for "Severity" with DataUtils.SEVERITY_INTERNAL.
     */
    private void updateSpinnerSeverity() {
        String[] severityValues = DataUtils.SEVERITY_INTERNAL;
        spinnerSeverity.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, severityValues));

        String currentSeverity = propertyValues.get("Severity");
        int index = 0;
        if (!TextUtils.isEmpty(currentSeverity)) {
            currentSeverity = currentSeverity.trim();
            for (int i = 0; i < severityValues.length; i++) {
                if (currentSeverity.equalsIgnoreCase(severityValues[i])) {
                    index = i;
                    break;
                }
            }
            spinnerSeverity.setSelection(index);
        } else {
            spinnerSeverity.setSelection(0);
        }

        final String[] finalSeverityValues = severityValues;
        spinnerSeverity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                savePropertyValue("Severity", finalSeverityValues[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same binding as updateSpinnerFindingType, for "Layer" with DataUtils.LAYER.
     */
    private void updateSpinnerLayer() {
        String[] layerValues = DataUtils.LAYER;
        spinnerLayer.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, layerValues));

        String currentLayer = propertyValues.get("Layer");
        int index = 0;
        if (!TextUtils.isEmpty(currentLayer)) {
            currentLayer = currentLayer.trim();
            for (int i = 0; i < layerValues.length; i++) {
                if (currentLayer.equalsIgnoreCase(layerValues[i])) {
                    index = i;
                    break;
                }
            }
            spinnerLayer.setSelection(index);
        } else {
            spinnerLayer.setSelection(0);
        }

        final String[] finalLayerValues = layerValues;
        spinnerLayer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                savePropertyValue("Layer", finalLayerValues[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Same binding as updateSpinnerFindingType, for "Blade Zone" with DataUtils.BLADE_ZONE.
     */
    private void updateSpinnerBladeZone() {
        String[] bladeZoneValues = DataUtils.BLADE_ZONE;
        spinnerBladeZone.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, bladeZoneValues));

        String currentBladeZone = propertyValues.get("Blade Zone");
        int index = 0;
        if (!TextUtils.isEmpty(currentBladeZone)) {
            currentBladeZone = currentBladeZone.trim();
            for (int i = 0; i < bladeZoneValues.length; i++) {
                if (currentBladeZone.equalsIgnoreCase(bladeZoneValues[i])) {
                    index = i;
                    break;
                }
            }
            spinnerBladeZone.setSelection(index);
        } else {
            spinnerBladeZone.setSelection(0);
        }

        final String[] finalBladeZoneValues = bladeZoneValues;
        spinnerBladeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                savePropertyValue("Blade Zone", finalBladeZoneValues[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Every edit in the fragment ends here. The value goes into the map, the add-photo state is
     * refreshed and a FindingEditEvent is posted, all before the finding check, so these happen
     * even without a finding. Each property of an existing finding whose name equals key,
     * duplicates included, is then saved when needPersistValue allows it. Keys with no matching
     * property stay only in the map.
     */
    protected void savePropertyValue(String key, String value) {
        if(editable==false) {return;}
        propertyValues.put(key, value);
        updateAddImageButton();
        EventBus.getDefault().post(new FindingEditEvent(propertyValues, true));

        Equipment finding = getFinding();
        if (finding == null){
            return;
        }

        for (EquipmentProperty property : finding.getProperties()) {
            if (key.equals(property.getName())) {
                if (needPersistValue(property, value)) {
                    property.setValue(value);
                    // A PropertyChangedEvent is posted only after an actual save, so unchanged
                    // values raise no event.
                    ManagerFactory.getEquipmentPropertyManager().saveWithTracking(property);
                    EventBus.getDefault().post(new PropertyChangedEvent());
                }
            }
        }
    }

    /**
     * When a finding exists the button is always enabled. Otherwise quadrant and surface must be
     * non-empty, and so must the web location when the surface is SURFACES[3] or SURFACES[4]. For
     * example, surface SURFACES[3] with no web location leaves the button disabled and gray.
     */
    private void updateAddImageButton() {
        boolean validDataFilled;

        if (getFinding() == null) {
            String quadrant = propertyValues.get("Quadrant");
            String surface = propertyValues.get("Surface");
            String web;

            if (DataUtils.SURFACES[3].equals(surface) || DataUtils.SURFACES[4].equals(surface)) {
                web = propertyValues.get("Web Location");
            } else {
                // Any non-empty value passes the check below, so surfaces without a web location
                // don't require one.
                web = "ok";
            }

            String distToRoot = propertyValues.get("Distance to Root (meter)");
            validDataFilled =  !TextUtils.isEmpty(quadrant) && !TextUtils.isEmpty(surface)
                    &&!TextUtils.isEmpty(web) ;
        } else {
            validDataFilled = true;
        }

        if (validDataFilled) {
            addPhoto.setEnabled(true);
            addPhotoText.setTextColor(Color.BLACK);
            addPhotoImage.setColorFilter(Color.BLACK);
        } else {
            addPhoto.setEnabled(false);
            addPhotoText.setTextColor(Color.GRAY);
            addPhotoImage.setColorFilter(Color.GRAY);
        }
    }

    /**
     * Null is never saved, and an equal value is skipped so repeated text does not cause repeated
     * writes; subclasses can override this rule.
     */
    protected boolean needPersistValue(EquipmentProperty property, String value) {
        return value != null && !value.equals(property.getValue());
    }

    /**
     * Stops with a toast when no report is selected or it is deleted. Low free space only shows a
     * warning and the flow goes on. For TAKE_PHOTO, it asks for camera permission if needed, or
     * takes the photo at once.
     */
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    private void processImageRequest(int request) {
        this.request = request;

        if (reportIsNotSelectedOrDeleted()) {
            return;
        }

        // show message to user if free space is low and shortly before any attempt to take a photo
        long freeSpace = FileUtils.getFreeAvailableSpace();
        // The size shown in the toast comes from Formatter.formatFileSize, which gives a readable
        // unit.
        if (freeSpace < FileUtils._500_MB_FREE_SPACE) {
            App.getInstance().toast("Available free space is low - " + Formatter.formatFileSize(getActivity(), freeSpace) + ".\n" +
                    "Please sync all data before changing SD card!");
        }

        if (request == TAKE_PHOTO) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The photo is taken later in onRequestPermissionsResult, only if the permission
                // is granted.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO);
            } else {
                takePhoto();
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard again on each resume, using the view that holds focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case TAKE_PHOTO:
                // Only a grant of the first result goes on to takePhoto; a denial or an empty
                // result does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
        }
    }


    /**
     * The photo file is named from the finding's report when it has one, otherwise from the report
     * in state.
     */
    @Override
    protected void takePhoto() {
        Equipment equipment = getFinding();
        File file = FileUtils.generatePhotoTakenFileFullName(equipment != null && equipment.getReport() != null ? equipment.getReport() : state.getReport());

        // The list is cleared first so it holds only this one file when the camera result is
        // processed.
        state.getPhotosToProcess().clear();
        state.getPhotosToProcess().add(file);

        launchCameraIntent(file);
    }

    /**
     * Returns true, after a toast, when state holds no report or a deleted one;
     * processImageRequest stops on true.
     */
    protected boolean reportIsNotSelectedOrDeleted() {
        if (state.getReport() == null) {
            App.getInstance().toast(R.string.toast_no_report_selected);
            return true;
        }

        if (state.getReport().isDeleted()) {
            App.getInstance().toast(R.string.toast_report_is_deleted);
            return true;
        }

        return false;
    }

    /**
     * Runs the same attached and finishing checks as getFinding, then asks the activity to create
     * the finding before getFinding is read, so saveTakenPhotoTask receives the finding that
     * exists after createFinding.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void processImageResult() {
        // if fragment is not yet added do not perform any action
        if (!isAdded()) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        ((InternalDefectDetailsActivity) activity).createFinding();
        saveTakenPhotoTask(
                activity,
                getFinding(),
                ManagerFactory.getEquipmentAttachmentManager(),
                null,
                null,
                null,
                false,
                null
        );
    }

    /**
     * A TakePhotoEvent starts the same flow as tapping add photo, but does not go through the
     * add-photo button's enabled state.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onPhotoTaken(TakePhotoEvent event) {
        processImageRequest(TAKE_PHOTO);
    }

}

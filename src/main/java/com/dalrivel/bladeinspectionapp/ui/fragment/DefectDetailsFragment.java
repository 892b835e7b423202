/*
 * Shows and edits one finding's properties on a defect screen: sequence, finding type, layer,
 * edge, distances, size and comments. Every input writes through savePropertyValue. That method
 * keeps the name-to-value map propertyValues up to date, refreshes the add-photo button and posts
 * a FindingEditEvent. When the host activity has a finding, it also persists each changed
 * property. Spinners cascade: choosing a sequence rebuilds the edge spinner, and choosing a
 * finding type rebuilds the layer spinner and recomputes severity. Editing is allowed only for
 * "InspectionApp" findings whose blade status is not "Checked". The add-photo path checks the
 * report and camera permission, takes the photo, then creates the finding and saves the photo when
 * the result comes back.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalrivel.bladeinspectionapp.eventbus.UpdateEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.model.Layer;
import com.dalrivel.bladeinspectionapp.model.Sequence;
import com.dalrivel.bladeinspectionapp.ui.DefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.ui.ImagePreviewActivity;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;
import com.dalrivel.bladeinspectionapp.utils.listener.DataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefectDetailsFragment extends AbstractFragment {
    public static final String EXTRA_MIDDLE_SERVER_ID = "middleServerId";

    private static final String TAG = DefectDetailsFragment.class.getSimpleName();
    /**
     * Static, so every instance of this fragment shares it. Each onCreateView replaces it. It
     * supplies the finding-type names, each type's layer list and the mapping between display and
     * server names.
     */
    private static List<Layer> layerValues = new ArrayList<>();

    /**
     * Also passed as the permission request code when the camera permission is asked for.
     */
    public static final int TAKE_PHOTO = 100;
    public static final int PICK_PHOTO = 200;

    private TextView activityDetailsCreatedBy;
    private TextView activityDetailsDate;
    private AppCompatSpinner spinnerSequence;
    private AppCompatSpinner spinnerFindingType;
    private TextView spinnerFindingTypeHint;
    private AppCompatSpinner spinnerLayer;
    private TextView spinnerLayerHint;
    private TextView distanceToRootTextView;
    private TextView distanceFromTextView;
    private AppCompatSpinner spinnerEdge;
    private TextView spinnerEdgeHint;
    private TextView commentsTextView;
    private View addPhoto;
    private ImageView addPhotoImage;
    private TextView addPhotoText;
    private TextView widthTextView;
    private TextView heightTextView;
    private ViewGroup layoutEditTextsSelectedEdge;
    private ViewGroup layoutTitlesSelectedEdge;
    private TextView textSelect;
    private TextView textDistance;
    private TextView textDistanceFrom;
    private TextView textEdge;
    /**
     * Display form of the chosen sequence, set by the sequence listener. It stays null until that
     * listener first fires. It decides which edges updateSpinnerEdge offers and which fields
     * updateAddImageButton requires.
     */
    private String selectedBladeSide;
    /**
     * Gate checked by savePropertyValue. It is set in onCreateView and can later be cleared by
     * updateAddImageButton, which never sets it back to true.
     */
    private boolean editable;
    /**
     * Display names in layerValues order, so spinner index i matches layerValues entry i.
     */
    private ArrayList<String> findingTypes;
    private int request;
    /**
     * Working copy of the finding's properties, keyed by literal names such as "Distance to Root
     * (meter)". It is seeded from the finding and updated on every save, and the whole map is
     * posted with each FindingEditEvent.
     */
    private Map<String, String> propertyValues = new HashMap<>();

    /**
     * Returns null when the fragment is detached, has no activity or the activity is finishing;
     * otherwise it returns whatever the host holds, which may itself be null for a finding not yet
     * created. The cast assumes the host is a DefectDetailsActivity.
     */
    private Equipment getFinding() {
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
        return ((DefectDetailsActivity) activity).getEquipment();
    }


    /**
     * Accepts an edit only if the whole resulting text parses as a double within the bounds,
     * inclusive. The bounds may be given in either order.
     */
    public static class InputFilterMinMax implements InputFilter {

        private double min, max;

        public InputFilterMinMax(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Builds the text as it would look after the edit: the part before dstart, the
                // inserted text, then the part after dend. With dest "12" and "5" typed at the end
                // the candidate is "125", kept under max 999; typing "0" into "100" gives "1000",
                // which is dropped.
                double input = Double.parseDouble(dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input)) {
                    return null;
                }
            } catch (NumberFormatException nfe) {
                Log.d(TAG, nfe.getMessage());
            }
            // Dropping the inserted text rejects the edit. A deletion inserts nothing, so it still
            // happens even though an empty candidate fails to parse; that is how a field can be
            // cleared.
            return "";
        }

        private boolean isInRange(double a, double b, double c) {
            // Inclusive on both ends whatever the order: isInRange(999, 0, 999) is true.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * Has to run before the finding and layer spinners are built, because both read layerValues
     * and findingTypes.
     */
    private void initialiseLayerList() {
        layerValues = DataUtils.getInstance().getLayerValues();
        getFindingTypes();
    }

    /**
     * Appends " *" and colours only the asterisk red, marking the label as a required field.
     */
    private void setAsteriks(String text, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(text);
        builder.append(" ");

        int start = builder.length();
        builder.append("*");
        int end = builder.length();

        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_details, container, false);

        // Loaded first so the spinner updates below see the current layers.
        initialiseLayerList();

        activityDetailsCreatedBy = (TextView) v.findViewById(R.id.activityDetailsCreatedBy);
        activityDetailsDate = (TextView) v.findViewById(R.id.activityDetailsDate);
        spinnerSequence = (AppCompatSpinner) v.findViewById(R.id.spinnerSequence);
        spinnerFindingType = (AppCompatSpinner) v.findViewById(R.id.spinnerFindingType);
        spinnerFindingTypeHint = (TextView) v.findViewById(R.id.spinnerFindingTypeHint);
        spinnerLayer = (AppCompatSpinner) v.findViewById(R.id.spinnerLayer);
        spinnerLayerHint = (TextView) v.findViewById(R.id.spinnerLayerHint);
        distanceToRootTextView = (TextView) v.findViewById(R.id.distanceToRoot);
        distanceFromTextView = (TextView) v.findViewById(R.id.distanceFrom);
        spinnerEdge = (AppCompatSpinner) v.findViewById(R.id.spinnerEdge);
        spinnerEdgeHint = (TextView) v.findViewById(R.id.spinnerEdgeHint);
        commentsTextView = (TextView) v.findViewById(R.id.commentsTextView);
        addPhoto = v.findViewById(R.id.addPhoto);
        addPhotoImage = (ImageView) v.findViewById(R.id.addPhotoImage);
        addPhotoText = (TextView) v.findViewById(R.id.addPhotoText);
        widthTextView = (TextView) v.findViewById(R.id.widthTextView);
        heightTextView = (TextView) v.findViewById(R.id.heightTextView);
        layoutTitlesSelectedEdge = (ViewGroup) v.findViewById(R.id.layout_titles_select_edge);
        layoutEditTextsSelectedEdge = (ViewGroup) v.findViewById(R.id.layout_edittext_seleted_edge);
        textSelect = (TextView) v.findViewById(R.id.text_select_blade);
        textDistance = (TextView) v.findViewById(R.id.text_distance_to_root);
        textDistanceFrom = (TextView) v.findViewById(R.id.text_distance_from);
        textEdge = (TextView) v.findViewById(R.id.text_edge);

        setAsteriks(getString(R.string.select_sequence), textSelect);
        setAsteriks(getString(R.string.distance_to_root), textDistance);
        setAsteriks(getString(R.string.distance_from), textDistanceFrom);
        setAsteriks(getString(R.string.select_edge), textEdge);

        // A null finding is treated below as a new finding that can be edited.
        Equipment finding = getFinding();
        if (finding != null) {
            activityDetailsCreatedBy.setText(finding.getCreatedBy());
            activityDetailsDate.setText(StringUtils.dataFormat().format(finding.getCreationDate()));

            // If two properties share a name, the later one's value wins in the map.
            for (EquipmentProperty property : finding.getProperties()) {
                propertyValues.put(property.getName(), property.getValue());
            }

            // Only the first type is checked; a finding with no types stays read-only.
            if (finding.getTypes().size() > 0 && finding.getTypes().get(0).getType().equals("InspectionApp")) {
                editable = true;

            } else {
                editable = false;
            }

            // A "Blade Status" of "Checked" on the location locks the form even for an
            // "InspectionApp" finding.
            if (getFinding() != null && getFinding().getLocation() != null) {
                String status = PropertyUtils.getPropertyValue("Blade Status", getFinding().getLocation());

                if (status != null && status.equals("Checked")) {
                    editable = false;
                }
            }

        } else {
            editable = true;
        }

        // At this point selectedBladeSide is still null unless the sequence listener has already
        // fired, so the first edge list is built without a chosen side.
        updateAddImageButton();
        updateSpinnerSequence();
        updateSpinnerFinding();
        updateSpinnerLayer();
        updateSpinnerEdge();

        // Text is set before the watcher is attached, so loading the stored value does not trigger
        // a save.
        distanceToRootTextView.setText(propertyValues.get("Distance to Root (meter)"));
        distanceToRootTextView.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999)});
        distanceToRootTextView.addTextChangedListener(new TextWatcher() {
            // text before the current change, restored when the value is out of range
            String text = "";

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                text = String.valueOf(s);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Parsable text is stored with two decimals in US format, so typing "12.5" saves
            // "12.50" while the field keeps showing "12.5". Empty or unparsable text is saved as
            // typed, and val stays 0 so the save branch still runs.
            public void afterTextChanged(Editable text) {
                String s = text.toString();

                if (TextUtils.isEmpty(s)) {
                    s = "";
                }

                double val = 0d;

                try {
                    val = Double.parseDouble(s);
                    s = String.format(Locale.US, "%.02f", Double.parseDouble(s));
                } catch (NumberFormatException e) {

                }

                // The input filter already caps at 999, so this is a second guard. Restoring the
                // previous text calls setText, which runs this watcher again with the old value.
                if (val < 1000) {
                    savePropertyValue("Distance to Root (meter)", s);
                } else {
                    distanceToRootTextView.setText(this.text);
                }

            }
        });
        distanceFromTextView.setText(propertyValues.get("Distance from Edge (meter)"));
        distanceFromTextView.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999)});
        distanceFromTextView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Same two-decimal normalising as the distance to root, e.g. "3" is saved as "3.00",
            // but with no range check here.
            public void afterTextChanged(Editable text) {
                String s = text.toString();

                if (TextUtils.isEmpty(s)) {
                    s = "";
                }

                try {
                    s = String.format(Locale.US, "%.02f", Double.parseDouble(s));
                } catch (NumberFormatException e) {

                }

                DefectDetailsFragment.this.savePropertyValue("Distance from Edge (meter)", s);
            }
        });
        // Comments have no filter and are saved unchanged on every edit.
        commentsTextView.setText(propertyValues.get("Comments"));
        commentsTextView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                savePropertyValue("Comments", s.toString());
            }
        });
        // Whether this button can be pressed is decided by updateAddImageButton.
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processImageRequest(TAKE_PHOTO);
            }
        });
        // Width and height are filtered to 0–999 but saved as typed, without the two-decimal
        // formatting used for the distances.
        widthTextView.setText(propertyValues.get("Width(mm)"));
        widthTextView.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999)});
        widthTextView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                savePropertyValue("Width(mm)", s.toString());
            }
        });
        heightTextView.setText(propertyValues.get("Height(mm)"));
        heightTextView.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999)});
        heightTextView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                DefectDetailsFragment.this.savePropertyValue("Height(mm)", s.toString());
            }
        });

        // The spinner listeners can still fire on their first selection, but savePropertyValue
        // returns early while editable is false, so nothing is written. INVISIBLE hides the
        // add-photo button but keeps its space in the layout.
        if (!editable) {
            spinnerSequence.setEnabled(false);
            spinnerFindingType.setEnabled(false);
            spinnerLayer.setEnabled(false);
            spinnerEdge.setEnabled(false);
            distanceToRootTextView.setEnabled(false);
            distanceFromTextView.setEnabled(false);
            commentsTextView.setEnabled(false);
            addPhoto.setVisibility(View.INVISIBLE);
            widthTextView.setEnabled(false);
            heightTextView.setEnabled(false);
        }

        return v;
    }

    /**
     * Opens the preview screen for the photo carried by the event. It runs on the main thread and
     * only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshImageGrid(RefreshImageGridEvent event) {
        Equipment finding = getFinding();
        if (finding == null) {
            return;
        }

        IAttachment<?> photo = event.getPhoto();

        Intent i = new Intent(getContext(), ImagePreviewActivity.class);
        i.putExtra("tabId", 0);
        i.putExtra("url", photo.getUri());
        i.putExtra("objectId", photo.getId());
        // -1 marks a finding that has no id yet; otherwise the Long id is narrowed to an int.
        i.putExtra("photo_equipment_id", (finding.getId() == null ? -1 : finding.getId().intValue()));
        i.putExtra("class", photo.getClass().getSimpleName());
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.zoom_in, R.anim.empty);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events reach this fragment only while it
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Turns the saved "SelectBladeSide" value into display form and asks DataUtils for the list,
     * passing whether a value exists. It then selects the first entry whose display form matches,
     * ignoring case. No value, or no match, selects index 0.
     */
    private void updateSpinnerSequence() {
        String value = DataUtils.getInstance().getDisplayedSequenceValueFromSaved(propertyValues.get("SelectBladeSide"));

        final String[] sequenceValues = DataUtils.getInstance().getSequenceDisplayName(!TextUtils.isEmpty(value));

        spinnerSequence.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, sequenceValues));

        if (!TextUtils.isEmpty(value)) {
            value = value.trim();

            int i = 0;
            for (; i < sequenceValues.length; i++) {
                if (DataUtils.getInstance().getDisplayedSequenceValueFromSaved(sequenceValues[i]).equalsIgnoreCase(value)) {
                    break;
                }
            }
            if (i >= sequenceValues.length) {
                i = 0;
            }

            spinnerSequence.setSelection(i);
        } else {
            spinnerSequence.setSelection(0);
        }

        spinnerSequence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The edge spinner is rebuilt before saving, because the offered edges depend on
                // the side just chosen.
                selectedBladeSide = sequenceValues[i];

                updateSpinnerEdge();

                savePropertyValue("SelectBladeSide", DataUtils.getInstance().getSavedSequenceValueFromDisplayed(sequenceValues[i]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void getFindingTypes() {
        findingTypes = new ArrayList<>();
        for (Layer item : layerValues) {
            findingTypes.add(item.getDisplayName());
        }
    }

    /**
     * Returns the server name of the first layer whose display name matches; null or an unknown
     * name gives "".
     */
    private String getStringToSaveByDisplayedType(String type) {
        if (type == null) {
            return "";
        }

        for (Layer item : layerValues) {
            if (type.equals(item.getDisplayName())) {
                return item.getServerName();
            }
        }

        return "";
    }

    /**
     * The stored finding type is turned into display form and matched against findingTypes,
     * ignoring case, with index 0 as the fallback. The hint is shown whenever position 0 is
     * selected.
     */
    private void updateSpinnerFinding() {
        final List<String> findingValues = findingTypes;

        spinnerFindingType.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, findingValues));

        String value = DataUtils.getInstance().getStringToDisplayBySavedType(propertyValues.get("Finding Type"));

        if (!TextUtils.isEmpty(value)) {
            value = value.trim();

            int i = 0;
            for (; i < findingValues.size(); i++) {
                if (value.equalsIgnoreCase(findingValues.get(i))) {
                    break;
                }
            }
            if (i >= findingValues.size()) {
                i = 0;
            }

            spinnerFindingType.setSelection(i);
        } else {
            spinnerFindingType.setSelection(0);
        }

        spinnerFindingTypeHint.setVisibility(spinnerFindingType.getSelectedItemPosition() != 0 ? View.INVISIBLE : View.VISIBLE);

        spinnerFindingType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // "Finding Type" is stored before getSeverity runs, because getSeverity reads it
                // back from propertyValues. The layer spinner is rebuilt afterwards because its
                // choices depend on the type.
                savePropertyValue("Finding Type", getStringToSaveByDisplayedType(findingValues.get(i)));
                savePropertyValue("Severity", getSeverity());

                spinnerFindingTypeHint.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);

                updateSpinnerLayer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Returns the layer list of the last entry whose server name equals findingType. A null or
     * unknown type gives an empty list; the caller also guards against a null list.
     */
    private List<String> getSpinnerLayoutItems(String findingType) {
        List<String> list = new ArrayList<>();

        for (Layer layer : layerValues) {
            if (layer.getServerName().equals(findingType)) {
                list = layer.getLayersList();
            }
        }

        return list;
    }

    /**
     * Position 0 is always an empty entry meaning "no layer", followed by the layers allowed for
     * the stored finding type. A stored layer that is not in the list falls back to position 0.
     */
    private void updateSpinnerLayer() {
        String findingType = propertyValues.get("Finding Type");

        final List<String> spinnerLayoutItem = getSpinnerLayoutItems(findingType != null ? findingType.trim() : findingType);
        final List<String> values = new ArrayList<>();

        values.add("");
        if (spinnerLayoutItem != null) {
            values.addAll(spinnerLayoutItem);
        }

        spinnerLayer.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, values));

        String value = getLayerNameForDisplay(propertyValues.get("Layers"));

        if (!TextUtils.isEmpty(value)) {
            value = value.trim();

            int i = 0;
            for (; i < values.size(); i++) {
                if (value.equalsIgnoreCase(values.get(i))) {
                    break;
                }
            }
            if (i >= values.size()) {
                i = 0;
            }

            spinnerLayer.setSelection(i);
        } else {
            spinnerLayer.setSelection(0);
        }

        spinnerLayerHint.setVisibility(spinnerLayer.getSelectedItemPosition() != 0 ? View.INVISIBLE : View.VISIBLE);

        spinnerLayer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the empty entry saves "" for "Layers", which makes getSeverity return ""
                // as well.
                savePropertyValue("Layers", getLayerNameForServer(values.get(i)));
                savePropertyValue("Severity", getSeverity());

                spinnerLayerHint.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Only "Add-on" and "Critical defects" are stored under a different spelling; for example
     * "Add-on" becomes "AddOn". Every other name is stored as shown.
     */
    private String getLayerNameForServer(String layerName) {
        if (layerName.equals("Add-on")) {
            return "AddOn";
        } else if (layerName.equals("Critical defects")) {
            return "CriticalDefect";
        } else {
            return layerName;
        }
    }

    /**
     * Accepts both the stored and the display spelling, so a value saved either way selects the
     * same spinner entry. Null or empty input is returned as it came.
     */
    private String getLayerNameForDisplay(String layerName) {
        if (TextUtils.isEmpty(layerName)) {
            return layerName;
        }

        if (layerName.equals("AddOn") || layerName.equals("Add-on")) {
            return "Add-on";
        } else if (layerName.equals("CriticalDefect") || layerName.equals("Critical defects")) {
            return "Critical defects";
        } else {
            return layerName;
        }
    }

    /**
     * For "Trailing Edge" the edge and distance-from rows are hidden and "BladeSide" is cleared.
     * Otherwise it builds parallel display and server arrays from DataUtils and selects the entry
     * that matches the stored value in either form, falling back to 0.
     */
    private void updateSpinnerEdge() {
        String value = propertyValues.get("BladeSide");

        final List<Sequence> edgeListBySelectedBladeSide = DataUtils.getInstance().getEdgeListBySelectedBladeSide(selectedBladeSide, !TextUtils.isEmpty(value));

        String[] spinnerValues = new String[edgeListBySelectedBladeSide.size()];
        final String[] values = new String[edgeListBySelectedBladeSide.size()];

        if (selectedBladeSide != null && selectedBladeSide.equals("Trailing Edge")) {
            layoutEditTextsSelectedEdge.setVisibility(View.GONE);
            layoutTitlesSelectedEdge.setVisibility(View.GONE);

            // A null value only clears the map entry and posts the event, because needPersistValue
            // refuses null and leaves the stored property as it was.
            savePropertyValue("BladeSide", null);
        } else {
            layoutEditTextsSelectedEdge.setVisibility(View.VISIBLE);
            layoutTitlesSelectedEdge.setVisibility(View.VISIBLE);

            for (int i = 0; i < edgeListBySelectedBladeSide.size(); i++) {
                spinnerValues[i] = edgeListBySelectedBladeSide.get(i).getDisplayedName();
                values[i] = edgeListBySelectedBladeSide.get(i).getServerName();
            }

            spinnerEdge.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, spinnerValues));

            if (!TextUtils.isEmpty(value)) {
                value = value.trim();

                int i = 0;
                for (; i < values.length; i++) {
                    if (value.equalsIgnoreCase(values[i]) || value.equalsIgnoreCase(spinnerValues[i])) {
                        break;
                    }
                }
                if (i >= values.length) {
                    i = 0;
                }

                spinnerEdge.setSelection(i);
            } else {
                spinnerEdge.setSelection(0);
            }
        }

        spinnerEdgeHint.setVisibility(spinnerEdge.getSelectedItemPosition() != 0 ? View.INVISIBLE : View.VISIBLE);

        spinnerEdge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The server form at the same index is what gets saved, not the displayed text.
                savePropertyValue("BladeSide", values[i]);

                spinnerEdgeHint.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The map is updated before updateAddImageButton so the button sees the new value. The
     * FindingEditEvent with the whole map is posted even when no finding exists yet. After that,
     * only properties already on the finding with this name are written, each only when
     * needPersistValue allows it; a name the finding lacks is not created here.
     */
    protected void savePropertyValue(String name, String value) {
        if (!editable) {
            return;
        }

        propertyValues.put(name, value);
        updateAddImageButton();

        EventBus.getDefault().post(new FindingEditEvent(propertyValues, false));

        Equipment finding = getFinding();

        if (finding == null) {
            return;
        }

        for (EquipmentProperty property : finding.getProperties()) {
            if (name.equals(property.getName())) {
                if (needPersistValue(property, value)) {
                    property.setValue(value);
                    ManagerFactory.getEquipmentPropertyManager().saveWithTracking(property);
                    EventBus.getDefault().post(new PropertyChangedEvent());
                }
            }
        }
    }

    /**
     * With a finding, adding photos is always allowed. Without one, the required fields decide:
     * "Trailing Edge" needs only the sequence and the distance to root; any other side also needs
     * the distance from edge and the edge. Note that selectedBladeSide (display form) picks the
     * rule, while the map's "SelectBladeSide" is one of the checked fields. UpdateEvent is posted
     * on every call.
     */
    private void updateAddImageButton() {
        boolean isAllFill = false;

        if (getFinding() != null) {
            try {
                ((DefectDetailsActivity) getActivity()).setCanAddPhoto(true);
            } catch (Exception e) {
            }

            isAllFill = true;
        } else {
            String selectBladeSide = propertyValues.get("SelectBladeSide");
            String distanceFrom = propertyValues.get("Distance from Edge (meter)");
            String distanceToRoot = propertyValues.get("Distance to Root (meter)");
            String edge = propertyValues.get("BladeSide");

            if (!TextUtils.isEmpty(selectBladeSide)) {
                if (!TextUtils.isEmpty(distanceToRoot)) {
                }
            }

            if (selectedBladeSide != null && selectedBladeSide.equals("Trailing Edge")) {
                // Example: with no finding, a non-trailing side, both distances filled but no
                // "BladeSide", isAllFill is false and the button turns grey.
                isAllFill = !TextUtils.isEmpty(selectBladeSide) && !TextUtils.isEmpty(distanceToRoot);
            } else {
                isAllFill = !TextUtils.isEmpty(selectBladeSide) && !(TextUtils.isEmpty(distanceFrom)) && !(TextUtils.isEmpty(distanceToRoot))
                        && !TextUtils.isEmpty(edge);
            }

            // Any exception from the cast or the call is swallowed, so the button state below is
            // still applied.
            try {
                ((DefectDetailsActivity) getActivity()).setCanAddPhoto(isAllFill);
            } catch (Exception e) {
            }
        }

        // Checked again on every call. Once the blade is "Checked", editable becomes false for the
        // rest of this fragment's life and later saves are dropped.
        if (getFinding() != null && getFinding().getLocation() != null) {
            String status = PropertyUtils.getPropertyValue("Blade Status", getFinding().getLocation());

            if (status != null && status.equals("Checked")) {
                editable = false;
            }
        }

        if (isAllFill && editable) {
            addPhoto.setEnabled(true);
            addPhotoText.setTextColor(Color.BLACK);
            addPhotoImage.setColorFilter(Color.BLACK);
        } else {
            addPhoto.setEnabled(false);
            addPhotoText.setTextColor(Color.GRAY);
            addPhotoImage.setColorFilter(Color.GRAY);
        }

        EventBus.getDefault().post(new UpdateEvent());
    }

    /**
     * True only for a non-null value that differs from the current one; for example "" against a
     * stored null counts as a change.
     */
    protected boolean needPersistValue(EquipmentProperty property, String value) {
        return (value != null && !value.equals(property.getValue()));
    }

    /**
     * Severity comes mainly from the layer's display name; "Add-on" and "Surface" also depend on
     * the finding type. It returns "" when either value is missing or the layer is not listed.
     * Example: stored "AddOn" with type "LPS" becomes display "Add-on" and gives "3".
     */
    private String getSeverity() {
        String findingType = DataUtils.getInstance().getStringToDisplayBySavedType(propertyValues.get("Finding Type"));
        String layerType = getLayerNameForDisplay(propertyValues.get("Layers"));

        if (TextUtils.isEmpty(findingType) || TextUtils.isEmpty(layerType)) {
            return "";
        }

        findingType = findingType.trim();
        layerType = layerType.trim();

        if (layerType.equalsIgnoreCase("Critical defects")) {
            return "5";
        } else if (layerType.equalsIgnoreCase("Laminate")) {
            return "4";
        } else if (layerType.equalsIgnoreCase("Filler")) {
            return "3";
        } else if (layerType.equalsIgnoreCase("Paint")) {
            return "2";
        } else if (layerType.equalsIgnoreCase("LEP")) {
            return "2";
        } else if (layerType.equalsIgnoreCase("Add-on")) {
            if (findingType.equalsIgnoreCase("Drain Hole defects")) {
                return "2";
            } else if (findingType.equalsIgnoreCase("LPS")) {
                return "3";
            }

            return "1";
        } else if (layerType.equalsIgnoreCase("Surface")) {
            if (findingType.equalsIgnoreCase("Contamination")) {
                return "1";
            } else if (findingType.equalsIgnoreCase("Unknown (to investigate)")) {
                return "1";
            }

            return "0";
        } else {
            return "";
        }
    }

    /**
     * Stops with a toast when there is no usable report. Low free space only warns and does not
     * stop the request. Only TAKE_PHOTO goes further: it asks for the camera permission with that
     * same code, or takes the photo straight away when permission is already granted.
     */
    private void processImageRequest(int request) {
        this.request = request;

        if (reportIsNotSelectedOrDeleted()) return;

        long availableFreeSpace = FileUtils.getFreeAvailableSpace();

        if (availableFreeSpace < FileUtils._500_MB_FREE_SPACE) {
            App.getInstance().toast(
                    "Available free space is low - "
                            + Formatter.formatFileSize(getActivity(), availableFreeSpace)
                            + ".\nPlease sync all data before changing SD card!");
        }

        if (request == TAKE_PHOTO) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { Manifest.permission.CAMERA }, TAKE_PHOTO);
            } else {
                takePhoto();
            }
        }
    }

    @Override
    protected void takePhoto() {
        Equipment finding = getFinding();
        // The finding's own report is preferred, and the state's report is used when the finding
        // or its report is absent.
        File file = FileUtils.generatePhotoTakenFileFullName((finding != null && finding.getReport() != null) ? finding.getReport() : state.getReport());

        // The list is cleared so the result handler sees only the file about to be captured.
        state.getPhotosToProcess().clear();
        state.getPhotosToProcess().add(file);

        launchCameraIntent(file);
    }

    /**
     * Checks the report held in state, not the finding's report; a missing or deleted report shows
     * a toast and returns true.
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
     * Uses the same attachment guards as getFinding. createFinding is called before getFinding is
     * read, so the photo is saved against the finding as it stands after that call.
     */
    @Override
    protected void processImageResult() {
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

        ((DefectDetailsActivity) activity).createFinding();

        saveTakenPhotoTask(activity, getFinding(), ManagerFactory.getEquipmentAttachmentManager(), null, null, null, false, null);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. It then follows the
     * same checks as the add-photo button.
     */
    @Subscribe
    public void onPhotoTaken(TakePhotoEvent event) {
        processImageRequest(TAKE_PHOTO);
    }
}

/*
 * Base list row that shows and edits one dynamic property of an entity; each subclass supplies the
 * manager that stores the property through getPropertyManager. getView inflates a fresh row and
 * colours the name and unit red for a conflict or gray when read-only. The value is edited with a
 * spinner when the property has an options list, or with a text field otherwise. Spinner picks are
 * saved at once, while typed text goes through a debounced stream and reaches savePropertyValue on
 * the main thread. savePropertyValue reloads the property by id, writes the value through the
 * manager and posts a PropertyChangedEvent. A nested adapter draws IProperty.Status entries for
 * subclasses that show a status spinner.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractPropertyManager;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public abstract class DynamicPropertyItem<O extends IEntityObject> implements ListItem {

    /**
     * getView sets context, state and the widget fields, so subclasses can use them only after
     * calling super.getView.
     */
    protected Context context;
    protected TextView name;
    protected TextView unit;
    protected EditText editText;
    protected Spinner spinnerValue;
    protected ImageView updateLocation;
    protected State state;
    /**
     * Inverse of the constructor's isEnable flag. It greys the labels and disables the value
     * widget.
     */
    protected boolean readOnlyMode;
    /**
     * Upper bound, in characters, for a typed value; the text field's length filter cuts off input
     * beyond it.
     */
    public static final int MAX_PROPERTY_LENGTH = 1024;

    protected IProperty<O> property;

    public DynamicPropertyItem(IProperty<O> property, boolean isEnable) {
        this.property = property;
        readOnlyMode = !isEnable;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.DYNAMIC;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        state = App.getInstance().getState();
        // convertView is ignored, so each call builds new widgets and replaces the fields.
        View view = inflater.inflate(R.layout.list_item_dynamic_item, parent, false);
        name = (TextView) view.findViewById(R.id.dynamicItemAbstractrRecordPropertyTextViewName);
        unit = (TextView) view.findViewById(R.id.dynamicItemAbstractrRecordPropertyTextViewUnit);
        editText = (EditText) view.findViewById(R.id.dynamicItemAbstractrRecordPropertyEditTextValue);
        spinnerValue = (Spinner) view.findViewById(R.id.dynamicItemAbstractrRecordPropertySpinnerValue);
        updateLocation = (ImageView) view.findViewById(R.id.updateLocation);

        context = view.getContext();

        name.setText(property.getName());
        if (property.isConflict()) {
            name.setTextColor(Color.RED);
        } else if (readOnlyMode) {
            name.setTextColor(Color.GRAY);
        }

        unit.setText(property.getUnit());
        if (property.isConflict()) {
            unit.setTextColor(Color.RED);
        } else if (readOnlyMode) {
            unit.setTextColor(Color.GRAY);
        }

        final List<String> optionsList = property.getOptionsList();
        if (optionsList != null) {
            editText.setVisibility(View.GONE);
            spinnerValue.setVisibility(View.VISIBLE);
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    context, android.R.layout.simple_dropdown_item_1line, optionsList);
            spinnerValue.setAdapter(adapter);
            spinnerValue.setSelection(optionsList.indexOf(property.getValue()));
            // This also fires for the initial selection, which only shows the stored value (or the
            // first option when the stored value is none of them) and is not saved. A read-only
            // spinner is only disabled from inside this callback.
            spinnerValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                private boolean shown;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (shown) {
                        savePropertyValue(optionsList.get(position));
                    }
                    shown = true;
                    // The callback's view is the selected row built from
                    // simple_dropdown_item_1line, whose root is a TextView, so the cast colours
                    // the displayed value.
                    if (property.isConflict()) {
                        ((TextView) view).setTextColor(Color.RED);
                    } else if (readOnlyMode) {
                        ((TextView) view).setTextColor(Color.GRAY);
                    }
                    if (readOnlyMode) {
                        spinnerValue.setEnabled(false);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //no event
                }
            });
        } else {
            editText.setVisibility(View.VISIBLE);
            spinnerValue.setVisibility(View.GONE);
            // LengthFilter returns null to accept an edit and returns a shortened or empty
            // sequence when it cuts one, so a non-null result means input was dropped and the user
            // gets a toast. Example: with 1020 characters present, pasting 10 keeps only the first
            // 4.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PROPERTY_LENGTH) {
                @Override
                public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                    CharSequence filtered = super.filter(src, start, end, dst, dstart, dend);
                    if (filtered != null) {
                        App.getInstance().toast(R.string.toast_property_value_to_long);
                    }
                    return filtered;
                }
            }});
            // The text is set before the watcher is attached, so filling in the stored value emits
            // nothing and is not saved.
            editText.setText(property.getValue());
            final BehaviorSubject<String> value = BehaviorSubject.create();
            // debounce waits until 500 ms pass with no new text, so typing "abc" quickly saves
            // only "abc", once. The save is observed on the main thread because it replaces the
            // property field and posts an event.
            value.debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::savePropertyValue, e -> Log.i(DynamicPropertyItem.this.getClass().getSimpleName(), Log.getStackTraceString(e)));

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //no need this event
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //no need this event
                }

                @Override
                public void afterTextChanged(Editable s) {
                    value.onNext(s.toString());
                }
            });

            if (property.isConflict()) {
                editText.setTextColor(Color.RED);
            }
            if (readOnlyMode) {
                editText.setEnabled(false);
            }
        }
        // The row whose group and name map to the configured GPS field gets the location button
        // and a single-line field; every other text field may grow to 30 lines. This also runs for
        // spinner rows, where the text field is hidden.
        if (state.isEnableGpsLocation()
                && state.getGpsLocationField() != null
                && state.getGpsLocationField().equals(PropertyGroupNameParcer.map(property.getGroup(), property.getName()))) {
            updateLocation.setVisibility(View.VISIBLE);
            editText.setSingleLine();
        } else {
            updateLocation.setVisibility(View.GONE);
            editText.setMaxLines(30);
        }
        return view;
    }

    /**
     * False for null or for the value already stored, so re-emitting the current text does
     * nothing. Example: stored "12" with new "12" gives false; new "13" gives true.
     */
    protected boolean needPersistValue(String value) {
        return value != null && !value.equals(property.getValue());
    }

    /**
     * A missing status counts as NOT_CHECKED, so choosing NOT_CHECKED for a property with no
     * status is not saved, and null or the current status is never saved. Example: current null
     * with new PASSED gives true.
     */
    protected boolean needPersistStatus(IProperty.Status status) {
        return !(status == IProperty.Status.NOT_CHECKED && property.getStatus() == null)
                && status != null && status != property.getStatus();
    }

    protected void savePropertyValue(String value) {
        if (needPersistValue(value)) {
            // The property is fetched again by id and the field replaced before writing, so the
            // save starts from the stored record instead of the instance this row was built with.
            property = getPropertyManager().getById(property.getId());
            property.setValue(value);
            getPropertyManager().saveWithTracking(property);
            EventBus.getDefault().post(new PropertyChangedEvent());
        }
    }

    protected abstract AbstractPropertyManager<O> getPropertyManager();


    static final class PropertyStatusSpinnerAdapter extends ArrayAdapter<IProperty.Status> {

        private IProperty.Status[] objects;
        private int resource;

        public PropertyStatusSpinnerAdapter(Context context, int resource, IProperty.Status[] objects) {
            super(context, resource, objects);
            this.objects = objects;
            this.resource = resource;
        }

        /**
         * Drop-down entries show the status description in the status colour, with its drawable on
         * the left.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(resource, parent, false);
            } else {
                view = convertView;
            }

            IProperty.Status status = objects[position];

            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(status.getDescription());
            textView.setTextColor(status.getColor());
            textView.setCompoundDrawablesWithIntrinsicBounds(status.getDrawableId(), 0, 0, 0);
            return view;
        }

        /**
         * For the closed spinner this sets only the chosen status's drawable; no text is set here.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(resource, parent, false);
            } else {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setCompoundDrawablesWithIntrinsicBounds(objects[position].getDrawableId(), 0, 0, 0);
            return view;
        }
    }


}

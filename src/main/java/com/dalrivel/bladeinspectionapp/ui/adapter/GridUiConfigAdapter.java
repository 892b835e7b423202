/*
 * Backs an editable list of grid column definitions. Each row lets the user choose a field type, a
 * property group and name, a column size and a pinned flag, or remove the row. Every change writes
 * straight into the shared GridDisplayField object and then stores the whole list through the
 * preference manager, so the list held here is both the on-screen data and the saved data. The
 * property choices are built once, in the constructor, from the current report's distinct
 * equipment property groups. The same string mapping is applied to each field so its saved choice
 * can be found among them.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.GridDisplayField;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;

import java.util.Arrays;
import java.util.List;

public final class GridUiConfigAdapter extends RecyclerView.Adapter<GridUiConfigAdapter.ViewHolder> {

    /**
     * List of column definitions that rows edit in place. Removing a row shrinks it, and after any
     * change the full list is saved.
     */
    private List<GridDisplayField> dataset;

    /**
     * Display strings for the property spinner, one per distinct group and name pair. A field's
     * current choice is found here by string equality.
     */
    private List<String> propertiesGroupName;

    public GridUiConfigAdapter(List<GridDisplayField> dataset) {
        this.dataset = dataset;

        // A report must be present in the app state when the adapter is built. The property
        // choices are read only here, so they are not refreshed afterwards.
        Report report = App.getInstance().getState().getReport();
        this.propertiesGroupName = CollectionsUtils.transform(ManagerFactory.getEquipmentPropertyManager().getDistinctGroupNameByReportId(report.getId()),
                property -> PropertyGroupNameParcer.map(property.getGroup(), property.getName()));
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridDisplayField displayField = dataset.get(position);

        holder.spinnerType.setAdapter(new ArrayAdapter<>(holder.itemView.getContext(), android.R.layout.simple_list_item_1, GridDisplayField.Type.values()));
        // The selection index is the field's type position in enum order, which is the same order
        // used to fill the spinner's adapter.
        holder.spinnerType.setSelection(Arrays.asList(GridDisplayField.Type.values()).indexOf(displayField.getType()));
        // A new listener is attached on every bind so that it captures the field now shown by this
        // recycled row.
        holder.spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GridDisplayField.Type type = (GridDisplayField.Type) parent.getAdapter().getItem(position);
                displayField.setType(type);
                if (type == GridDisplayField.Type.PROPERTY) {
                    holder.spinnerProperty.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the spinner's space reserved, so the row
                    // layout does not shift when the type changes.
                    holder.spinnerProperty.setVisibility(View.INVISIBLE);
                }

                saveDisplayConfig();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        holder.spinnerProperty.setAdapter(new ArrayAdapter<>(holder.itemView.getContext(), android.R.layout.simple_list_item_1, propertiesGroupName));

        // The field's group and name go through the same mapping used in the constructor, so a
        // saved choice matches its list entry by equality.
        holder.spinnerProperty.setSelection(propertiesGroupName.indexOf(PropertyGroupNameParcer.map(displayField.getPropertyGroup(), displayField.getPropertyName())));
        holder.spinnerProperty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // parce turns the display string back into an array; index 0 is stored as the
                // group and index 1 as the name.
                String[] groupName = PropertyGroupNameParcer.parce((String) parent.getAdapter().getItem(position));
                displayField.setPropertyGroup(groupName[0]);
                displayField.setPropertyName(groupName[1]);
                saveDisplayConfig();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        holder.spinnerWeight.setAdapter(new ArrayAdapter<>(holder.itemView.getContext(), android.R.layout.simple_list_item_1, GridDisplayField.ColumnSize.values()));
        holder.spinnerWeight.setSelection(Arrays.asList(GridDisplayField.ColumnSize.values()).indexOf(displayField.getColumnSize()));
        holder.spinnerWeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                displayField.setColumnWeight((GridDisplayField.ColumnSize) parent.getAdapter().getItem(position));
                saveDisplayConfig();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                saveDisplayConfig();
            }
        });

        // Clearing the listener first stops setChecked from firing the previous binding's
        // listener, which would write this row's state into another field and save it.
        holder.pinned.setOnCheckedChangeListener(null);
        holder.pinned.setChecked(displayField.isPinned());
        holder.pinned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                displayField.setPinned(isChecked);
                saveDisplayConfig();
            }
        });

        holder.removeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is looked up again instead of using the bound position, because
                // earlier removals shift positions. A result of -1 means the field is already
                // gone, and the list is saved either way.
                int itemPosition = dataset.indexOf(displayField);
                if (itemPosition != -1) {
                    dataset.remove(itemPosition);
                    notifyItemRemoved(itemPosition);
                }
                saveDisplayConfig();
            }
        });
    }

    /**
     * Persists the entire list on every change, not just the edited field.
     */
    private void saveDisplayConfig() {
        ManagerFactory.getPrefManager().setGridViewConfig(dataset);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_grid_ui_config_recycler_view_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's controls once per inflated view so that each bind can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private Spinner spinnerType;
        private Spinner spinnerProperty;
        private Spinner spinnerWeight;
        private CheckBox pinned;
        private ImageButton removeItem;

        public ViewHolder(View view) {
            super(view);
            this.spinnerType = view.findViewById(R.id.gridUiConfigSpinnerType);
            this.spinnerProperty = view.findViewById(R.id.gridUiConfigSpinnerProperty);
            this.spinnerWeight = view.findViewById(R.id.gridUiConfigSpinnerWeight);
            this.pinned = view.findViewById(R.id.gridUiConfigPinned);
            this.removeItem = view.findViewById(R.id.gridUiConfigRemoveItem);
        }
    }
}

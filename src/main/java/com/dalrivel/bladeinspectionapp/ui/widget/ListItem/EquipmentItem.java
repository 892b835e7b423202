/*
 * Renders one equipment record as a list row that shows its name and a pair of identifiers, with
 * an icon that opens the equipment's own screen. Looked-up child views are cached in a holder
 * stored as the view's tag. Text and the click handler are rebound on every call, so a recycled
 * row always shows the current record. The row itself reports disabled, so navigation happens only
 * through the icon.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;

public final class EquipmentItem implements ListItem {
    private final Equipment equipment;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder holder;

    public EquipmentItem(Equipment equipment) {
        this.equipment = equipment;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.EQUIPMENT;
    }

    @Override
    public boolean isEnabled() {
        // False makes the adapter report this row disabled, so list item clicks are not delivered
        // for it.
        return false;
    }

    @Override
    public View getView(LayoutInflater inflater, View view, ViewGroup parent) {
        final Context context;
        // If holder not exist then locate all view from UI file.
        if (view == null) {
            // inflate UI from XML file
            view = inflater.inflate(R.layout.list_item_material_item, parent, false);
            // get all UI view
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.materialItemPropertyTextViewName);
            holder.id = (TextView) view.findViewById(R.id.materialItemPropertyTextViewId);
            holder.goToBom = (ImageView) view.findViewById(R.id.materialItemPropertyGoToBom);
            // set tag for holder
            view.setTag(holder);
        } else {
            // if holder created, get tag from view
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final so the click listener below can start the activity from the row's
        // context.
        context = view.getContext();
        IProperty<Equipment> nameProperty = ManagerFactory.getEquipmentManager().getNameProperty(this.getEquipment());
        // A missing name property leaves the name blank rather than failing.
        holder.name.setText(nameProperty == null ? "" : nameProperty.getValue());
        // Each id falls back to "n/a" when null, e.g. kbId 12 and no middle server id gives "12 /
        // n/a".
        String kbId = this.getEquipment().getKbId() == null ? "n/a" : this.getEquipment().getKbId().toString();
        String msId = this.getEquipment().getMiddleServerId() != null ? this.getEquipment().getMiddleServerId().toString() : "n/a";
        holder.id.setText(kbId + " / " + msId);
        // The listener is replaced on each bind, so a recycled row opens the equipment it now
        // shows.
        holder.goToBom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EquipmentActivity.class);
                // Starting an activity from a context that may not be an Activity requires the
                // new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("objectId", EquipmentItem.this.equipment.getId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    private static class ViewHolder {
        TextView id;
        TextView name;
        ImageView goToBom;
    }

}

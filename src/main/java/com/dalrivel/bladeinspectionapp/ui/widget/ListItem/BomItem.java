/*
 * Shows one bill-of-materials entry as a list row: the material's name, an icon text chosen from
 * the entry's group, and a button that opens MaterialActivity for that material. getView reuses a
 * recycled row through a ViewHolder stored as its tag and rebinds every widget on each call.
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
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialBomItem;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.MaterialActivity;

public final class BomItem implements ListItem {

    private final MaterialBomItem bomItem;

    /**
     * Points at the holder of the row bound most recently; each getView call replaces it.
     */
    private ViewHolder holder;

    public BomItem(MaterialBomItem item) {
        this.bomItem = item;
    }

    @Override
    public ListItem.ItemType getItemType() {
        return ItemType.BOM_ITEM;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled row is passed in. Otherwise the widgets come
        // back through the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_bom_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (TextView) convertView.findViewById(R.id.bomItemPropertyTextViewIcon);
            holder.name = (TextView) convertView.findViewById(R.id.bomItemPropertyTextViewName);
            holder.goToBom = (ImageView) convertView.findViewById(R.id.bomItemPropertyGoToBom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Context context = convertView.getContext();

        final IProperty<Material> nameProperty =
                ManagerFactory.getMaterialManager().getNameProperty(getBomItem().getMaterial());

        // A missing name property gives an empty label instead of null.
        holder.name.setText(nameProperty == null ? "" : nameProperty.getValue());
        // The listener is set on every bind because a recycled row may still carry the listener of
        // the item it showed before.
        holder.goToBom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MaterialActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the row's context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tabId", 1);
                intent.putExtra("objectId", bomItem.getMaterial().getId());
                context.startActivity(intent);
            }
        });
        holder.icon.setText(MaterialBomItem.MaterialBomItemGroupType.getIcon(bomItem.getGroup()));

        return convertView;
    }

    public MaterialBomItem getBomItem() {
        return bomItem;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private static class ViewHolder {
        private TextView icon;
        private TextView name;
        private ImageView goToBom;
    }


}

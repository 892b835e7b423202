/*
 * Renders one material as a selectable list row with its name, identifiers, icon text and photo
 * count, and shows the last opened material in bold italic. A navigation icon opens the material's
 * screen on tab 1. It forwards the current activity's editable flag and, when present, its catalog
 * mode. Child views are cached in a holder kept as the view's tag. Every visual attribute is set
 * on each bind, so a recycled row keeps nothing from its previous material.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.MaterialActivity;

public final class MaterialItem implements ListItem {
    private final Material material;
    private ViewHolder holder;
    /**
     * Read once in the constructor from the application instance and consulted on each bind for
     * the last opened material id.
     */
    private State state;
    /**
     * Catalog mode read from the current activity's extras on the last icon click; null until a
     * click finds one.
     */
    private Integer selectionMode;

    public MaterialItem(Material material) {
        this.material = material;
        state=App.getInstance().getState();
    }

    @Override
    public ItemType getItemType() {
        return ItemType.MATERIAL;
    }

    @Override
    public boolean isEnabled() {
        // True makes the adapter report this row enabled, so list item clicks reach it.
        return true;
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
            holder.icon = (TextView) view.findViewById(R.id.materialItemPropertyTextViewIcon);
            holder.photoQty = (TextView) view.findViewById(R.id.materialItemPropertyPhoto);
            // set tag for holder
            view.setTag(holder);
        } else {
            // if holder created, get tag from view
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final for the click listener, which also casts it to Activity to read that
        // activity's intent.
        context = view.getContext();
        IProperty<Material> nameProperty = ManagerFactory.getMaterialManager().getNameProperty(material);
        //make the material that was opened last bold italic
        if(material.getId().equals(state.getLastOpenMaterialId()))
        {
            holder.name.setTypeface(null, Typeface.BOLD_ITALIC);
            holder.id.setTypeface(null,Typeface.BOLD_ITALIC);
        }
        else {
            // Resetting to normal is required because a recycled row may still carry bold italic
            // from the previously highlighted material.
            holder.name.setTypeface(null, Typeface.NORMAL);
            holder.id.setTypeface(null,Typeface.NORMAL);
        }

        holder.name.setText(nameProperty == null ? "" : nameProperty.getValue());
        // Same "kbId / msId" format as the equipment row, e.g. kbId 7 and no middle server id
        // gives "7 / n/a".
        String kbId = this.getMaterial().getKbId() == null ? "n/a" : this.getMaterial().getKbId().toString();
        String msId = this.getMaterial().getMiddleServerId() != null ? this.getMaterial().getMiddleServerId().toString() : "n/a";
        holder.id.setText(kbId + " / " + msId);
        holder.goToBom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MaterialActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tabId", 1);
                intent.putExtra("objectId", material.getId());
                // Defaults to true when the current activity was started without an "isEditable"
                // extra.
                boolean isEditable = ((Activity) context).getIntent().getBooleanExtra("isEditable", true);
                intent.putExtra("isEditable", isEditable);


                // Fills the selectionMode field, so the catalog mode is forwarded only when the
                // current activity received one.
                getSelectionMode(context);
                if (selectionMode != null) {
                    intent.putExtra("catalogMode", selectionMode);
                }
                context.startActivity(intent);
            }

            private void getSelectionMode(Context context) {
                // getExtras may return null when the intent carries no extras, which leaves
                // selectionMode unchanged.
                Bundle bundle = ((Activity) context).getIntent().getExtras();
                if (bundle != null) {
                    // The value under "catalogMode" must be an Integer or absent, or the cast
                    // throws.
                    selectionMode = (Integer) bundle.get("catalogMode");
                }
            }
        });
        holder.icon.setText(material.getIcon());

        //photo count, or an add-photo icon when there are none
        long photoQty=material.getPhotoQuantity();
        holder.photoQty.setText((String.valueOf(photoQty)));
        // For example, 3 photos shows "3" under a wallpaper icon, while 0 shows no text under an
        // add-photo icon; the drawable sits in the top position.
        if(photoQty > 0) {
            holder.photoQty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wallpaper_black_36dp, 0, 0);
            holder.photoQty.setText(String.valueOf(photoQty));
        }
        else {
            holder.photoQty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_a_photo_black_36dp, 0, 0);
            holder.photoQty.setText("");
        }
        return view;
    }

    public Material getMaterial() {
        return material;
    }

    private static class ViewHolder {
        TextView id;
        TextView name;
        TextView icon;
        TextView photoQty;
        ImageView goToBom;
    }

}

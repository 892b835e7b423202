/*
 * Shows a blade's internal defect records in sections, each led by a header row named after a
 * surface. Header and defect rows are both Equipment objects in one list, and a row counts as a
 * header when its local header text is set. setItems rebuilds the headers and sorts the list,
 * while the section counter tracks defects per surface. A deletion updates the counter, may
 * rebuild the sections, removes the record through the equipment manager and reports the new count
 * to the listener. A long press toggles the delete control on eligible rows, and a tap highlights
 * the row and opens its details.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.change.InternalDefectsAdapterSectionsCounter;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.InternalDefectDetailsActivity;
import com.dalrivel.bladeinspectionapp.utils.PropertyUtils;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class InternalDefectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Surface names taken from the section counter. A property value equal to one of them assigns
     * the item to that section and becomes the text of that section's header.
     */
    private static final String SURFACE_ROOT_TIP_EQUIPMENT = InternalDefectsAdapterSectionsCounter.SURFACES[0];
    private static final String SURFACE_WEB_ROOT_EQUIPMENT = InternalDefectsAdapterSectionsCounter.SURFACES[1];
    private static final String WEB_OVERVIEW_EQUIPMENT = InternalDefectsAdapterSectionsCounter.SURFACES[2];
    private static final String WEB_SIDE_VIEW_EQUIPMENT = InternalDefectsAdapterSectionsCounter.SURFACES[3];

    /**
     * View type ids. getItemViewType picks the header type for any row whose header text is
     * non-null.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CHILD = ITEM_TYPE_HEADER + 1;

    /**
     * Distinct surfaces found in the last rebuild, iterated in sorted order; one header row is
     * added for each entry.
     */
    private Set<String> headers = new TreeSet<>();

    /**
     * The caller's list, modified in place: header rows are removed and re-added, and the whole
     * list is re-sorted.
     */
    private List<Equipment> items;
    private LayoutInflater inflater;

    private OnItemDeletedListener onItemDeletedListener;

    private String bladeName;

    /**
     * Adapter position whose delete control is shown, or -1 for none. At most one row shows the
     * control at a time.
     */
    private int positionToDelete = -1;

    /**
     * Position of the last tapped row, which bind highlights. It is null until a row is tapped.
     */
    private Integer itemSelected = null;

    private InternalDefectsAdapterSectionsCounter internalDefectsAdapterSectionsCounter;

    /**
     * The list is used exactly as given. Headers and section counts are built only when setItems
     * is called.
     */
    public InternalDefectsAdapter(List<Equipment> items, LayoutInflater inflater, String bladeName, OnItemDeletedListener onItemDeletedListener) {
        this.bladeName = bladeName;
        this.items = items;
        this.inflater = inflater;
        this.onItemDeletedListener = onItemDeletedListener;
        internalDefectsAdapterSectionsCounter = new InternalDefectsAdapterSectionsCounter();
    }


    @Override
    public int getItemViewType(int position) {
        final Equipment item = items.get(position);
        if (item != null) {
            if (item.getLocalHeaderForEquipment() != null) {
                return ITEM_TYPE_HEADER;
            }
        }
        return ITEM_TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.rv_item_internal_blade_defect_header, parent, false));
        } else {
            return new DefectViewHolder(inflater.inflate(R.layout.rv_item_internal_blade_defects, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items.get(position).getLocalHeaderForEquipment() != null
                && !items.get(position).getLocalHeaderForEquipment().isEmpty()) {
            ((HeaderViewHolder) holder).bind(items.get(position));
        } else {
            ((DefectViewHolder) holder).bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the data, hides any shown delete control and rebuilds the sections before a full
     * refresh. Without the reset, the old position-based delete state would land on unrelated
     * rows.
     */
    public void setItems(List<Equipment> items, String bladeName) {
        this.items = items;
        this.bladeName = bladeName;
        positionToDelete = -1;
        checkOnHeaderAndItems();
        notifyDataSetChanged();
    }

    /**
     * Removes the old header rows first so that repeated calls do not stack them, then resets the
     * counter. Each item takes its type from any property whose value is a known surface, and it
     * is counted once for each such property. A later matching property overwrites the type set by
     * an earlier one.
     */
    private void checkOnHeaderAndItems() {
        Iterator<Equipment> iter = items.iterator();
        while (iter.hasNext()) {
            Equipment equipment = iter.next();
            if (equipment.getLocalHeaderForEquipment() != null) {
                iter.remove();
            }
        }
        internalDefectsAdapterSectionsCounter.clear();
        headers.clear();
        for (Equipment equipment : items) {
            for (EquipmentProperty property : equipment.getProperties()) {
                if (property.getValue() == null)
                    continue;
                if (property.getValue().equals(SURFACE_ROOT_TIP_EQUIPMENT)) {
                    equipment.setType(SURFACE_ROOT_TIP_EQUIPMENT);
                    headers.add(SURFACE_ROOT_TIP_EQUIPMENT);
                    internalDefectsAdapterSectionsCounter.putItemsBySection(SURFACE_ROOT_TIP_EQUIPMENT);

                } else if (property.getValue().equals(SURFACE_WEB_ROOT_EQUIPMENT)) {
                    equipment.setType(SURFACE_WEB_ROOT_EQUIPMENT);
                    headers.add(SURFACE_WEB_ROOT_EQUIPMENT);
                    internalDefectsAdapterSectionsCounter.putItemsBySection(SURFACE_WEB_ROOT_EQUIPMENT);

                } else if (property.getValue().equals(WEB_OVERVIEW_EQUIPMENT)) {
                    equipment.setType(WEB_OVERVIEW_EQUIPMENT);
                    headers.add(WEB_OVERVIEW_EQUIPMENT);
                    internalDefectsAdapterSectionsCounter.putItemsBySection(WEB_OVERVIEW_EQUIPMENT);

                } else if (property.getValue().equals(WEB_SIDE_VIEW_EQUIPMENT)) {
                    equipment.setType(WEB_SIDE_VIEW_EQUIPMENT);
                    headers.add(WEB_SIDE_VIEW_EQUIPMENT);
                    internalDefectsAdapterSectionsCounter.putItemsBySection(WEB_SIDE_VIEW_EQUIPMENT);

                }
            }
        }
        // Each header is inserted at index 0, so all headers sit in front of the defect rows
        // before sorting.
        for (String surface : headers) {
            items.add(0, new Equipment(surface));
        }
        // Collections.sort is stable, so a header keeps its place ahead of its defects, which
        // share its key. Example with surfaces A and B: [hdrB, hdrA, b1, a1, x], where x has no
        // type, becomes [x, hdrA, a1, hdrB, b1].
        Collections.sort(items, (max, min) -> getValueForAscSort(max).compareTo(getValueForAscSort(min)));
    }

    /**
     * The sort key is the header text for headers, the type for defects, and the empty string for
     * untyped items. Untyped items therefore sort before every non-empty key.
     */
    private String getValueForAscSort(Equipment equipment) {
        if (equipment.getLocalHeaderForEquipment() != null)
            return equipment.getLocalHeaderForEquipment();
        else if (equipment.getType() != null)
            return equipment.getType();
        else
            return "";
    }

    /**
     * Toggles the delete control. Pressing the row that already shows it hides it, and pressing
     * another row moves it there. Example: with row 3 showing, pressing row 5 sets 5 and refreshes
     * rows 3 and 5 so both rebind.
     */
    private void updatePositionToDelete(int position) {
        if (positionToDelete == position) {
            positionToDelete = -1;
            notifyItemChanged(position);
        } else {
            int prevPosition = positionToDelete;
            positionToDelete = position;
            if (prevPosition != -1) {
                notifyItemChanged(prevPosition);
            }
            notifyItemChanged(positionToDelete);
        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);
        }

        void bind(Equipment equipment) {
            tvHeader.setText(equipment.getLocalHeaderForEquipment());
        }
    }

    class DefectViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuadrant,
                tvSeverity,
                tvFindingType;
        private View layoutDelete;
        private ImageView ivThumb;

        DefectViewHolder(View itemView) {
            super(itemView);
            tvQuadrant = itemView.findViewById(R.id.tv_quadrant);
            tvFindingType = itemView.findViewById(R.id.tv_finding_type);
            tvSeverity = itemView.findViewById(R.id.tv_severity);
            layoutDelete = itemView.findViewById(R.id.layout_delete);
            ivThumb = itemView.findViewById(R.id.iv_thumb_photo);
        }

        /**
         * The texts are cleared first because the holder is recycled and any of these properties
         * may be absent. Properties with other names are ignored.
         */
        void bind(final Equipment equipment, final int pos) {
            tvQuadrant.setText("");
            tvFindingType.setText("");
            tvSeverity.setText("");
            Log.d("DefectsAdapter", "bind: " + equipment.getId());
            String imageUri = "";
            for (EquipmentProperty property : equipment.getProperties()) {
                switch (property.getName()) {
                    case "Quadrant":
                        tvQuadrant.setText(itemView.getContext().getString(R.string.quadrant) + ": " + property.getValue());
                        break;
                    case "Finding Type":
                        if (!TextUtils.isEmpty(property.getValue())) {
                            tvFindingType.setText(itemView.getContext().getString(R.string.finding_type) + ":\n" + property.getValue());
                            tvFindingType.setVisibility(View.VISIBLE);
                        } else {
                            tvFindingType.setText("");
                            tvFindingType.setVisibility(View.GONE);
                        }
                        break;
                    case "Severity":
                        if (!TextUtils.isEmpty(property.getValue())) {
                            tvSeverity.setText(itemView.getContext().getString(R.string.fragment_comment_severity_description) + ": " + property.getValue());
                            tvSeverity.setVisibility(View.VISIBLE);
                        } else {
                            tvSeverity.setVisibility(View.GONE);
                        }
                        break;
                    case "Image File Name":
                        imageUri = property.getValue();
                        break;
                }
            }
            boolean isDraft = false;

            // Index in the photo list of the non-deleted photo whose server filename equals the
            // image file name. It stays -1 only when no photo is non-deleted. Without a match it
            // ends at the last non-deleted photo.
            int item = -1;
            final List<EquipmentAttachment> photos = equipment.getPhotos();
            for (int i = 0; i < photos.size(); i++) {
                EquipmentAttachment photo = photos.get(i);
                if (photo.isDeleted())
                    continue;
                item = i;
                if (photo.getServerFilename().equals(imageUri)) {
                    break;
                }
            }
            if (item > -1) {
                // Loads the chosen photo from its local file, showing the placeholder both while
                // loading and on error.
                Picasso.get().load("file://" + photos.get(item).getUri())
                        .placeholder(R.drawable.ic_crop_original_black_36dp)
                        .error(R.drawable.ic_crop_original_black_36dp)
                        .resize(120, 80)
                        .into(ivThumb);
            } else {
                // Cancelling stops an earlier load for this recycled view from replacing the
                // placeholder later.
                Picasso.get().cancelRequest(ivThumb);
                ivThumb.setImageResource(R.drawable.ic_crop_original_black_36dp);
            }
            // Compares against the live adapter position, so the control follows the row marked by
            // updatePositionToDelete.
            if (positionToDelete == getAdapterPosition()) {
                layoutDelete.setVisibility(View.VISIBLE);
            } else {
                layoutDelete.setVisibility(View.GONE);
            }
            // Only items whose blade status is "Not Checked" may be selected for deletion
            String prop = PropertyUtils.getPropertyValue("Blade Status", equipment.getLocation());
            if (prop != null && prop.equals("Not Checked")) {
                isDraft = true;
            }

            // Only equipment whose first type is "InspectionApp" gets a working delete control,
            // and a long press toggles it only for drafts.
            if (equipment.getTypes().size() > 0 && equipment.getTypes().get(0).getType().equals("InspectionApp")) {
                final boolean finalIsDraft = isDraft;
                layoutDelete.setOnClickListener(v -> deleteItem(equipment));
                itemView.setOnLongClickListener(v -> {
                    if (finalIsDraft) {
                        updatePositionToDelete(getAdapterPosition());
                    }
                    return true;
                });
            } else {
                // Other equipment cannot be deleted from this row. Drafts get a toast on long
                // press, and the rest get no long-press handler, which also clears any handler
                // left by a previous binding.
                layoutDelete.setOnClickListener(null);
                if (isDraft) {
                    itemView.setOnLongClickListener(v -> {
                        App.getInstance().toast(R.string.error_can_not_delete_equipment);
                        return true;
                    });
                } else {
                    itemView.setOnLongClickListener(null);
                }
            }
            // pos is fixed at bind time and used for the highlight check; the stored selection is
            // the row's current adapter position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refreshes the previously highlighted row so it loses its background, stores
                    // this row's position, then opens the details screen for this record's id.
                    Integer item = itemSelected;
                    itemSelected = getAdapterPosition();
                    if (item != null) {
                        notifyItemChanged(item);
                    }
                    InternalDefectDetailsActivity.start(itemView.getContext(), equipment.getId());
                }
            });
            // The highlight check uses the bind-time position, so rows bound after a tap pick up
            // the new background.
            if (itemSelected != null && itemSelected == pos)
                itemView.setBackgroundColor(Color.parseColor("#ECF5F9"));
            else itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        /**
         * Removes the row at the holder's current position, because earlier removals may have
         * shifted the bind-time index.
         */
        private void deleteItem(Equipment equipment) {
            int pos = getAdapterPosition();
            Equipment toDelete = items.get(pos);
            items.remove(toDelete);
            // If only a single header row remains after removal, the list and section counters are
            // emptied entirely.
            if (items.size() == 1 && items.get(0).getLocalHeaderForEquipment() != null) {
                items.clear();
                internalDefectsAdapterSectionsCounter.clear();
                notifyDataSetChanged();
            } else {

                // Decrements the count for the removed item's surface. If checkOnEmpty then
                // returns true, a full rebuild recomputes the headers from the remaining items.
                if (SURFACE_ROOT_TIP_EQUIPMENT.equals(toDelete.getType())) {
                    internalDefectsAdapterSectionsCounter.removeItemsBySection(SURFACE_ROOT_TIP_EQUIPMENT);

                } else if (SURFACE_WEB_ROOT_EQUIPMENT.equals(equipment.getType())) {
                    internalDefectsAdapterSectionsCounter.removeItemsBySection(SURFACE_WEB_ROOT_EQUIPMENT);

                } else if (WEB_OVERVIEW_EQUIPMENT.equals(equipment.getType())) {
                    internalDefectsAdapterSectionsCounter.removeItemsBySection(WEB_OVERVIEW_EQUIPMENT);

                } else if (WEB_SIDE_VIEW_EQUIPMENT.equals(equipment.getType())) {
                    internalDefectsAdapterSectionsCounter.removeItemsBySection(WEB_SIDE_VIEW_EQUIPMENT);

                }
                if (internalDefectsAdapterSectionsCounter.checkOnEmpty()) {
                    checkOnHeaderAndItems();
                    notifyDataSetChanged();
                }
            }
            notifyItemRemoved(pos);
            positionToDelete = -1;
            // The deletion is persisted through the equipment manager, and the report is flagged
            // as having local changes.
            ManagerFactory.getEquipmentManager().removeWithTracking(equipment);
            ManagerFactory.getReportManager().setLocalChanges(equipment.getReport(), true);
            // The reported count is the row count minus the counter's number of active sections.
            onItemDeletedListener.onItemDeleted(items.size() - internalDefectsAdapterSectionsCounter.getNumberOfActiveSection());
        }
    }

    /**
     * Callback that receives the defect count after each deletion.
     */
    public interface OnItemDeletedListener {
        void onItemDeleted(int defectsCounter);
    }

}

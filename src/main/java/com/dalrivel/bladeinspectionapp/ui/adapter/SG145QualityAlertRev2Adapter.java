/*
 * Keeps a fixed list of ten photo slots: an LPS slot at position 0, then one slot for each radius
 * from 4 to 12. setPhotos places attachments into slots by server filename, counts synced photos
 * and reports that count to a SyncProgressListener against PHOTO_NUMBER; clearPhotos undoes this.
 * Empty slots show a background chosen from the current leading-edge side. Taps and long presses
 * are posted on the default EventBus as take-photo, view-photo or long-click events, and a long
 * press remembers the slot that clearSelection later empties.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.eventbus.LongClickEvent;
import com.dalrivel.bladeinspectionapp.eventbus.TakePhotoEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ViewPhotoEvent;
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;
import com.dalrivel.bladeinspectionapp.utils.listener.DataUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SG145QualityAlertRev2Adapter extends RecyclerView.Adapter<SG145QualityAlertRev2Adapter.InspectionViewHolder> implements IBladeInspectionAdapter {
    private final Context context;
    private final List<ItemModel> items = new ArrayList<>();
    private static final int MIN_RADIUS = 4;
    private static final int MAX_RADIUS = 12;
    /**
     * Keys are LPS_SECTION plus the side's string form for the LPS slot background, and the side's
     * string form alone for radius slot backgrounds.
     */
    private static final Map<String, Integer> Q_TO_RES_ID = new HashMap<>();
    private SyncProgressListener listener;

    private LeadingEdgeSide leadingEdge;
    public static final int PHOTO_NUMBER = 10;
    public static final String PHOTO_PREFIX = "photo_Q2_Radius_";
    /**
     * Counts prefix-matched slot photos that have a middle server id, plus at most one
     * serial-number photo; it builds up across setPhotos calls until clearPhotos resets it.
     */
    private int syncCount = 0;
    private Integer selectedIndex;
    /**
     * Stays null until a serial-number photo is counted, so that photo is counted once until
     * clearPhotos.
     */
    private Boolean isSerialNumberSync = null;

    static {
        Q_TO_RES_ID.put(DataUtils.LPS_SECTION + LeadingEdgeSide.Left, R.drawable.bg_lps_frame_left);
        Q_TO_RES_ID.put(DataUtils.LPS_SECTION + LeadingEdgeSide.Right, R.drawable.bg_lps_frame_right);
        Q_TO_RES_ID.put(LeadingEdgeSide.Left.toString(), R.drawable.bg_q2_270_degree);
        Q_TO_RES_ID.put(LeadingEdgeSide.Right.toString(), R.drawable.bg_q2_90_degree);
    }

    public SG145QualityAlertRev2Adapter(Context context, LeadingEdgeSide leadingEdge) {
        this.context = context;
        this.leadingEdge = leadingEdge;
        initItems();
    }

    @NonNull
    @Override
    public InspectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_internal_blade_inspection, parent, false);
        return new InspectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InspectionViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setPhotos(List<IAttachment<Location>> photos) {
        // An empty list returns before the listener is told or the rows are redrawn.
        if (photos.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ItemModel itemModel = items.get(i);
            // The first prefix match ends the scan for this slot: for the radius-7 slot, a file
            // starting with PHOTO_PREFIX + 7 is taken and later photos are skipped.
            label: {
                for (IAttachment<Location> photo : photos) {
                    String serverFilename = photo.getServerFilename();
                    if (serverFilename.startsWith(PHOTO_PREFIX + itemModel.radius)) {
                        items.get(i).photo = photo;
                        if (photo.getMiddleServerId() != null) {
                            syncCount++;
                        }
                        break label;
                    } else {
                        // Non-matching files are rechecked on each slot's pass; any file
                        // containing LPS is put in slot 0.
                        if (serverFilename.contains("serial_number") && !photo.isDeleted() && isSerialNumberSync == null) {
                            isSerialNumberSync = true;
                            syncCount++;
                        } else if (serverFilename.contains("LPS")) {
                            items.get(0).photo = photo;
                        }
                    }
                }
            }
        }
        // Example: three prefix-matched photos with a middle server id plus a non-deleted
        // serial-number photo report 4 of 10.
        if (listener != null) {
            listener.onSyncProgress(syncCount, PHOTO_NUMBER);
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearPhotos() {
        syncCount = 0;
        isSerialNumberSync = null;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).photo = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        // Only the slot's reference is dropped and only that row is redrawn.
        if (selectedIndex != null) {
            items.get(selectedIndex).photo = null;
            notifyItemChanged(selectedIndex);
            selectedIndex = null;
        }
    }

    @Override
    public void setLeadingEdge(LeadingEdgeSide leadingEdge) {
        this.leadingEdge = leadingEdge;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        boolean isEmpty = true;
        for (ItemModel itemModel : items) {
            if (itemModel instanceof ItemModel && itemModel.photo != null && itemModel.photo.getUri() != null) {
                isEmpty = false;
                break;
            }
        }

    return isEmpty;
    }

    @Override
    public void initItems() {
        // Clearing first stops repeated calls from adding a second set; the result is the LPS slot
        // followed by nine radius slots, 4 through 12.
        items.clear();

        ItemModel lps = new ItemModel(0, DataUtils.LPS_SECTION);
        items.add(lps);

        for (int radius = MIN_RADIUS; radius <= MAX_RADIUS; radius++) {
            String formattedTitle = context.getString(R.string.internal_blade_inspection_title, radius);
            ItemModel item = new ItemModel(radius, formattedTitle);
            items.add(item);
        }
    }

    @Override
    public void setListener(SyncProgressListener listener) {
        this.listener = listener;
        // Reports 0 of PHOTO_NUMBER at once, whatever count has built up, so the listener must not
        // be null.
        listener.onSyncProgress(0, PHOTO_NUMBER);
    }

    public Integer getImageBackgroundId(ItemModel itemModel) {
        // Example: with leadingEdge Right, the LPS slot's title contains LPS_SECTION, so the key
        // is LPS_SECTION plus Right and gives bg_lps_frame_right, while a radius slot uses Right
        // alone and gets bg_q2_90_degree; a key missing from the map gives null.
        String lpsPrefix = itemModel.title.contains(DataUtils.LPS_SECTION) ? DataUtils.LPS_SECTION : "";
        return Q_TO_RES_ID.get(lpsPrefix + leadingEdge.toString());
    }

    public class InspectionViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final ImageView imgInspection;
        private final ImageView syncStateIv;

        public InspectionViewHolder(@NonNull View itemView) {

            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            imgInspection = itemView.findViewById(R.id.img_inspection);
            syncStateIv = itemView.findViewById(R.id.sync_state_iv);
            setListeners(itemView);
        }

        public void bind(ItemModel item) {
            tvTitle.setText(item.title);
            if (item.photo != null) {
                syncStateIv.setVisibility(View.VISIBLE);
                // A photo without a middle server id shows the unsynced icon; a synced one keeps
                // the view visible but clears its drawable.
                if (item.photo.getMiddleServerId() == null) {
                    syncStateIv.setImageResource(R.drawable.ic_unsynced);
                } else {
                    syncStateIv.setImageDrawable(null);
                }
                Picasso.get()
                        .load("file://" + item.photo.getUri())
                        .into(imgInspection);

            } else {
                syncStateIv.setVisibility(View.GONE);
                // Cancelling first stops a pending load for the row's previous photo from
                // overwriting the background on a recycled view.
                Picasso.get().cancelRequest(imgInspection);
                setImageBackground(item, imgInspection);
            }
        }

        private void setImageBackground(ItemModel itemModel, ImageView imgInspection) {
            Integer bgId = getImageBackgroundId(itemModel);
            if (bgId != null) {
                imgInspection.setImageResource(bgId);
            }
        }

        private void setListeners(View itemView) {
            itemView.setOnClickListener(view -> {
                int adapterPosition = getAdapterPosition();
                ItemModel item = items.get(adapterPosition);
                if (item.photo == null) {
                    TakePhotoEvent takePhotoEvent;
                    // Slot 0 is the LPS slot and always asks with the Left side; other slots pass
                    // only their radius.
                    if (adapterPosition == 0) {
                        takePhotoEvent = new TakePhotoEvent(DataUtils.LPS_SECTION, "LPS", LeadingEdgeSide.Left);
                    } else {
                        takePhotoEvent = new TakePhotoEvent(item.radius);
                    }
                    EventBus.getDefault().post(takePhotoEvent);
                } else {
                    EventBus.getDefault().post(new ViewPhotoEvent(item.photo));
                }

            });
            itemView.setOnLongClickListener(view -> {
                int adapterPosition = getAdapterPosition();
                ItemModel item = items.get(adapterPosition);
                if (item.photo != null) {
                    // Only a filled slot can be selected, and clearSelection empties it later.
                    selectedIndex = items.indexOf(item);
                    EventBus.getDefault().post(new LongClickEvent(item.photo));
                }
                return false;
            });
        }
    }

    public static class ItemModel {
        public final String title;
        public final int radius;
        /**
         * Null while the slot is empty; set by setPhotos, cleared by clearPhotos or
         * clearSelection.
         */
        public IAttachment<Location> photo;

        public ItemModel(int radius, String title) {
            this.radius = radius;
            this.title = title;
        }
    }
}

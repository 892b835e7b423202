/*
 * Builds a grid of section titles and photo slots for a blade inspection, where the order of the
 * slots and their placeholder drawables depend on which side the leading edge is on. initItems
 * fills the shared items list with each group's title String followed by its Item slots. setPhotos
 * then attaches attachments to slots by matching their server filename prefix, and reports a
 * running sync count to the listener. Binding turns each slot into either a placeholder or a
 * thumbnail, and posts EventBus events on click and long click. A long click records the slot's
 * position, which clearSelection later uses.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.eventbus.LongClickEvent;
import com.dalrivel.bladeinspectionapp.eventbus.TakePhotoEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ViewPhotoEvent;
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView;
import com.dalrivel.bladeinspectionapp.utils.BitmapUtils;
import com.dalrivel.bladeinspectionapp.utils.listener.DataUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter whose items list mixes String titles and Item slots; the runtime type of each entry
 * decides its view type, its holder and its span.
 */
public class GeneralBladeInspectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IBladeInspectionAdapter {

    private static final String TAG = GeneralBladeInspectionAdapter.class.getSimpleName();
    /**
     * Fixed total passed as the second argument of every onSyncProgress call; it is a constant and
     * is not counted from the slot list.
     */
    public static final int PHOTO_NUMBER = 17;

    private SyncProgressListener listener;

    private static final int ITEM_TYPE_TITLE = 0;
    private static final int ITEM_TYPE_PHOTO = 1;

    /**
     * Order here is the on-screen section order. initItems classifies each group with contains(),
     * so whichever title contains "LPS" gets a single wide slot.
     */
    private static final String[] GROUPS = new String[] {
            DataUtils.LPS_SECTION,
            "Shell surface from Root towards Tip",
            DataUtils.WEB_TO_ROOT_GROUP,
            "Web start - Overview",
            "Web start - Side view",
            DataUtils.SWT_108_GROUP
    };

    /**
     * Keys are quadrant, then an optional "_WEB_TO_ROOT", then the side's toString, exactly as
     * getImageBackgroundId builds them. A key with no entry yields null, and the placeholder image
     * is then left untouched.
     */
    private static final Map<String, Integer> Q_TO_RES_ID = new HashMap<>();

    static {
        Q_TO_RES_ID.put("LPS" + LeadingEdgeSide.Left, R.drawable.bg_lps_frame_left);
        Q_TO_RES_ID.put("LPS" + LeadingEdgeSide.Right, R.drawable.bg_lps_frame_right);

        Q_TO_RES_ID.put("LE" + LeadingEdgeSide.Left, R.drawable.bg_web_le_blade_on_left);
        Q_TO_RES_ID.put("TE" + LeadingEdgeSide.Left, R.drawable.bg_web_te_blade_on_left);
        Q_TO_RES_ID.put("LE" + LeadingEdgeSide.Right, R.drawable.bg_web_le_blade_on_right);
        Q_TO_RES_ID.put("TE" + LeadingEdgeSide.Right, R.drawable.bg_web_te_blade_on_right);

        Q_TO_RES_ID.put("Q2" + LeadingEdgeSide.Left, R.drawable.bg_q2_270_degree);
        Q_TO_RES_ID.put("Q1" + LeadingEdgeSide.Left, R.drawable.bg_q1_0_degree);
        Q_TO_RES_ID.put("Q4" + LeadingEdgeSide.Left, R.drawable.bg_q4_90_degree);
        Q_TO_RES_ID.put("Q3" + LeadingEdgeSide.Left, R.drawable.bg_q3_180_degree);
        Q_TO_RES_ID.put("Q4" + LeadingEdgeSide.Right, R.drawable.bg_q4_270_degree);
        Q_TO_RES_ID.put("Q3" + LeadingEdgeSide.Right, R.drawable.bg_q3_0_degree);
        Q_TO_RES_ID.put("Q2" + LeadingEdgeSide.Right, R.drawable.bg_q2_90_degree);
        Q_TO_RES_ID.put("Q1" + LeadingEdgeSide.Right, R.drawable.bg_q1_180_degree);

        Q_TO_RES_ID.put("Q1_WEB_TO_ROOT" + LeadingEdgeSide.Left, R.drawable.bg_q1_270_degree);
        Q_TO_RES_ID.put("Q2_WEB_TO_ROOT" + LeadingEdgeSide.Left, R.drawable.bg_q2_0_degree);
        Q_TO_RES_ID.put("Q3_WEB_TO_ROOT" + LeadingEdgeSide.Left, R.drawable.bg_q3_90_degree);
        Q_TO_RES_ID.put("Q4_WEB_TO_ROOT" + LeadingEdgeSide.Left, R.drawable.bg_q4_180_degree);
        Q_TO_RES_ID.put("Q3_WEB_TO_ROOT" + LeadingEdgeSide.Right, R.drawable.bg_q3_270_degree);
        Q_TO_RES_ID.put("Q4_WEB_TO_ROOT" + LeadingEdgeSide.Right, R.drawable.bg_q4_0_degree);
        Q_TO_RES_ID.put("Q1_WEB_TO_ROOT" + LeadingEdgeSide.Right, R.drawable.bg_q1_90_degree);
        Q_TO_RES_ID.put("Q2_WEB_TO_ROOT" + LeadingEdgeSide.Right, R.drawable.bg_q2_180_degree);
    }

    /**
     * Each array gives the left-to-right order of one group's slots for one leading-edge side; the
     * Left and Right arrays list the same quadrants in different orders.
     */
    private static final String[] QUADRANTS_LEFT_ROOT_TO_TIPS = { "Q2", "Q1", "Q3", "Q4" };
    private static final String[] QUADRANTS_RIGHT_ROOT_TO_TIPS = { "Q4", "Q3", "Q1", "Q2" };
    private static final String[] QUADRANTS_LEFT_WEB_TO_ROOT = { "Q1", "Q2", "Q4", "Q3" };
    private static final String[] QUADRANTS_RIGHT_WEB_TO_ROOT = { "Q3", "Q4", "Q2", "Q1" };
    private static final String[] SWT_108_QUADRANTS_LEFT = {"LE", "TE"};
    private static final String[] SWT_108_QUADRANTS_RIGHT = {"TE", "LE"};

    private LeadingEdgeSide leadingEdge;
    /**
     * Tri-state flag: null means no serial-number attachment has been counted yet, so setPhotos
     * adds it to syncCount at most once until clearPhotos sets it back to null.
     */
    private Boolean isSerialNumberSync = null;
    /**
     * Accumulates across setPhotos calls and is reset only by clearPhotos, so a caller reloading
     * attachments should clear first or synced photos are counted again.
     */
    private int syncCount = 0;
    private final List<Object> items = new ArrayList<>();

    /**
     * Adapter position of the last long-pressed filled slot, or null when there is none;
     * clearSelection consumes it.
     */
    private Integer selectedPhoto;

    public GeneralBladeInspectionAdapter(LeadingEdgeSide leadingEdgeSide) {
        this.leadingEdge = leadingEdgeSide;
    }

    /**
     * Rebuilding creates fresh Item objects with no photo, so every attachment is dropped and
     * setPhotos must run again for the new side.
     */
    public void setLeadingEdge(LeadingEdgeSide leadingEdge) {
        this.leadingEdge = leadingEdge;
        initItems();
        notifyDataSetChanged();
    }

    /**
     * For each group, adds the title, then one Item per quadrant in the side-specific order. For
     * example, with Left the shell group becomes the title followed by Q2, Q1, Q3, Q4.
     */
    public void initItems(){
        items.clear();
        for (String group : GROUPS) {
            String[] quadrants;
            items.add(group);
            // The LPS group gets one slot whose quadrant is the literal "LPS", which getSpanCount
            // widens and which maps to the LPS frame drawables.
            if (group.contains("LPS")) {
                items.add(new Item(group, "LPS", null));
            } else if (group.contains(DataUtils.SWT_108_GROUP)) {
                if (leadingEdge == LeadingEdgeSide.Left) {
                    quadrants = SWT_108_QUADRANTS_LEFT;
                } else {
                    quadrants = SWT_108_QUADRANTS_RIGHT;
                }

                for (String quadrant : quadrants) {
                    // These slots use the filename key rather than the title as their group, so
                    // setPhotos matches filenames against that key and the web-to-root suffix test
                    // never applies to them.
                    items.add(new Item(DataUtils.SWT_108_GROUP_FILENAME_KEY, quadrant, null));
                }

            } else {
                if (group.contains(DataUtils.WEB_TO_ROOT_GROUP)) {
                    if (leadingEdge == LeadingEdgeSide.Left) {
                        quadrants = QUADRANTS_LEFT_WEB_TO_ROOT;
                    } else {
                        quadrants = QUADRANTS_RIGHT_WEB_TO_ROOT;
                    }
                } else {
                    if (leadingEdge == LeadingEdgeSide.Left) {
                        quadrants = QUADRANTS_LEFT_ROOT_TO_TIPS;
                    } else {
                        quadrants = QUADRANTS_RIGHT_ROOT_TO_TIPS;
                    }
                }

                for (String quadrant : quadrants) {
                    items.add(new Item(group, quadrant, null));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Titles are ignored, and a slot counts as filled only when its attachment has a non-null URI,
     * so attachments without a URI leave the adapter empty.
     */
    public boolean isEmpty() {
        for (Object o : items) {
            if (o instanceof Item) {
                Item item = (Item)o;
                if (item.getPhoto() != null) {
                    if (item.getPhoto().getUri() != null) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Titles and the LPS slot get a span of 2 and every other slot gets 1. Positions past the end
     * return 1 instead of throwing.
     */
    public int getSpanCount(int position) {
        if (position >= items.size()) {
            return 1;
        }
        if(items.get(position) instanceof String) {
            return 2;
        } else if((items.get(position) instanceof Item) &&
                ((Item)items.get(position)).getQuadrant().equals("LPS")) {
            return 2;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        RecyclerView.ViewHolder viewHolder;

        if (viewType == ITEM_TYPE_TITLE) {
            View itemView = inflater.inflate(R.layout.item_title, parent, false);
            viewHolder = new TitleViewHolder(itemView);
        }else {
            View itemView = inflater.inflate(R.layout.image_internal_photo_item, parent, false);
            viewHolder = new PhotoViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on getItemViewType pairing String entries with TitleViewHolder and Item
        // entries with PhotoViewHolder.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder)holder).bind((String)items.get(position));
        }else if (holder instanceof PhotoViewHolder) {
            ((PhotoViewHolder)holder).bind((Item)items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof Item) {
            return ITEM_TYPE_PHOTO;
        }else {
            return ITEM_TYPE_TITLE;
        }
    }

    /**
     * Builds the slots first if needed, then scans every slot against every attachment. An empty
     * list returns early, so neither the listener nor a redraw is triggered.
     */
    public void setPhotos(List<IAttachment<Location>> attachments) {
        if (items.isEmpty()) {
            initItems();
        }
        if(attachments.isEmpty()) return;
        final String INTERNAL_PREFIX = "photo";
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Item) {
                for (IAttachment<Location> attachment : attachments) {
                    String serverFileName = attachment.getServerFilename();
                    // Expected prefix is "photo_" + group + "_" + quadrant + "_", with spaces
                    // removed from both parts. For example, "Web start - Overview" and "Q1" give
                    // "photo_Webstart-Overview_Q1_". When several attachments match one slot, the
                    // last one wins.
                    if (serverFileName.startsWith(INTERNAL_PREFIX + "_" + ((Item) items.get(i)).getGroup().replace(" ", "")
                            + "_"+((Item) items.get(i)).getQuadrant().replace(" ", "")+"_")) {
                        ((Item) items.get(i)).setPhoto(attachment);
                        // A matched attachment counts as synced only once the server has given it
                        // a middle id; deleted attachments are still matched here.
                        if (attachment.getMiddleServerId() != null) {
                            syncCount++;
                        }

                    } else if (serverFileName.contains("serial_number") && !attachment.isDeleted()) {
                        if (isSerialNumberSync == null) {
                            isSerialNumberSync = true;
                            syncCount++;
                        }
                    }
                }
            }
        }

        if (listener != null) {
            listener.onSyncProgress(syncCount, PHOTO_NUMBER);
        }

        notifyDataSetChanged();
    }

    /**
     * Keeps the slot layout and the selection but detaches every photo and resets both sync
     * counters; the listener is not told about the reset.
     */
    public void clearPhotos() {
        syncCount = 0;
        isSerialNumberSync = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Item) {
                ((Item) items.get(i)).setPhoto(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Detaches the photo from the long-pressed slot (it does not merely deselect it), redraws only
     * that position, and then forgets the selection.
     */
    public void clearSelection() {
        if (selectedPhoto != null) {
            ((Item)items.get(selectedPhoto)).setPhoto(null);
            notifyItemChanged(selectedPhoto);
            selectedPhoto = null;
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        public void bind(String s) {
            title.setText(s);
        }

    }

    /**
     * Inner, non-static class because binding reads the adapter's leadingEdge, items and
     * selectedPhoto.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public SquareImageView imageView;
        public ImageView markSelection;
        public ImageView markComment;
        public TextView quadrantName;
        public SquareImageView shadow;
        private final ImageView syncStateIv;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = (SquareImageView) itemView.findViewById(R.id.imageGridImageView);
            markSelection = (ImageView) itemView.findViewById(R.id.markSelection);
            markComment = (ImageView) itemView.findViewById(R.id.markComment);
            quadrantName = (TextView) itemView.findViewById(R.id.quadrantName);
            shadow = (SquareImageView) itemView.findViewById(R.id.shadow);
            syncStateIv = (ImageView) itemView.findViewById(R.id.sync_state_iv);
        }

        /**
         * Sets the quadrant drawable on the overlay only when a mapping exists; otherwise the
         * overlay keeps whatever image it already had.
         */
        public void setImageBackground(Item blade, SquareImageView shadow) {
            Integer imageBackgroundId = getImageBackgroundId(blade, leadingEdge);
            if(imageBackgroundId != null) {
                shadow.setImageResource(imageBackgroundId);
            }
        }

        /**
         * Recycled views are reset in both branches: listeners, visibility, color filter and scale
         * type are set on every bind. The quadrant label is always hidden, although its styling is
         * still applied.
         */
        public void bind(Item item) {
            final IAttachment<Location> photo = item.getPhoto();
            quadrantName.setText(item.getQuadrant());
            quadrantName.setVisibility(View.GONE);

            // Empty slot: a dimmed camera icon over the quadrant drawable. Tapping it posts
            // TakePhotoEvent with this slot's group, quadrant and side, so the result can later
            // match the filename prefix.
            if (photo == null) {
                markSelection.setVisibility(View.GONE);
                markComment.setVisibility(View.GONE);
                imageView.setImageBitmap(null);
                imageView.setColorFilter(Color.DKGRAY);
                shadow.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                quadrantName.setTextColor(Color.parseColor("#444444"));
                quadrantName.setAlpha(1.0f);
                quadrantName.setTextSize(20);
                setImageBackground(item, shadow);

                Picasso.get().load(R.drawable.photo)
                        .noPlaceholder()
                        .into(imageView);
                itemView.setOnClickListener(v -> {
                    EventBus.getDefault().post(new TakePhotoEvent(item.getGroup(),
                            item.getQuadrant(), leadingEdge));
                });
                Log.d(TAG, "no photo->"+items.indexOf(item));
                // Long press is disabled on empty slots by returning false without posting
                // anything.
                itemView.setOnLongClickListener(v -> false);
            }else {
                quadrantName.setTextColor(Color.WHITE);
                quadrantName.setAlpha(0.6f);
                quadrantName.setTextSize(30);
                shadow.setVisibility(View.GONE);
                itemView.setOnClickListener(v -> EventBus.getDefault().post(new ViewPhotoEvent(photo)));
                Log.d(TAG, "photo->"+items.indexOf(item));
                // Rechecks the photo at press time, because clearPhotos or clearSelection may have
                // detached it since the bind. Returning false leaves the long press unconsumed.
                itemView.setOnLongClickListener(v -> {
                    if (item.getPhoto() != null) {
                        // indexOf uses Item's inherited identity equals, so this finds the exact
                        // slot object as long as items has not been rebuilt.
                        selectedPhoto = items.indexOf(item);
                        EventBus.getDefault().post(new LongClickEvent(item.getPhoto()));
                    }
                    return false;
                });

                imageView.clearColorFilter();
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // The comment badge shows only when the attachment has a non-empty note.
                if (TextUtils.isEmpty(photo.getNote())) {
                    markComment.setVisibility(View.GONE);
                } else {
                    markComment.setVisibility(View.VISIBLE);
                }

                markSelection.setVisibility(View.GONE);

                // Photos load from their local file path and show the unsynced icon until a middle
                // server id exists; any other type shows a document icon, lifted by 60dp of bottom
                // padding, with no sync icon.
                if (photo.getType() == IAttachment.Type.PHOTO) {
                    imageView.setPadding(0, 0, 0, 0);
                    syncStateIv.setVisibility(View.VISIBLE);
                    if (photo.getMiddleServerId() == null) {
                        syncStateIv.setImageResource(R.drawable.ic_unsynced);
                    } else {
                        syncStateIv.setImageDrawable(null);
                    }

                    Picasso.get().load("file://" + photo.getUri())
                            .noPlaceholder()
                            .config(Bitmap.Config.RGB_565)
                            .error(R.drawable.ic_crop_original_black_36dp)
                            .fit()
                            .centerCrop()
                            .into(imageView);
                }else {
                    syncStateIv.setVisibility(View.GONE);
                    imageView.setPadding(0, 0, 0, BitmapUtils.convertDpToPixel(60, itemView.getContext()));

                    Picasso.get().load(R.drawable.ic_document)
                            .noPlaceholder()
                            .config(Bitmap.Config.RGB_565)
                            .into(imageView);
                }
            }
        }
    }

    /**
     * Example: a Q1 slot in the web-to-root group with the Right side gives the key
     * "Q1_WEB_TO_ROOT" + Right, which maps to bg_q1_90_degree. Unmapped keys return null.
     */
    public Integer getImageBackgroundId(Item blade,
                                        LeadingEdgeSide leadingEdgeSide) {
        String suffix = "";
        if (blade.getGroup().contains(DataUtils.WEB_TO_ROOT_GROUP)) {
            suffix = "_WEB_TO_ROOT";
        }
        String key = blade.getQuadrant() + suffix + leadingEdgeSide.toString();
        Log.d(TAG, "getImageBackgroundId->" + key);
        return Q_TO_RES_ID.get(key);
    }

    /**
     * One photo slot. Its id is built once from group and quadrant in the constructor, so setGroup
     * and setQuadrant do not update it.
     */
    public static class Item {
        private String group;
        private String quadrant;
        private String id;
        private IAttachment<Location> photo;

        public Item(String group, String quadrant, IAttachment<Location> photo) {
            this.group = group;
            this.quadrant = quadrant;
            this.id = group+" - "+quadrant;
            this.photo = photo;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getQuadrant() {
            return quadrant;
        }

        public void setQuadrant(String quadrant) {
            this.quadrant = quadrant;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public IAttachment<Location> getPhoto() {
            return photo;
        }

        public void setPhoto(IAttachment<Location> photo) {
            this.photo = photo;
        }
    }

    /**
     * Requires a non-null listener, which is called immediately with 0 of PHOTO_NUMBER whatever
     * syncCount currently holds.
     */
    public void setListener(SyncProgressListener listener) {
        this.listener = listener;
        listener.onSyncProgress(0, PHOTO_NUMBER);
    }
}

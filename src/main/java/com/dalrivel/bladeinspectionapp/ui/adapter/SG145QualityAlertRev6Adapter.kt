/*
 * Builds the photo checklist for a blade inspection as a RecyclerView list that mixes
 * section-title strings with Item cells, one per section and sector. initItems lays the list out
 * for the current leading-edge side. setPhotos then attaches photos to cells by server filename
 * prefix and reports the synced count to a SyncProgressListener. Binding turns each cell into
 * either a take-photo target or a view and long-click target, posted over EventBus. clearSelection
 * removes the photo from the cell last long-clicked, and setLeadingEdge rebuilds the list, which
 * drops every attached photo.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalrivel.bladeinspectionapp.R
import com.dalrivel.bladeinspectionapp.entity.IAttachment
import com.dalrivel.bladeinspectionapp.entity.Location
import com.dalrivel.bladeinspectionapp.eventbus.LongClickEvent
import com.dalrivel.bladeinspectionapp.eventbus.TakePhotoEvent
import com.dalrivel.bladeinspectionapp.eventbus.ViewPhotoEvent
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide
import com.dalrivel.bladeinspectionapp.ui.widget.SquareImageView
import com.dalrivel.bladeinspectionapp.utils.listener.DataUtils
import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.EventBus

class SG145QualityAlertRev6Adapter(private var leadingEdge: LeadingEdgeSide) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IBladeInspectionAdapter {

    /**
     * Holds String entries for section titles and Item entries for photo cells; view type, binding
     * and span size all branch on this runtime type.
     */
    private val items = mutableListOf<Any>()
    /**
     * Counts synced photo matches made by setPhotos; only clearPhotos resets it, so calling
     * setPhotos again without clearing adds to the previous total.
     */
    private var syncCount = 0
    private var listener: SyncProgressListener? = null

    /**
     * Index of the item whose photo was long-clicked; cleared in [clearSelection].
     */
    private var selectedPhotoIndex: Int? = null

    /**
     * Fills the list from the constructor's leading edge before the RecyclerView first asks for
     * the item count.
     */
    init {
        initItems()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return if (viewType == VIEW_TYPE_TITLE) {
            val view = inflater.inflate(R.layout.item_title, viewGroup, false)
            TitleViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_sg145_rev6, viewGroup, false)
            ItemViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is Item) VIEW_TYPE_ITEM else VIEW_TYPE_TITLE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binds only when the holder type and the entry type agree, so a mismatched pair is left
        // unbound.
        if (holder is TitleViewHolder && items[position] is String) {
            holder.bind(items[position] as String)
        } else if (holder is ItemViewHolder && items[position] is Item) {
            holder.bind(items[position] as Item)
        }
    }

    override fun isEmpty(): Boolean {
        // Counts as empty when no cell has a photo with a file uri, so title rows and cells
        // without photos are ignored.
        return items.none { it is Item && it.photo?.uri != null }
    }

    override fun setPhotos(photos: List<IAttachment<Location>>?) {
        if (photos.isNullOrEmpty()) return

        for (i in items.indices) {
            if (items[i] is Item) {
                val item = items[i] as Item
                for (photo in photos) {
                    // Each photo must carry a server filename, because the !! throws on null.
                    val filename = photo.serverFilename!!
                    // The prefix is built from the section key plus the sector with its spaces
                    // removed, e.g. "photo_ShellSurface5mFromRootPlate_Q3_". The trailing
                    // underscore stops one sector from matching another. If several photos match,
                    // the last one wins, but each synced match still raises the count.
                    if (filename.startsWith("photo_${item.sectionKey}_${item.sector.replace(" ", "")}_")) {
                        item.photo = photo
                        // A non-null middleServerId marks a synced photo, the same test bind uses
                        // to hide the unsynced icon.
                        if (item.photo?.middleServerId != null) {
                            syncCount += 1
                            listener?.onSyncProgress(syncCount, PHOTO_NUMBER)
                        }
                        notifyItemChanged(i)
                    }
                }
            }
        }
    }

    override fun clearPhotos() {
        syncCount = 0
        items.forEach {
            // No notify call follows, so rows already on screen keep their old images until they
            // are rebound.
            if (it is Item) it.photo = null
        }
    }

    override fun clearSelection() {
        selectedPhotoIndex?.let {
            // The index is cleared only when it still points at an Item; otherwise it stays set.
            if (items[it] is Item) {
                (items[it] as Item).photo = null
                notifyItemChanged(it)
                selectedPhotoIndex = null
            }
        }
    }

    override fun setListener(listener: SyncProgressListener?) {
        this.listener = listener
        // Reports (0, 69) straight away rather than the current syncCount, so the listener starts
        // from zero.
        this.listener?.onSyncProgress(0, PHOTO_NUMBER)
    }

    override fun setLeadingEdge(leadingEdge: LeadingEdgeSide) {
        this.leadingEdge = leadingEdge
        // Rebuilding creates new Items with null photos, so every photo is dropped when the side
        // changes.
        initItems()
        notifyDataSetChanged()
    }

    /**
     * Builds 89 entries holding 69 cells: an LPS title and cell, 15 sections of a title plus 4
     * quadrants, and 4 sections of a title plus 2 sectors.
     */
    override fun initItems() {
        items.clear()

        items.add(DataUtils.LPS_SECTION)
        items.add(Item(DataUtils.LPS_SECTION, LPS_SECTION_KEY, "LPS", null))

        SECTION_2_16_MAP.forEach {
            items.add(it.value)
            // The quadrant order depends on the side; Right reverses Left's Q2, Q1, Q3, Q4 into
            // Q4, Q3, Q1, Q2.
            val quadrants = if (leadingEdge == LeadingEdgeSide.Left) QUADRANTS_LEFT_ROOT_TO_TIPS else QUADRANTS_RIGHT_ROOT_TO_TIPS
            quadrants.forEach { q ->
                items.add(Item(it.value, it.key, q, null))
            }
        }

        SECTION_17_20_MAP.forEach {
            items.add(it.value)
            // The 17 to 20 m sections get only Q1 and Q4, in opposite order for each side.
            val quadrants = if (leadingEdge == LeadingEdgeSide.Left) SECTOR_SG145_REV6_LEFT else SECTOR_SG145_REV6_RIGHT
            quadrants.forEach { q ->
                items.add(Item(it.value, it.key, q, null))
            }
        }
    }

    /**
     * Returns a span size of 2 for titles, the LPS cell and the cells of the 17 to 20 m sections,
     * and 1 for the four quadrant cells of each 2 to 16 m section.
     */
    fun getSpanCount(position: Int) = when {
        items[position] is String -> 2
        items[position] is Item && (items[position] as Item).sectionKey == LPS_SECTION_KEY -> 2
        items[position] is Item && SECTION_17_20_MAP.containsKey((items[position] as Item).sectionKey) -> 2
        else -> 1
    }

    private fun setImageBackground(item: Item, iv: SquareImageView) {
        getImageBackgroundId(item, leadingEdge)?.apply {
            iv.setImageResource(this)
        }
    }

    private fun getImageBackgroundId(item: Item, leadingEdge: LeadingEdgeSide): Int? {
        // The key joins the sector with the enum's string form, e.g. "Q3" with Left gives
        // "Q3Left", which maps to bg_q3_180_degree. An unknown key returns null, and
        // setImageBackground then leaves the view unchanged.
        val key = if (item.sector.contains("LPS")) "LPS$leadingEdge" else "${item.sector}$leadingEdge"
        return Q_TO_RES_ID_MAP[key]
    }

    private inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val backgroundIv: SquareImageView = view.findViewById(R.id.background_iv)
        private val quadrantIv: SquareImageView = view.findViewById(R.id.quadrant_iv)
        private val syncStateIv: ImageView = view.findViewById(R.id.sync_state_iv)

        fun bind(item: Item) {
            val photo = item.photo
            if (photo != null) {
                syncStateIv.visibility = View.VISIBLE
                // Captures the photo held at bind time; the long-click handler below reads
                // item.photo when it fires.
                itemView.setOnClickListener {
                    EventBus.getDefault().post(ViewPhotoEvent(photo))
                }

                itemView.setOnLongClickListener {
                    // indexOf uses data-class equality, so it finds the first entry with the same
                    // section, sector and photo.
                    selectedPhotoIndex = items.indexOf(item)
                    EventBus.getDefault().post(LongClickEvent(item.photo))
                    // Returning false leaves the long press unconsumed, so the view's click
                    // handling can still run when the finger is released.
                    return@setOnLongClickListener false
                }

                if (photo.middleServerId == null) {
                    syncStateIv.setImageResource(R.drawable.ic_unsynced)
                } else {
                    syncStateIv.setImageDrawable(null)
                }

                Picasso.get()
                        .load("file://" + photo.uri)
                        .noPlaceholder()
                        .config(Bitmap.Config.RGB_565)
                        .error(R.drawable.ic_crop_original_black_36dp)
                        .fit()
                        .centerCrop()
                        .into(quadrantIv)
            } else {
                syncStateIv.visibility = View.GONE
                // Cancels any pending load, so a request started for this recycled view's earlier
                // photo cannot fill the empty cell afterwards.
                Picasso.get().cancelRequest(quadrantIv)
                quadrantIv.setImageDrawable(null)
                setImageBackground(item, backgroundIv)
                itemView.setOnClickListener {
                    EventBus.getDefault().post(TakePhotoEvent(item.sectionKey, item.sector, leadingEdge))
                }
                // Removes the long-click handler left over from a photo binding, so an empty cell
                // cannot change selectedPhotoIndex.
                itemView.setOnLongClickListener(null)
            }
        }
    }

    private inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val title: TextView = itemView.findViewById(R.id.title)

        fun bind(text: String) {
            title.text = text
        }
    }

    /**
     * The photo is mutable; setPhotos, clearPhotos and clearSelection change it in place and then
     * notify, or in clearPhotos' case do not.
     */
    data class Item(val sectionTitle: String, val sectionKey: String, val sector: String, var photo: IAttachment<Location>?)

    private companion object {
        private const val VIEW_TYPE_TITLE = 0
        private const val VIEW_TYPE_ITEM = 1
        @Deprecated("")
        const val PHOTO_NUMBER = 69
        private val QUADRANTS_LEFT_ROOT_TO_TIPS = arrayOf("Q2", "Q1", "Q3", "Q4")
        private val QUADRANTS_RIGHT_ROOT_TO_TIPS = arrayOf("Q4", "Q3", "Q1", "Q2")
        private val SECTOR_SG145_REV6_LEFT = arrayOf("Q1", "Q4")
        private val SECTOR_SG145_REV6_RIGHT = arrayOf("Q4", "Q1")

        /**
         * Maps the sector plus the side to a background drawable; LPS has one frame per side.
         */
        private val Q_TO_RES_ID_MAP: Map<String, Int> = mapOf(
            "LPS${LeadingEdgeSide.Left}" to R.drawable.bg_lps_frame_left,
            "LPS${LeadingEdgeSide.Right}" to R.drawable.bg_lps_frame_right,
            "Q2${LeadingEdgeSide.Left}" to R.drawable.bg_q2_270_degree,
            "Q1${LeadingEdgeSide.Left}" to R.drawable.bg_q1_0_degree,
            "Q4${LeadingEdgeSide.Left}" to R.drawable.bg_q4_90_degree,
            "Q3${LeadingEdgeSide.Left}" to R.drawable.bg_q3_180_degree,
            "Q4${LeadingEdgeSide.Right}" to R.drawable.bg_q4_270_degree,
            "Q3${LeadingEdgeSide.Right}" to R.drawable.bg_q3_0_degree,
            "Q2${LeadingEdgeSide.Right}" to R.drawable.bg_q2_90_degree,
            "Q1${LeadingEdgeSide.Right}" to R.drawable.bg_q1_180_degree
        )

        /**
         * LPS_SECTION with its spaces removed gives the section key used for the LPS cell's
         * filename prefix and span check.
         */
        private val LPS_SECTION_KEY = DataUtils.LPS_SECTION.replace(" ", "")

        private val SECTION_2_16_MAP: Map<String, String> = mapOf(
                "ShellSurface2mFromRootPlate" to "Shell surface at 2m from Root Plate",
                "ShellSurface3mFromRootPlate" to "Shell surface at 3m from Root Plate",
                "ShellSurface4mFromRootPlate" to "Shell surface at 4m from Root Plate",
                "ShellSurface5mFromRootPlate" to "Shell surface at 5m from Root Plate",
                "ShellSurface6mFromRootPlate" to "Shell surface at 6m from Root Plate",
                "ShellSurface7mFromRootPlate" to "Shell surface at 7m from Root Plate",
                "ShellSurface8mFromRootPlate" to "Shell surface at 8m from Root Plate",
                "ShellSurface9mFromRootPlate" to "Shell surface at 9m from Root Plate",
                "ShellSurface10mFromRootPlate" to "Shell surface at 10m from Root Plate",
                "ShellSurface11mFromRootPlate" to "Shell surface at 11m from Root Plate",
                "ShellSurface12mFromRootPlate" to "Shell surface at 12m from Root Plate",
                "ShellSurface13mFromRootPlate" to "Shell surface at 13m from Root Plate",
                "ShellSurface14mFromRootPlate" to "Shell surface at 14m from Root Plate",
                "ShellSurface15mFromRootPlate" to "Shell surface at 15m from Root Plate",
                "ShellSurface16mFromRootPlate" to "Shell surface at 16m from Root Plate"
        )

        private val SECTION_17_20_MAP: Map<String, String> = mapOf(
                "ShellSurface17mFromRootPlate" to "Shell surface at 17m from Root Plate",
                "ShellSurface18mFromRootPlate" to "Shell surface at 18m from Root Plate",
                "ShellSurface19mFromRootPlate" to "Shell surface at 19m from Root Plate",
                "ShellSurface20mFromRootPlate" to "Shell surface at 20m from Root Plate"
        )
    }
}

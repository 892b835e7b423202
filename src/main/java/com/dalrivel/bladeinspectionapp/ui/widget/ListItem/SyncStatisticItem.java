/*
 * Renders one sync statistic as a list row with three text lines: a header built from the run's
 * id, report, end time and duration, a status line coloured by outcome and warning count, and a
 * line totalling attachments sent and received. getView follows the usual adapter recycling
 * pattern: it inflates the layout and looks up its TextViews only when no convertView is supplied,
 * and caches them in a ViewHolder. For a successful run, each bind also asks the sync log DAO for
 * the number of warning entries.
 */
package com.dalrivel.bladeinspectionapp.ui.widget.ListItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.SyncLog;
import com.dalrivel.bladeinspectionapp.entity.SyncStatistic;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;

import java.text.DateFormat;
import java.text.MessageFormat;

public final class SyncStatisticItem implements ListItem {

	/**
	 * Set once in the constructor; getView reads it again on every bind, so the row always
	 * reflects this object's current getters.
	 */
	private final SyncStatistic syncStatistic;

	public SyncStatisticItem(SyncStatistic syncStatistic) {
		this.syncStatistic = syncStatistic;
	}

	@Override
	public ItemType getItemType() {
		return ItemType.SYNC_STATISTIC;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
		// The holder stored with setTag on first inflation is read back from recycled views, so
		// findViewById runs only once per inflated row.
		ViewHolder holder;
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item_sync_statistic_item, parent, false);
			holder = new ViewHolder();
			holder.header = view.findViewById(R.id.syncStatItemTextViewHeader);
			holder.status = view.findViewById(R.id.syncStatItemTextViewStatus);
			holder.details = view.findViewById(R.id.syncStatItemTextViewDetails);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// The header needs both dates to work out the duration. If either is missing, the header
		// text is cleared.
		if (syncStatistic.getEndDate() != null && syncStatistic.getBeginDate() != null) {
			// Example: begin 10:00:00 and end 10:02:30 give diff 150000 ms, which is passed to
			// StringUtils.millisToString for display.
			final long diff = syncStatistic.getEndDate().getTime() - syncStatistic.getBeginDate().getTime();
			// The sync_stat_item_header placeholders {0} to {4} receive the id, report name,
			// middle server id, short end date and time, and duration, in that order, so
			// reordering these arguments means editing the string resource too.
			holder.header.setText(
					MessageFormat.format(
							view.getContext().getString(R.string.sync_stat_item_header),
							syncStatistic.getId(),
							syncStatistic.getReport().getName(),
							syncStatistic.getReport().getMiddleServerId(),
							DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(syncStatistic.getEndDate()),
							StringUtils.millisToString(diff)
					)
			);
		} else {
			holder.header.setText("");
		}

		String statStr;
		if (syncStatistic.isSuccess()) {
			// Warnings are counted only for successful runs; a failed run shows "Failed" in the
			// error colour whatever its log holds.
			final long warnQty = DaoFactory.getSyncLogDao()
					.getLogQtyByType(syncStatistic, SyncLog.SyncLogEntryType.WARNING);
			statStr = "Success";
			if (warnQty > 0) {
				holder.status.setTextColor(SyncLog.SyncLogEntryType.WARNING.getColor());
				// Example: warnQty 3 gives " (3 " plus the plural string chosen for 3, then ")";
				// the long is cast to int because getQuantityString takes an int.
				statStr += MessageFormat.format(" ({0} {1})",
						warnQty,
						view.getResources()
								.getQuantityString(R.plurals.warning, (int) warnQty));
			} else {
				holder.status.setTextColor(SyncLog.SyncLogEntryType.INFO.getColor());
			}
		} else {
			holder.status.setTextColor(SyncLog.SyncLogEntryType.ERROR.getColor());
			statStr = "Failed";
		}

		holder.status.setText(MessageFormat.format("Status: {0}", statStr));
		// Example: 2 check item, 1 equipment and 0 location attachments give "Attachments sent:
		// 3"; MessageFormat applies locale number formatting, so 1234 shows as "1,234" in English
		// locales.
		final long totalAttachmentSent = syncStatistic.getCheckItemAttachmentSentTotal()
				+ syncStatistic.getEquipmentAttachmentSentTotal()
				+ syncStatistic.getLocationAttachmentSentTotal();
		final long totalAttachmentReceived = syncStatistic.getCheckItemAttachmentAddedTotal()
				+ syncStatistic.getEquipmentAttachmentAddedTotal()
				+ syncStatistic.getLocationAttachmentAddedTotal();
		holder.details.setText(
				MessageFormat.format("Attachments sent: {0}\nAttachments received: {1}",
						totalAttachmentSent, totalAttachmentReceived));

		return view;
	}

	public SyncStatistic getSyncStatistic() {
		return syncStatistic;
	}

	/**
	 * Caches the three TextViews of one inflated row so rebinding a recycled view skips the
	 * lookups.
	 */
	private static class ViewHolder {
		TextView header;
		TextView status;
		TextView details;
	}
}

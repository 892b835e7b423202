/*
 * Backs list rows with an ORMLite AndroidDatabaseResults cursor for any IEntityObject type. Rows
 * are mapped to entities only when asked for, by moving the cursor and using the subclass's
 * object-manager DAO. getView fills a reused ViewHolder with the title and summary from
 * DisplayConfigUtils. It styles the last-opened row, deleted rows and an optional
 * highlight-property status icon, then sizes a progress strip from the entity's check counts.
 * Subclasses supply the target activity, the manager and the last-open id, and setDbResults hands
 * the adapter each new result set.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractObjectManager;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;
import com.j256.ormlite.android.AndroidDatabaseResults;

import java.sql.SQLException;

public abstract class AbstractRecordCursorAdapter<O extends IEntityObject> extends BaseAdapter {
	protected Context context;
	private AndroidDatabaseResults dbResults;
	/**
	 * Holds the holder of the row bound last; updateProgress reads this field, so it is only valid
	 * right after getView has set it for the same row.
	 */
	protected ViewHolder holder;
	private DisplayConfigUtils<O> displayConfigUtils;

	public AbstractRecordCursorAdapter(Context context) {
		this.context = context;
		// The subclass's getObjectManager runs here during construction, before subclass field
		// initializers, so it has to work without them.
		displayConfigUtils = new DisplayConfigUtils<>(getObjectManager());
	}

	/**
	 * The target activity reads the id and tab index from the "objectId" and "tabId" extras, and
	 * CLEAR_TOP reuses an existing instance in the task.
	 */
	public void startAbstractRecordActivity(int id, int IndexOfTabs){
		Intent intent = new Intent(context, getActivityClass());
		intent.putExtra("objectId", id);
		intent.putExtra("tabId", IndexOfTabs);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	protected abstract Class<? extends AbstractKeelActivity> getActivityClass();
	protected abstract <OM extends AbstractObjectManager<O>> OM getObjectManager();
	protected abstract Integer getLastOpenObjectId();

	public void setDbResults(AndroidDatabaseResults dbResults) {
		// The old raw cursor is closed only when a different results object arrives. Passing null
		// closes it and makes the list empty.
		if (this.dbResults != null && this.dbResults != dbResults) {
			this.dbResults.getRawCursor().close();
		}
		this.dbResults = dbResults;
		// Runs on every assignment, even when the same results object is passed again.
		displayConfigUtils.reset();
	}

	@Override
	public int getCount() {
		// Before the first results are set the list reports zero rows.
		return dbResults == null ? 0 : dbResults.getCount();
	}

	@Override
	public O getItem(int position) {
		// Moves the one shared cursor, so each call repositions it. The checked SQLException is
		// rethrown unchecked.
		dbResults.moveAbsolute(position);
		try {
			return (O) getObjectManager().getEntityDao().mapSelectStarRow(dbResults);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not entity ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.fragment_ar_list_item, parent, false);

			// The holder is made only for a fresh view and stored as its tag. Recycled views get
			// it back from the tag.
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.listItemAbstractrRecordTextViewTitle);
			holder.summary = (TextView) view.findViewById(R.id.listItemAbstractrRecordTextViewSummary);
			holder.propertyStatus = (ImageView) view.findViewById(R.id.listItemAbstractrRecordCustomPropertyStatus);
			holder.progressBar = (FrameLayout) view.findViewById(R.id.listItemAbstractrRecordProgressBar);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		O o = getItem(position);
		if(o != null) {
			holder.title.setText(displayConfigUtils.getTitleValue(o));
			holder.summary.setText(displayConfigUtils.getSummaryValue(o));

			// Compared via o.getId().equals, so a null last-open id matches no row.
			if (o.getId().equals(getLastOpenObjectId())) {
				holder.title.setTypeface(null, Typeface.BOLD_ITALIC);
				holder.summary.setTypeface(null, Typeface.BOLD_ITALIC);
			} else {
				holder.title.setTypeface(null, Typeface.NORMAL);
				holder.summary.setTypeface(null, Typeface.NORMAL);
			}

			// Hidden by default, so a recycled row never keeps an old icon. Only the highlight
			// branch below can show it.
			holder.propertyStatus.setVisibility(View.GONE);

			if(o.isDeleted()) {
				holder.title.setTextColor(Color.GRAY);
				// The flag is OR-ed in here and cleared with AND-NOT below, because a recycled
				// view may still carry the strike-through of an earlier deleted row.
				holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.summary.setTextColor(Color.GRAY);
				holder.summary.setPaintFlags(holder.summary.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.summary.setTextColor(Color.BLACK);
				holder.title.setTextColor(Color.BLACK);
				holder.title.setPaintFlags(holder.title.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
				holder.summary.setPaintFlags(holder.summary.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));

				String highlightName = App.getInstance().getState().getHighlightProperty();
				if(!TextUtils.isEmpty(highlightName)) {
					String[] s = PropertyGroupNameParcer.parce(highlightName);
					IProperty iProperty = getObjectManager().getProperty(o, s[0], s[1]);
					// The icon shows only if the resource flag is on, the property exists, its
					// value is non-empty and it has a status.
					if(context.getResources().getBoolean(R.bool.enable_property_status) && iProperty != null && !TextUtils.isEmpty(iProperty.getValue()) && iProperty.getStatus() != null) {
						holder.propertyStatus.setVisibility(View.VISIBLE);
						holder.propertyStatus.setImageDrawable(context.getResources().getDrawable(iProperty.getStatus().getDrawableId()));
					} else {
						holder.propertyStatus.setVisibility(View.GONE);
					}
				}
			}
			updateProgress(o);
		}
		return view;
	}

	protected void updateProgress(O o) {
		ViewGroup.LayoutParams params;
		// A zero total hides the strip, which also avoids dividing by zero.
		if(o.getCheckTotal() != 0) {
			holder.progressBar.setVisibility(View.VISIBLE);
			params = holder.progressBar.getLayoutParams();
			// Width is a share of the screen, not of the parent. For example, 3 of 4 checks on a
			// 1080 px screen gives 0.75 × 1080 = 810 px, and 4 of 4 gives MATCH_PARENT.
			float percent = ((float) o.getCheckCompleted()) / o.getCheckTotal();
			if (percent == 1.0f) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
				params.width = (int) (maxWidth * percent);
			}
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			holder.progressBar.setLayoutParams(params);
		} else {
			holder.progressBar.setVisibility(View.GONE);
		}
	}

	protected static class ViewHolder {
		public TextView title;
		public TextView summary;
		public ImageView propertyStatus;
		public FrameLayout progressBar;
	}
}

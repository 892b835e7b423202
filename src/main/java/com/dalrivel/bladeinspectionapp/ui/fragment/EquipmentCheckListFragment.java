/*
 * Shows every checklist of the equipment held by the host EquipmentActivity as a list whose rows
 * let the user pick a status, open details or photos, and see an alert when data is missing.
 * onStart registers with EventBus and reloads the cursor, and onStop unregisters. A
 * RefreshChecklistEvent or a finished bulk update also reloads the cursor. The inner adapter owns
 * the database cursor and maps rows to Checklist on demand. For each row it looks up the
 * EquipmentChecklist that links the checklist to the equipment, and creates that record through
 * the manager when the user first acts on the row.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Checklist;
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshChecklistEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.CheckListActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.CheckItemSpinnerAdapter;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionsMenu;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;
import com.j256.ormlite.android.AndroidDatabaseResults;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ingroup Fragment
 */
public final class EquipmentCheckListFragment extends AbstractFragment {

    /**
     * Equipment read from the host activity in onCreate; every query, bulk update and row binding
     * works against it.
     */
    private Equipment object;

    /**
     * Created in onCreateView, so refreshChecklistData, which onStart calls, relies on the view
     * having been built first.
     */
    private ChecklistCursorAdapter mAdapter;

    public EquipmentCheckListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The equipment can only be read from an EquipmentActivity, so any other host fails fast
        // here.
        if (!(getActivity() instanceof EquipmentActivity)) {
            throw new IllegalStateException("Equipment not found. Check your Activity type!");
        }

        this.object = ((EquipmentActivity) getActivity()).getObject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View t = inflater.inflate(R.layout.fragment_eq_check_list, container, false);

        final ListView listView = (ListView) t.findViewById(R.id.listView);
        FloatingActionsMenu addItemMenu = (FloatingActionsMenu) t.findViewById(R.id.fragmentEqCheckListMultipleActions);

        FloatingActionButton actionA = (FloatingActionButton) t.findViewById(R.id.fragmentEqCheckListDefault);
        FloatingActionButton actionB = (FloatingActionButton) t.findViewById(R.id.fragmentEqCheckListFailed);
        FloatingActionButton actionC = (FloatingActionButton) t.findViewById(R.id.fragmentEqCheckListPassed);
        // Both colour extras must be present; if either is missing the menu keeps its own button
        // colours.
        if(getArguments() != null && getArguments().containsKey("extra_fab_color") && getArguments().containsKey("extra_fab_color_pressed")){
            int fabColorNormal = getArguments().getInt("extra_fab_color");
            int fabColorPressed = getArguments().getInt("extra_fab_color_pressed");
            addItemMenu.setAddButtonColorNormal(fabColorNormal);
            addItemMenu.setAddButtonColorPressed(fabColorPressed);
        }

        // Each action sets the status of all checklists of this equipment at once, to default,
        // failed or passed.
        actionA.setOnClickListener(v -> updateAllCheckThat(object, ChecklistStatus.StatusType.DEFAULT));
        actionB.setOnClickListener(v -> updateAllCheckThat(object, ChecklistStatus.StatusType.FAILED));
        actionC.setOnClickListener(v -> updateAllCheckThat(object, ChecklistStatus.StatusType.PASSED));

        // Bulk updates are offered only while the equipment is editable.
        addItemMenu.setEnabled(object.isEditable());

        View mDimView = t.findViewById(R.id.fragmentEqCheckListDimmedView);
        mDimView.setOnTouchListener((v, event) -> {
            //Toggle the menu when the dimmed view is touched
            addItemMenu.toggle();
            // Returning false leaves the touch unconsumed after toggling the menu.
            return false;
        });

        mAdapter = new ChecklistCursorAdapter(getContext(), object);
        listView.setAdapter(mAdapter);
        return t;
    }

    /**
     * Sets every checklist status of the equipment to type while an indeterminate, non-cancelable
     * progress dialog blocks the screen. The transaction runs on the io scheduler and results come
     * back on the main thread. There, completion reloads the list, and termination by success or
     * error dismisses the dialog. Errors are only logged, so after a failure the list is not
     * reloaded.
     */
    private void updateAllCheckThat(Equipment equipment, ChecklistStatus.StatusType type) {
        final ProgressDialog dialog = ProgressDialog.show(getActivity(),
                getString(R.string.p_dialod_processing),
                getString(R.string.p_dialod_processing_wait),
                true,
                false);

        Observable.fromCallable(
                () -> ManagerFactory.getEquipmentCheckListManager().createOrUpdateEqCkecklistStatusTx(equipment, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(this::refreshChecklistData)
                .doAfterTerminate(dialog::dismiss)
                .subscribe(result -> { }, error -> Log.i(getClass().getSimpleName(), Log.getStackTraceString(error)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so refresh events arrive only
        // while the fragment is started.
        EventBus.getDefault().register(this);
        // Reloads on every start, so the list reflects data changed while the fragment was
        // stopped.
        refreshChecklistData();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs a fresh query for the equipment's checklists and hands its raw cursor to the adapter,
     * which closes the previous cursor and redraws the list.
     */
    private void refreshChecklistData() {
        mAdapter.setmDbResults((AndroidDatabaseResults) DaoFactory.getCheckListDao().getAllByEquipmentIterator(object).getRawResults());
    }

    @Subscribe
    public void onRefreshChecklistEvent(RefreshChecklistEvent event) {
        refreshChecklistData();
    }

    /**
     * Adapter backed directly by a database cursor instead of a list. The count comes from the
     * cursor, and each row is mapped to a Checklist when asked for. It closes a cursor it holds
     * once a different one replaces it.
     */
    private static class ChecklistCursorAdapter extends BaseAdapter {

        private AndroidDatabaseResults mDbResults;
        private Context mContext;
        private Equipment equipment;

        public ChecklistCursorAdapter(Context context, Equipment equipment) {
            this.mContext = context;
            this.equipment = equipment;
        }

        @Override
        public int getCount() {
            // Before the first setmDbResults there is no cursor, so the list is empty rather than
            // failing.
            return mDbResults == null ? 0 : mDbResults.getCount();
        }

        @Override
        public Checklist getItem(int i) {
            // The cursor is shared, so each call repositions it; getView calls this for its own
            // row and again for the previous row when choosing the header.
            mDbResults.moveAbsolute(i);

            try {
                return DaoFactory.getCheckListDao().mapSelectStarRow(mDbResults);
            } catch (SQLException e) {
                // Mapping errors surface as unchecked exceptions because the adapter methods
                // cannot throw SQLException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own, so the position serves as one.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            ModelHolder model;

            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            if (convertView == null) {
                // Inflate a new view
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.checklist_list_item, parent, false);

                holder = new ViewHolder();
                model = new ModelHolder();

                holder.header = (TextView) convertView.findViewById(R.id.checkListItemHeader);
                holder.description = (TextView) convertView.findViewById(R.id.checkListItemDescription);
                holder.spinner = (Spinner) convertView.findViewById(R.id.checkListItemSpinner);
                holder.photoQty = (TextView) convertView.findViewById(R.id.checkListItemPhotoQty);
                holder.alertIcon = (ImageView) convertView.findViewById(R.id.checkListItemAlertIcon);

                // Holder and model are stored under separate tag keys so a recycled row brings
                // back both its views and its model object.
                convertView.setTag(R.id.checkItemVievHolder, holder);
                convertView.setTag(R.id.checkItemModelHolder, model);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.checkItemVievHolder);
                model = (ModelHolder) convertView.getTag(R.id.checkItemModelHolder);
            }

            // The model is overwritten on each bind, so a recycled row never keeps the previous
            // row's checklist; the link record may come back null, and every update step below
            // handles that case.
            model.currentChecklist = getItem(position);
            model.statuses = model.currentChecklist.getStatuses();
            model.equipmentChecklist =
                    ManagerFactory.getEquipmentCheckListManager()
                            .getByEquipmentAndCheckList(equipment.getId(),
                                    model.currentChecklist);
            updateStatusSpinnerView(holder, model);
            updateDescriptionView(holder, model);
            updatePhotoQtyView(holder, model);
            // The position is passed so the header can be compared with the previous row's group.
            updateHeaderView(holder, model, position);
            updateAlertIcon(holder, model);
            return convertView;
        }

        /**
         * Shows the alert only when a non-default status is set and data it calls for is absent.
         * That means a status with severity but no stored severity, or a status showing corrective
         * actions with no stored action or no action date. Example: a failed status with severity
         * and a null stored severity shows the icon. If severity is filled and no corrective
         * action is wanted, it stays hidden.
         */
        private void updateAlertIcon(ViewHolder holder, ModelHolder model) {
            if (model.equipmentChecklist != null) {
                ChecklistStatus status = model.equipmentChecklist.getStatus();

                if (status != null && status.getType() != ChecklistStatus.StatusType.DEFAULT) {
                    boolean hasSeverity = status.hasSeverity();
                    boolean showCorrectiveAction = status.showCorrectiveAction();
                    boolean hasRequiredSeverity = model.equipmentChecklist.getSeverity() == null;
                    boolean hasRequiredCorrectiveAction =
                            model.equipmentChecklist.getCorrectiveAction() == null ||
                                    model.equipmentChecklist.getCorrectiveActionDate() == null;

                    if ((hasSeverity && hasRequiredSeverity)
                            || (showCorrectiveAction && hasRequiredCorrectiveAction)) {
                        holder.alertIcon.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
            // Every other case, including no link record or no status, hides the icon, which
            // clears an alert left on a recycled row.
            holder.alertIcon.setVisibility(View.GONE);
        }

        private void updatePhotoQtyView(final ViewHolder holder, final ModelHolder model) {
            long photoQuantity = 0;
            // A photo count exists only for a saved link record; otherwise the count stays 0 and
            // the add-photo icon is shown.
            if (model.equipmentChecklist != null) {
                photoQuantity =
                        ManagerFactory.getEquipmentCheckListAttachmentManager()
                                .getPhotoQuantity(model.equipmentChecklist.getId());
            }

            if (photoQuantity > 0) {
                holder.photoQty.setText(String.valueOf(photoQuantity));
                holder.photoQty.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.ic_wallpaper_black_36dp,
                        0, 0);
            } else {
                holder.photoQty.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.ic_add_a_photo_black_36dp,
                        0, 0);
                // Clearing the text matters for recycled rows that previously showed a count.
                holder.photoQty.setText(null);
            }

            // The link record must exist before details open, because openCheckListDetails reads
            // its id; tapping the photo count opens tab 0.
            holder.photoQty.setOnClickListener(e -> {
                createEqChecklistWithDefaultStatus(holder, model);
                openCheckListDetails(0, model.equipmentChecklist);
            });
        }

        /**
         * Shows the group header only on the first row and where the group differs from the
         * previous row, comparing null groups as empty. Example: groups A, A, B give a header on
         * rows 0 and 2 and none on row 1.
         */
        private void updateHeaderView(ViewHolder holder, ModelHolder model, int position) {
            if (position == 0) {
                updateHeaderView(holder, model);
            } else {
                Checklist prevItem = getItem(position - 1);
                boolean eqGroupsAreEqual = StringUtils.nullToEmpty(prevItem.getGroup())
                        .equals(StringUtils.nullToEmpty(model.currentChecklist.getGroup()));

                if (eqGroupsAreEqual) {
                    // Hidden explicitly because the recycled view may have shown a header before.
                    holder.header.setVisibility(View.GONE);
                } else {
                    updateHeaderView(holder, model);
                }
            }
        }

        private void updateDescriptionView(ViewHolder holder, ModelHolder model) {
            //Update list view item description
            holder.description.setText(model.currentChecklist.getText());
            // Same as the photo click, but opens tab 1.
            holder.description.setOnClickListener(e -> {
                createEqChecklistWithDefaultStatus(holder, model);
                openCheckListDetails(1, model.equipmentChecklist);
            });
        }

        /**
         * Builds a fresh spinner adapter for the row's statuses. It preselects the saved status,
         * or the first DEFAULT status when there is no link record, then saves any later selection
         * through the manager.
         */
        private void updateStatusSpinnerView(final ViewHolder holder, final ModelHolder model) {
            //Update list view item spinner
            holder.spinner.setEnabled(equipment.isEditable());

            CheckItemSpinnerAdapter adapter = new CheckItemSpinnerAdapter(mContext,
                    android.R.layout.simple_spinner_item,
                    model.statuses);

            holder.spinner.setAdapter(adapter);

            // If no status is DEFAULT, nothing is selected here and the spinner keeps its own
            // default selection.
            if (model.equipmentChecklist == null) {
                for (ChecklistStatus status : model.statuses) {
                    if (status.getType() == ChecklistStatus.StatusType.DEFAULT) {
                        holder.spinner.setSelection(adapter.getPosition(status));
                        break;
                    }
                }
            } else {
                // The saved status is selected only when it is among this checklist's statuses, as
                // matched by contains and getPosition.
                if (model.statuses.contains(model.equipmentChecklist.getStatus())) {
                    holder.spinner.setSelection(adapter.getPosition(model.equipmentChecklist.getStatus()));
                }
            }

            // The listener is attached after the preselection. The manager call decides whether
            // anything is written, and a null result leaves the model and icon unchanged.
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view,
                                           int position,
                                           long id) {

                    ChecklistStatus selectedItem = model.statuses.get(position);
                    EquipmentChecklist eqChecklist =
                            ManagerFactory.getEquipmentCheckListManager()
                            .createOrUpdateEquipmentChecklistStatusIfNeeded(model.equipmentChecklist,
                                    selectedItem,
                                    model.currentChecklist,
                                    equipment);
                    if (eqChecklist != null) {
                        model.equipmentChecklist = eqChecklist;
                        // Details open, on tab 1, only for a status that has details and is not
                        // DEFAULT.
                        if (selectedItem.hasDetails()
                                && selectedItem.getType() != ChecklistStatus.StatusType.DEFAULT) {
                            openCheckListDetails(1, model.equipmentChecklist);
                        }
                        updateAlertIcon(holder, model);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        private void updateHeaderView(ViewHolder holder, ModelHolder model) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(model.currentChecklist.getGroup());
        }

        /**
         * Closes the replaced cursor so each query's cursor is released once a newer one arrives;
         * passing the same object again skips the close and only redraws.
         */
        public void setmDbResults(AndroidDatabaseResults mDbResults) {
            if (this.mDbResults != null && this.mDbResults != mDbResults) {
                this.mDbResults.getRawCursor().close();
            }
            this.mDbResults = mDbResults;
            notifyDataSetChanged();
        }

        private void openCheckListDetails(int tabId, EquipmentChecklist ec) {
            Intent intent = new Intent(mContext, CheckListActivity.class);
            intent.putExtra("objectId", ec.getId());
            intent.putExtra("tabId", tabId);
            // CLEAR_TOP reuses an existing CheckListActivity in the back stack instead of stacking
            // another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }

        /**
         * Creates the link record only when none exists, using the status the spinner currently
         * shows, which after a fresh bind is the first DEFAULT status if the list has one. An
         * existing record is left untouched.
         */
        private void createEqChecklistWithDefaultStatus(final ViewHolder holder, final ModelHolder model) {
            if (model.equipmentChecklist == null) {
                ChecklistStatus status =
                        model.statuses.get(holder.spinner
                                .getSelectedItemPosition());

                model.equipmentChecklist =
                        ManagerFactory.getEquipmentCheckListManager()
                                .createOrUpdateEquipmentChecklistStatus(model.equipmentChecklist,
                                        status,
                                        model.currentChecklist,
                                equipment);
            }
        }

        private static class ViewHolder {
            private TextView header;
            private TextView description;
            private Spinner spinner;
            private TextView photoQty;
            private ImageView alertIcon;
        }

        /**
         * Per-row data that the click and selection handlers read; they capture this object, so a
         * link record created in one handler is seen by the others for the same row.
         */
        private static class ModelHolder {
            private List<ChecklistStatus> statuses;
            private Checklist currentChecklist;
            private EquipmentChecklist equipmentChecklist;
        }
    }
}

/*
 * Lists every stored sync statistic and lets the user open the sync log entries of one of them.
 * The activity titles itself from the report in the inherited state and adds the statistics
 * fragment into the activitySyncStatistic container. Tapping a statistic row replaces that
 * fragment with the log fragment, passing the statistic id as the "objectId" argument. Both
 * fragments query the DAO inside onCreateView and wrap each entity in a list item for a shared
 * ListItemAdapter.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.SyncStatistic;
import com.dalrivel.bladeinspectionapp.ui.fragment.AbstractFragment;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.ListItemAdapter;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.SyncLogItem;
import com.dalrivel.bladeinspectionapp.ui.widget.ListItem.SyncStatisticItem;
import com.dalrivel.bladeinspectionapp.utils.OrmLiteUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

public final class SyncStatisticActivity extends AbstractKeelActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title reads "<middle server id> / <report name>", or is empty when the state holds
        // no report, so a missing report never reaches the getters.
        this.getSupportActionBar().setTitle(this.state.getReport() == null ? "" : MessageFormat.format("{0} / {1}", this.state.getReport().getMiddleServerId(), this.state.getReport().getName()));
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.activitySyncStatistic, new SyncStatisticFragment());
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.empty);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the closing screen slides out downward instead
        // of using the default exit animation.
        this.overridePendingTransition(R.anim.empty, R.anim.slide_out_bottom);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When the hide_settings resource is true, returning false shows no options menu at all.
        if (this.getResources().getBoolean(R.bool.hide_settings)) {
            return false;
        } else {
            this.getMenuInflater().inflate(R.menu.action_bar_sync_statistic_activity, menu);
            return true;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sync_statistic;
    }

    /**
     * Shows the log entries of one statistic; the caller must set arguments containing "objectId",
     * because getArguments is dereferenced directly.
     */
    public static final class SyncLogFragment extends AbstractFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
            View view = inflater.inflate(R.layout.list_view, container, false);
            ListView listView = view.findViewById(R.id.listView);
            Integer objectId = this.getArguments().getInt("objectId");
            // The source is a list and the collector keeps encounter order, so rows keep the log
            // order even though the stream is parallel.
            List syncLogItems = StreamSupport.parallelStream(OrmLiteUtils.toList(DaoFactory.getSyncStatisticDao()
                    .getById(objectId).getSyncLogs()))
                    .map(SyncLogItem::new)
                    .collect(Collectors.toList());
            listView.setAdapter(new ListItemAdapter(this.getActivity(), 0, syncLogItems));
            return view;
        }
    }

    public static final class SyncStatisticFragment extends AbstractFragment {
        /**
         * This list is the adapter's backing list; getPropertyData refills it in place and never
         * replaces it.
         */
        private List<ListItem> statItems;

        public SyncStatisticFragment() {
            this.statItems = new ArrayList<>();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
            View view = inflater.inflate(R.layout.list_view, container, false);
            ListView listView = view.findViewById(R.id.listView);
            // Must run before the adapter is built so the adapter starts with the loaded rows.
            this.getPropertyData();
            ListItemAdapter adapter = new ListItemAdapter(this.getActivity(), android.R.layout.simple_list_item_1, this.statItems);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                ListItem item = adapter.getItem(position);
                // Only statistic rows open a log; clicks on any other item type are ignored.
                if (item.getItemType() == ListItem.ItemType.SYNC_STATISTIC) {
                    Integer statisticId = ((SyncStatisticItem)item).getSyncStatistic().getId();
                    Bundle args = new Bundle();
                    args.putInt("objectId", statisticId);
                    Fragment fragment = new SyncLogFragment();
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = SyncStatisticFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.activitySyncStatistic, fragment);
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.empty);
                    // The back-stack entry makes back pop to the statistics list rather than
                    // finishing the activity.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }

            });
            return view;
        }

        /**
         * With no records it only shows a toast and leaves statItems as they were. The clear is
         * needed because returning from the log fragment rebuilds this fragment's view on the same
         * instance, and without it the rows would be added a second time.
         */
        private void getPropertyData() {
            List<SyncStatistic> list = DaoFactory.getSyncStatisticDao().getAll();
            if (list.isEmpty()) {
                App.getInstance().toast(R.string.toast_no_records);
            } else {
                this.statItems.clear();
                List result = (List) StreamSupport.parallelStream(list)
                        .map(SyncStatisticItem::new)
                        .collect(Collectors.toList());
                this.statItems.addAll((Collection)result);
            }
        }
    }
}

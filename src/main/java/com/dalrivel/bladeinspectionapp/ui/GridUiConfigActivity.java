/*
 * Lets the user edit which fields the grid displays. It loads the saved column list from
 * preferences, shows it in a RecyclerView through GridUiConfigAdapter, and the add button appends
 * blank entries up to a fixed limit.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.GridDisplayField;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.adapter.GridUiConfigAdapter;

import java.util.List;

public final class GridUiConfigActivity extends AbstractKeelActivity {

    /**
     * The check against this value is strict, so adding works while the list holds 39 or fewer
     * entries: at 39 a click makes 40, and at 40 the limit toast appears.
     */
    private static final int DISPLAY_COLUMNS_LIMIT = 39;
    private List<GridDisplayField> displayColumns;
    private RecyclerView.Adapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_grid_ui_config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageButton imageButton = (ImageButton) findViewById(R.id.gridUiConfigAddField);
        imageButton.setOnClickListener(v -> {
            int displayColItemCount = displayColumns.size();
            if (displayColItemCount > DISPLAY_COLUMNS_LIMIT) {
                App.getInstance().toast(R.string.toast_grid_config_activity_limit_reached);
            } else {
                displayColumns.add(new GridDisplayField());
                // The size taken before the add is the index of the appended entry, so only that
                // one row is inserted in the view.
                adapter.notifyItemInserted(displayColItemCount);
            }
        });

        this.displayColumns = ManagerFactory.getPrefManager().getGridViewConfig();
        this.adapter = new GridUiConfigAdapter(displayColumns);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

}

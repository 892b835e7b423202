/*
 * Presents a two-column grid of inspection tools and opens inspection selection for the enabled
 * ones. createTools builds a fixed list of seven tools: three are enabled and four are disabled
 * and drawn with a different background. setupRv passes that list to ToolsAdapter with this
 * activity as the click listener. A click on an enabled tool saves the inspection type to
 * preferences, then starts SelectInspectionActivity; a disabled tool only shows a "coming soon"
 * toast.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.entity.Tool;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.adapter.ToolsAdapter;
import com.dalrivel.bladeinspectionapp.utils.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ToolsActivity extends AbstractKeelActivity implements OnItemClickListener<Tool> {


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tools;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the navigation icon on the inherited toolbar, so this screen shows no up or back
        // arrow.
        toolbar.setNavigationIcon(null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setupToolbar(actionBar);
        }

        RecyclerView rvTools = findViewById(R.id.rv_tools);
        setupRv(rvTools);
    }


    @Override
    public void onItemClickListener(Tool item) {
        if (item.isEnabled()) {
            // The saved type is the tool's name and category joined by one space, for example
            // "Gearbox" and "Inspection" become "Gearbox Inspection"; it is stored before the next
            // activity starts.
            ManagerFactory.getPrefManager().setSelectedInspectionType(getString(item.getNameRes()) + " " + getString(item.getCategoryRes()));
            SelectInspectionActivity.start(this, 0, getString(item.getNameRes()), getString(item.getCategoryRes()));
        } else {
            Toast.makeText(this, R.string.coming_soon, Toast.LENGTH_SHORT).show();
        }
    }

    private void setupRv(RecyclerView rvTools) {
        // A span count of 2 lays the seven tools out in four rows, with the last row holding one
        // item.
        rvTools.setLayoutManager(new GridLayoutManager(this, 2));
        rvTools.setAdapter(new ToolsAdapter(this, createTools(), this));
    }

    private void setupToolbar(ActionBar actionBar) {
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    /**
     * Each Tool takes its icon, name, category, background and enabled flag in that order; the
     * list order is the grid order. Internal blade and debond inspection share the same icon.
     */
    private List<Tool> createTools() {
        List<Tool> tools = new ArrayList<>();

        tools.add(new Tool(R.drawable.ic_external_blade, R.string.text_external_blade, R.string.text_category_inspection, R.drawable.bg_tool_item, true));
        tools.add(new Tool(R.drawable.ic_internal_blade, R.string.text_internal_blade, R.string.text_category_inspection, R.drawable.bg_tool_item, true));
        tools.add(new Tool(R.drawable.ic_internal_blade, R.string.text_debond_inspection, R.string.text_category_inspection, R.drawable.bg_tool_item, true));
        tools.add(new Tool(R.drawable.ic_gearbox, R.string.text_gearbox, R.string.text_category_inspection, R.drawable.bg_tool_item_disabled, false));

        tools.add(new Tool(R.drawable.ic_blade, R.string.text_blade, R.string.text_category_repair, R.drawable.bg_tool_item_disabled, false));

        tools.add(new Tool(R.drawable.icon_rds, R.string.text_rds, R.string.text_category_pictures, R.drawable.bg_tool_item_disabled, false));

        tools.add(new Tool(R.drawable.ic_lps, R.string.text_lps, R.string.text_category_megger, R.drawable.bg_tool_item_disabled, false));

        return tools;
    }

}

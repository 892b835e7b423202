/*
 * Hosts the global search layout under a fixed title, asks EventBus subscribers to refresh the
 * visible object list whenever the screen comes to the foreground, and closes with a slide-down
 * animation.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.os.Bundle;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;

import org.greenrobot.eventbus.EventBus;

public final class GlobalSearchActivity extends AbstractKeelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // title is forced
        getSupportActionBar().setTitle(R.string.activity_global_search_title);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // trigger refresh of current list of visible objects
        EventBus.getDefault().post(new RefreshObjectListEvent());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_global_search;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.empty, R.anim.slide_out_bottom);
    }
}

package com.dalrivel.bladeinspectionapp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.databinding.ActivityAboutBinding;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;

/**
 * About screen: the static texts of activity_about, followed by the app's version from BuildConfig.
 */
public final class AboutActivity extends AbstractKeelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout names no view for the version, so a line is added below its content, e.g.
        // "Build version: 1.0.111 (111)".
        ViewGroup content = findViewById(android.R.id.content);
        ActivityAboutBinding binding = ActivityAboutBinding.bind(content.getChildAt(0));
        TextView version = new TextView(this);
        version.setGravity(Gravity.CENTER_HORIZONTAL);
        version.setText(getString(R.string.preferences_title_build_version) + ": "
                + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
        binding.getRoot().addView(version);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }
}

/*
 * Menu screen offering two ways to add a site: one option opens SelectSiteActivity, and the other
 * opens CreateTurbineActivity with a null second argument. onCreate sets the layout, binds both
 * options, marks non-production servers with a background color and banner, and sets the toolbar
 * title and back action.
 */
package com.dalrivel.bladeinspectionapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;

public class OptionsToCreateSiteActivity extends AbstractKeelActivity {

    /**
     * These views are bound in onCreate and are null before it runs.
     */
    BladeInspectorToolbar toolbar;
    ViewGroup layout;
    TextView textTest;

    /**
     * Starts the screen without extras.
     */
    public static void start(Context context) {
        final Intent starter = new Intent(context, OptionsToCreateSiteActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_to_create_site);

        toolbar = findViewById(R.id.blade_inspector_toolbar);
        layout = findViewById(R.id.layout);
        textTest = findViewById(R.id.text_test);

        // Each option handler starts the next screen without finishing this one, so back returns
        // here.
        View createFromTemplate = findViewById(R.id.create_from_template);
        View createTurbine = findViewById(R.id.create_turbine);

        createFromTemplate.setOnClickListener(v -> createFromTemplate());
        createTurbine.setOnClickListener(v -> createTurbine());

        // Any server other than production is marked with a test banner
        String serverUrl = PrefUtils.getInstance().getServerUrl();
        if (serverUrl.equals("https://inspection.example/server/")) {
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }

        // The title is set in code rather than by the layout.
        toolbar.setTitle("Select from the following options");
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OptionsToCreateSiteActivity.this.onBackPressed();
            }
        });
    }

    void createFromTemplate() {
        SelectSiteActivity.start(this);
    }

    /**
     * Passes null as the second argument; its effect is defined by CreateTurbineActivity.start.
     */
    void createTurbine() {
        CreateTurbineActivity.start(this, null);
    }

}

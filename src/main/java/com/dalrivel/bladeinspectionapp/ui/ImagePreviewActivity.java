/*
 * Shows one image full-screen in a pager whose tabs switch between a preview page and, when the
 * caller passed a class extra, a comments page. The background color and a notice view depend on
 * whether the configured server URL equals one fixed address. The pager uses an inner adapter that
 * keeps its own page and title lists, and the starting page comes from the tabId extra. Leaving
 * through either the toolbar back button or the system back key hides the soft keyboard.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.adapter.FragmentPagerAdapter;
import com.dalrivel.bladeinspectionapp.ui.fragment.ImageCommentFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.ImagePreviewFragment;
import com.dalrivel.bladeinspectionapp.ui.view.NonSwipeableViewPager;
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public final class ImagePreviewActivity extends AbstractKeelActivity {

    public static final String EQUIPMENT_ID = "photo_equipment_id";
    public static final String LOCATION_ID = "photo_location_id";

    private TextView textTest;
    private ViewGroup layout;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textTest = findViewById(R.id.text_test);
        // The toolbar inherited from the base activity is hidden; the BladeInspectorToolbar from
        // this layout takes over the title and the back action.
        toolbar.setVisibility(View.GONE);
        layout = findViewById(R.id.layout);
        // Matching the fixed server address gives one background color and hides the notice view;
        // any other server gives the other color and shows the notice.
        if(PrefUtils.getInstance().getServerUrl().equals("https://app.example/server/")){
            layout.setBackgroundColor(Color.parseColor("#7AC1BF"));
            textTest.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FF4D00"));
            textTest.setVisibility(View.VISIBLE);
        }

        final NonSwipeableViewPager viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // already be set, as setupViewPager does above.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.DKGRAY);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Scrolls smoothly to the chosen page and hides any open keyboard so it does not
                // stay over the next page.
                viewPager.setCurrentItem(tab.getPosition(), true);
                hideKeyboard();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        BladeInspectorToolbar toolbar = (BladeInspectorToolbar) findViewById(R.id.blade_inspector_toolbar);
        toolbar.setTitle(R.string.preferences_image_category_title);
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                finish();
            }
        });
    }

    private void setupViewPager(final ViewPager viewPager) {
        // The two array resources go only to the base adapter; this subclass serves its pages and
        // titles from the lists filled by addFragment.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(this, getSupportFragmentManager(), R.array.internalTurbineDetailsFragments,
                R.array.internalTurbineDetailsTitles);
        // The preview page is index 0, and the comments page, when added, is index 1.
        adapter.addFragment(new ImagePreviewFragment(), getString(R.string.image_preview));

        if (showNote()) {
            adapter.addFragment(new ImageCommentFragment(), getString(R.string.image_comments));
        }
        viewPager.setAdapter(adapter);
        // Applied after setAdapter so the index refers to the pages just added; it is 0 when no
        // tabId extra was sent.
        viewPager.setCurrentItem(getDefaultTab());
    }

    private void hideKeyboard(){
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private int getDefaultTab() {
        return getIntent().getIntExtra("tabId", 0);
    }

    private boolean showNote() {
        // Any non-null class extra enables the comments page; its value is not inspected here.
        return getIntent().getStringExtra("class") != null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
        // Plays zoom_out as the screen closes, mirroring the zoom_in the gallery uses when it
        // opens this screen.
        overridePendingTransition( R.anim.empty, R.anim.zoom_out);
    }

    /**
     * Pager adapter whose positions index both lists in parallel, so every fragment must be added
     * together with its title, as addFragment does.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(Context context, FragmentManager fm, int containerId, int titleArrayId) {
            super(context, fm, containerId, titleArrayId);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}

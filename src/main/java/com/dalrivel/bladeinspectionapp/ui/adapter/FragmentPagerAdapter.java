/*
 * Builds pager tabs from resource arrays. One string array names the fragment classes, another
 * gives the tab titles, and two optional integer arrays give a floating action button color and
 * pressed color for each page. Titles may instead come from a plain array. The constructors check
 * that the class and title counts match. getItem instantiates the named fragment for each position
 * and passes it its colors when both color arrays cover that position.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Simple adapter for switching between different fragment tabs.
 */
public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fully qualified fragment class names, indexed by page position.
     */
    private final String[] mFragmentClasses;
    private final String[] mTitles;
    /**
     * Null when the matching resource ID was not given.
     */
    private final int[] mFabColors;
    private final int[] mFabColorsPressed;
    private final Context mContext;

    public FragmentPagerAdapter(Context context, FragmentManager fragmentManager,
                                int fragmentClassesId, int titlesId) {
        // No color arrays are supplied, so pages created through this constructor get no
        // arguments.
        this(context, fragmentManager, fragmentClassesId, titlesId, null, null, null);
    }

    public FragmentPagerAdapter(Context context, FragmentManager fragmentManager,
                                int fragmentClassesId, int titlesId,
                                Integer defaultFabColorId,
                                Integer fabColorsId,
                                Integer fabColorPressedId) {

        super(fragmentManager);
        mContext = context;
        mFragmentClasses = context.getResources().getStringArray(fragmentClassesId);
        mTitles = context.getResources().getStringArray(titlesId);
        mFabColors = fabColorsId != null ? context.getResources()
                .getIntArray(fabColorsId) : null;
        mFabColorsPressed = fabColorPressedId != null ? context.getResources()
                .getIntArray(fabColorPressedId) : null;

        // Titles are indexed by the same positions as the classes, so a length mismatch is
        // rejected up front.
        if (mFragmentClasses.length != mTitles.length) {
            throw new IllegalStateException("Fragment and Title arrays should have same length");
        }
    }

    public FragmentPagerAdapter(Context context, FragmentManager fragmentManager,
                                int fragmentClassesId, String[] titles,
                                Integer defaultFabColorId,
                                Integer fabColorsId,
                                Integer fabColorPressedId) {

        super(fragmentManager);
        mContext = context;
        mFragmentClasses = context.getResources().getStringArray(fragmentClassesId);
        mTitles = titles;
        mFabColors = fabColorsId != null ? context.getResources()
                .getIntArray(fabColorsId) : null;
        mFabColorsPressed = fabColorPressedId != null ? context.getResources()
                .getIntArray(fabColorPressedId) : null;

        if (mFragmentClasses.length != mTitles.length) {
            throw new IllegalStateException("Fragment and Title arrays should have same length");
        }
    }

    @Override
    public int getCount() {
        return mFragmentClasses.length;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = null;

        // Colors are passed only if both arrays exist and are long enough. For example, with
        // three-color arrays, position 3 gets null arguments.
        if (mFabColors != null && mFabColorsPressed != null && mFabColors.length > position
                && mFabColorsPressed.length > position) {
            arguments = new Bundle();
            arguments.putInt("extra_fab_color", mFabColors[position]);
            arguments.putInt("extra_fab_color_pressed",
                    mFabColorsPressed[position]);
        }

        // Fragment.instantiate loads the class by name, so each entry must name a fragment class
        // with a public no-argument constructor.
        return Fragment.instantiate(mContext, mFragmentClasses[position], arguments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

}

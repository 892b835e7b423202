/*
 * Pages a ViewPager over views that already exist as children of a layout. instantiateItem returns
 * the child at the given position without adding it, and destroyItem does nothing, so pages are
 * never detached. The page count is fixed when the adapter is built.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public final class LayoutPagerAdapter extends PagerAdapter {

    private ViewGroup container;
    private int count;

    public LayoutPagerAdapter() {}

    public LayoutPagerAdapter(ViewGroup container) {
        this.container = container;
        this.count = container.getChildCount();
    }

    public LayoutPagerAdapter(int count) {
        this.count = count;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return container.getChildAt(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from the children's tags in the stored container. This needs the
        // ViewGroup constructor, and each tag must be a CharSequence.
        return (CharSequence) container.getChildAt(position).getTag();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}

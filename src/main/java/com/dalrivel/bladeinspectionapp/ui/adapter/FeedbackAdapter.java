/*
 * Feeds a fragment pager with eight feedback steps, one page per entry in stepClasses. Each page's
 * fragment is created by reflection from its class when the pager asks for it. The fragment
 * receives its zero-based position as the "stepNumber" argument. As a FragmentStatePagerAdapter,
 * pages that leave the window are destroyed and their state is saved.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.EquipmentFeedbackBaseStepFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.EquipmentFeedbackStep1Fragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.EquipmentFeedbackStep2Fragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.EquipmentFeedbackStep3Fragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.EquipmentFeedbackStep4Fragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.EquipmentFeedbackStep5Fragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.EquipmentFeedbackStep6Fragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.EquipmentFeedbackStep7Fragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.EquipmentFeedbackStep8Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This adapter drives the pages of the feedback step pager
 * {@link com.dalrivel.bladeinspectionapp.ui.fragment.feedback.EquipmentFeedbackBaseStepFragment}.
 */
public final class FeedbackAdapter extends FragmentStatePagerAdapter {

    /**
     * List order is page order, and the list's size is the page count.
     */
    private final List<Class<? extends EquipmentFeedbackBaseStepFragment>> stepClasses =
            new ArrayList<>(Arrays.asList(
                    EquipmentFeedbackStep1Fragment.class,
                    EquipmentFeedbackStep2Fragment.class,
                    EquipmentFeedbackStep3Fragment.class,
                    EquipmentFeedbackStep4Fragment.class,
                    EquipmentFeedbackStep5Fragment.class,
                    EquipmentFeedbackStep6Fragment.class,
                    EquipmentFeedbackStep7Fragment.class,
                    EquipmentFeedbackStep8Fragment.class
            ));

    public FeedbackAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        EquipmentFeedbackBaseStepFragment fragment = null;

        try {
            // newInstance needs each step class to have an accessible no-argument constructor. An
            // index outside 0..7 throws from get.
            fragment = stepClasses.get(i).newInstance();
            final Bundle bundle = new Bundle();
            // Positions start at zero, so the first page (the Step1 fragment) receives stepNumber
            // 0.
            bundle.putInt("stepNumber", i);
            fragment.setArguments(bundle);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return stepClasses.size();
    }

}

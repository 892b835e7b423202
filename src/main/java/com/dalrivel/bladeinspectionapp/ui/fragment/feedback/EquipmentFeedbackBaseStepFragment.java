/*
 * Loads what every feedback step fragment needs during onCreate: the equipment from the hosting
 * EquipmentActivity, a display helper bound to the equipment manager, and the step model picked by
 * the STEP_NUMBER argument. Subclasses read and write feedbackStep from their views, so this setup
 * must finish before onCreateView runs.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment.feedback;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.fragment.AbstractFragment;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model.FeedbackHelper;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model.FeedbackStep;
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils;

public abstract class EquipmentFeedbackBaseStepFragment extends AbstractFragment {

    /**
     * Argument key for the step index. The fragment must be created with arguments, and a missing
     * key reads as step 0 from getInt.
     */
    public final static String STEP_NUMBER = "stepNumber";
    protected FeedbackHelper feedbackHelper;
    protected Equipment object;
    protected FeedbackStep feedbackStep;
    protected DisplayConfigUtils<Equipment> displayConfigUtils;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof EquipmentActivity) {
            object = ((EquipmentActivity) getActivity()).getObject();
        } else {
            throw new IllegalStateException("Equipment not found. Check your Activity type!");
        }
        displayConfigUtils = new DisplayConfigUtils<>(ManagerFactory.getEquipmentManager());

        int stepNumber = getArguments().getInt(STEP_NUMBER);
        feedbackHelper = FeedbackHelper.getInstance();
        feedbackStep = feedbackHelper.getStep(stepNumber);
        setHasOptionsMenu(false);
    }
}

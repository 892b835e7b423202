/*
 * Presents one yes/no question of the feedback flow. Each tap stores the answer as the step's
 * boolean response and posts OnFeedbackResponseChanged. The activated state of the two buttons
 * marks which answer is chosen.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.eventbus.OnFeedbackResponseChanged;

import org.greenrobot.eventbus.EventBus;

public final class EquipmentFeedbackStep2Fragment extends EquipmentFeedbackBaseStepFragment {
    private TextView yesButton;
    private TextView noButton;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_feedback_step_2, container, false);

        yesButton = view.findViewById(R.id.yesButton);
        noButton = view.findViewById(R.id.noButton);

        // Activating yes and clearing no keeps the pair exclusive; the stored value follows the
        // last tap.
        yesButton.setOnClickListener(v -> {
            yesButton.setActivated(true);
            noButton.setActivated(false);
            feedbackStep.setBoolResponse(true);
            EventBus.getDefault().post(new OnFeedbackResponseChanged());
        });

        noButton.setOnClickListener(v -> {
            noButton.setActivated(true);
            yesButton.setActivated(false);
            feedbackStep.setBoolResponse(false);
            EventBus.getDefault().post(new OnFeedbackResponseChanged());
        });

        // Replays a stored answer through callOnClick, which only works because the listeners are
        // already attached; null means no answer yet and leaves both inactive.
        if (feedbackStep.getBoolResponse() != null) {
            if (feedbackStep.getBoolResponse()) {
                yesButton.callOnClick();
            } else {
                noButton.callOnClick();
            }
        }

        return view;
    }
}

/*
 * Shows a yes/no question for one feedback step. The chosen answer is stored as the step's boolean
 * response, and OnFeedbackResponseChanged is posted on every choice so listeners can react. The
 * two buttons form an exclusive pair through their activated state.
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

public final class EquipmentFeedbackStep1Fragment extends EquipmentFeedbackBaseStepFragment {
    private TextView yesButton;
    private TextView noButton;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_feedback_step_1, container, false);

        yesButton = view.findViewById(R.id.yesButton);
        noButton = view.findViewById(R.id.noButton);

        // Choosing yes activates it and deactivates no, so only one button shows as chosen.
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

        // A saved answer is restored by simulating a click once both listeners exist, which also
        // posts the change event again. A null response leaves both buttons inactive.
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

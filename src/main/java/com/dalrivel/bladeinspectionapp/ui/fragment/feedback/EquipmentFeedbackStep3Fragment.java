/*
 * Combines a yes/no answer with a free-text answer for one feedback step. Both are kept on the
 * same step model, the text as its text response and the choice as its boolean response. Every
 * edit or choice posts OnFeedbackResponseChanged.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.eventbus.OnFeedbackResponseChanged;

import org.greenrobot.eventbus.EventBus;

public final class EquipmentFeedbackStep3Fragment extends EquipmentFeedbackBaseStepFragment {
    private TextView yesButton;
    private TextView noButton;
    private EditText response;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_feedback_step_3, container, false);

        response = view.findViewById(R.id.response);

        // The saved text is put back before the watcher is attached, so restoring it neither
        // writes back to the step nor posts an event. An empty or null response leaves the field
        // as inflated.
        if (!TextUtils.isEmpty(feedbackStep.getTextResponse())) {
            response.setText(feedbackStep.getTextResponse());
        }

        response.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Reads the field rather than the editable. Each change overwrites the whole
                // stored text and fires one event.
                feedbackStep.setTextResponse(response.getText().toString());
                EventBus.getDefault().post(new OnFeedbackResponseChanged());
            }
        });

        yesButton = view.findViewById(R.id.yesButton);
        noButton = view.findViewById(R.id.noButton);

        // Choosing yes marks it activated and clears no, keeping the pair exclusive.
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

        // Replays a stored choice through callOnClick once the listeners exist. Null means nothing
        // was chosen yet and leaves both buttons inactive.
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

/*
 * Collects one free-text answer for a feedback step. The step's text response is kept in step with
 * the field, and OnFeedbackResponseChanged is posted after every edit.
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

import androidx.annotation.Nullable;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.eventbus.OnFeedbackResponseChanged;

import org.greenrobot.eventbus.EventBus;

public final class EquipmentFeedbackStep4Fragment extends EquipmentFeedbackBaseStepFragment {
    private EditText response;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_feedback_step_4, container, false);

        response = view.findViewById(R.id.response);

        // Restoring before the watcher is added keeps the initial fill from counting as an edit:
        // no event is posted and the step is not rewritten. An empty or null value leaves the
        // field as inflated.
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
                // Stores the full current text on each change, including an empty string once the
                // user clears the field.
                feedbackStep.setTextResponse(response.getText().toString());
                EventBus.getDefault().post(new OnFeedbackResponseChanged());
            }
        });

        return view;
    }
}

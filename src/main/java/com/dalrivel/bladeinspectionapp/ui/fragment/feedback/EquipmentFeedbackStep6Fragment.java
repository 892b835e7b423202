/*
 * Edits a single text answer of the feedback flow. The field mirrors the step's text response, and
 * each change posts OnFeedbackResponseChanged.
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

public final class EquipmentFeedbackStep6Fragment extends EquipmentFeedbackBaseStepFragment {
    private EditText response;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_feedback_step_6, container, false);

        response = view.findViewById(R.id.response);

        // Filling the field ahead of addTextChangedListener means restoring is not treated as user
        // input, so no event is posted and the step stays as it was. Null or empty text keeps the
        // layout's content.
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
                // Each edit replaces the stored answer with the field's complete text, an empty
                // string included.
                feedbackStep.setTextResponse(response.getText().toString());
                EventBus.getDefault().post(new OnFeedbackResponseChanged());
            }
        });

        return view;
    }
}

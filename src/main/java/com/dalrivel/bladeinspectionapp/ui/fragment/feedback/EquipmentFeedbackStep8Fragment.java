/*
 * Collects the sender's contact details and sends the whole feedback by email. Each edit in the
 * five fields saves all of them to the feedback helper and enables the send button only when none
 * is empty. Sending builds a Mail from app resources and preferences, attaches the photo path
 * stored on step 6 when there is one, and runs SendEmailAsyncTask. On success the helper's steps
 * are cleared and the hosting activity is finished.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.SendEmailAsyncTask;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model.FeedbackStep;
import com.dalrivel.bladeinspectionapp.utils.Mail;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;

/**
 * The fragment is itself the watcher for all five fields, so any change reruns a single validation
 * and save.
 */
public final class EquipmentFeedbackStep8Fragment extends EquipmentFeedbackBaseStepFragment
        implements TextWatcher {
    private TextView sendButton;
    private EditText nameEditText;
    private EditText lastNameEditText;
    private EditText departmentEditText;
    private EditText emailEditText;
    private EditText phoneNumberEditText;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_feedback_step_8, container, false);

        sendButton = view.findViewById(R.id.sendButton);

        nameEditText = view.findViewById(R.id.name);
        lastNameEditText = view.findViewById(R.id.lastName);
        departmentEditText = view.findViewById(R.id.department);
        emailEditText = view.findViewById(R.id.email);
        phoneNumberEditText = view.findViewById(R.id.phoneNumber);

        // Fields are filled before the watcher is added, so restoring the helper's values does not
        // trigger afterTextChanged.
        nameEditText.setText(feedbackHelper.getName());
        lastNameEditText.setText(feedbackHelper.getLastName());
        departmentEditText.setText(feedbackHelper.getDepartment());
        emailEditText.setText(feedbackHelper.getEmail());
        phoneNumberEditText.setText(feedbackHelper.getPhoneNumber());

        nameEditText.addTextChangedListener(this);
        lastNameEditText.addTextChangedListener(this);
        departmentEditText.addTextChangedListener(this);
        emailEditText.addTextChangedListener(this);
        phoneNumberEditText.addTextChangedListener(this);

        sendButton.setOnClickListener(v -> {
            sendMessage();
        });

        // Runs validation once by hand to set the button's initial colour and enabled state. The
        // editable argument is never read, so null is accepted.
        afterTextChanged(null);

        return view;
    }

    private void sendMessage() {
        Mail mailSender =
                new Mail(getString(R.string.smtp_sender_email), getString(R.string.smtp_sender_password));

        mailSender.set_host(PrefUtils.getInstance().getSmtpServer());
        mailSender.set_from(getString(R.string.smtp_sender_email));
        mailSender.set_subject(getString(R.string.feedback) + " " + displayConfigUtils.getTitleValue(object));
        // The message goes to a single recipient, the feedback address held in the fragment state.
        String[] listEmails = new String[] { state.getFeedbackEmail() };

        mailSender.setBody(feedbackHelper.generateEmailBody(getActivity()));
        mailSender.set_to(listEmails);

        try {
            // Step 6 is read as the photo step, and its text response is used as a file path. If
            // attaching fails, the error is only toasted and logged, and the mail is still sent
            // without the attachment.
            FeedbackStep photoStep = feedbackHelper.getStep(6);
            String photoPath = photoStep.getTextResponse();
            if (!TextUtils.isEmpty(photoPath)) {
                mailSender.addAttachment(photoPath);
            }
        }
        catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // The dialog is indeterminate and not cancelable, so it stays until onPostExecute
        // dismisses it.
        ProgressDialog pd = ProgressDialog.show(getActivity(), null, "Sending", true, false);
        // The application context is captured now because the activity may be gone when the task
        // ends, and the result toast still needs a context.
        final Context appContext = getActivity().getApplicationContext();

        new SendEmailAsyncTask(getActivity(), mailSender) {

            @Override
            protected void onPostExecute(Pair<Boolean, String> result) {
                try {
                    pd.dismiss();
                } catch (IllegalArgumentException e) {
                    // The dialog's window is already gone with its activity.
                }
                // result.second is shown whatever the outcome; result.first decides whether the
                // collected answers are discarded.
                Toast.makeText(appContext, result.second,
                        Toast.LENGTH_SHORT).show();
                // The activity is fetched on completion, so a detached fragment gets null: the
                // steps are still cleared but nothing is finished. On failure the answers remain
                // in the helper.
                Activity activity = EquipmentFeedbackStep8Fragment.this.getActivity();
                if (result.first) {
                    EquipmentFeedbackStep8Fragment.this.feedbackHelper.clearSteps();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        }.execute();
    }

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
        // All five fields must be non-empty. For example, with name, last name, department and
        // email filled but the phone blank, the button turns dim and is disabled.
        if (!TextUtils.isEmpty(nameEditText.getText().toString()) && !TextUtils
                .isEmpty(lastNameEditText.getText().toString()) && !TextUtils
                .isEmpty(departmentEditText.getText().toString()) && !TextUtils
                .isEmpty(emailEditText.getText().toString()) && !TextUtils
                .isEmpty(phoneNumberEditText.getText().toString())) {
            sendButton.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.primary));
            sendButton.setEnabled(true);
        } else {
            sendButton.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.dim));
            sendButton.setEnabled(false);
        }

        String nameString = nameEditText.getText().toString();
        String lastNameString = lastNameEditText.getText().toString();
        String departmentString = departmentEditText.getText().toString();
        String emailString = emailEditText.getText().toString();
        String phoneNumberString = phoneNumberEditText.getText().toString();

        // Values are saved on every call, empty ones included, so the helper always mirrors the
        // fields and reopening the step restores them.
        feedbackHelper.setName(nameString);
        feedbackHelper.setLastName(lastNameString);
        feedbackHelper.setDepartment(departmentString);
        feedbackHelper.setEmail(emailString);
        feedbackHelper.setPhoneNumber(phoneNumberString);
    }
}

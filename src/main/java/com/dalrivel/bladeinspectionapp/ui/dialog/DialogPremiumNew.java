package com.dalrivel.bladeinspectionapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.databinding.DialogShareBinding;
import com.dalrivel.bladeinspectionapp.ui.utils.ValidationUtils;

/**
 * Asks for the recipient e-mail and the subject for sharing a finding. The button passes both to
 * the listener and closes the dialog, but only when the address is valid and the subject is not
 * empty; otherwise the field shows its error and the dialog stays open.
 */
public class DialogPremiumNew extends Dialog {

    public interface OnShareListener {
        void onShare(String recipient, String subject);
    }

    private final OnShareListener listener;

    public DialogPremiumNew(Context context, OnShareListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogShareBinding binding = DialogShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.button.setOnClickListener(v -> {
            String recipient = binding.emailAddress.getText().toString().trim();
            String subject = binding.emailSubjectEditText.getText().toString().trim();
            if (!ValidationUtils.isEmailValidWithoutField(recipient)) {
                binding.emailAddress.setError(getContext().getString(R.string.valid_email));
                return;
            }
            if (TextUtils.isEmpty(subject)) {
                binding.emailSubjectEditText.setError(getContext().getString(R.string.valid_subject));
                return;
            }
            listener.onShare(recipient, subject);
            dismiss();
        });
    }
}

package com.dalrivel.bladeinspectionapp.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dalrivel.bladeinspectionapp.databinding.DialogRefreshTokenBinding;
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity;
import com.dalrivel.bladeinspectionapp.ui.LoginActivity;
import com.dalrivel.bladeinspectionapp.ui.actionprovider.LogoutActionProvider;

/**
 * Shown when the server no longer accepts the session. It cannot be dismissed by back or an
 * outside tap; OK ends the session and opens the login screen with a cleared back stack.
 */
public class RefreshTokenDialog extends Dialog {

    private final AbstractKeelActivity activity;

    public RefreshTokenDialog(AbstractKeelActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogRefreshTokenBinding binding = DialogRefreshTokenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
        binding.btnOk.setOnClickListener(v -> {
            dismiss();
            new LogoutActionProvider(activity).logout();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        });
    }
}

package com.dalrivel.bladeinspectionapp.ui.actionprovider;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.view.ActionProvider;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.service.PrefManager;
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory;
import com.dalrivel.bladeinspectionapp.ui.LoginActivity;

/**
 * Menu action that logs the user out and returns to the login screen with a cleared back stack.
 * It supplies no custom view, so taps arrive through onPerformDefaultAction.
 */
public class LogoutActionProvider extends ActionProvider {
    private Activity activity;
    private State state;

    public LogoutActionProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        this.state = App.getInstance().getState();
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        logoutAndStartLogin();
        return true;
    }

    /**
     * Clears the session only. State follows the cleared preferences through its change listener,
     * so isLogged() is false afterwards. Navigation is left to the caller.
     */
    public void logout() {
        PrefManager prefManager = ManagerFactory.getPrefManager();
        prefManager.setReportId("");
        prefManager.setUserName("");
        prefManager.setPassword("");
        state.setDemoMode(false);
        state.setLastOpenEquipment(-1);
        // The shared auth interceptor keeps the old credentials until it is cleared.
        RetrofitFactory.clearInterceptor();
    }

    private void logoutAndStartLogin() {
        logout();
        Intent intent = new Intent(activity, LoginActivity.class);
        // Clearing the task means Back cannot return to a screen that needs a login.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
    }
}

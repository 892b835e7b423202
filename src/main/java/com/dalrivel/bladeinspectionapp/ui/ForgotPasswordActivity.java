/*
 * Collects an email address and asks the server to send password-reset instructions to it. Typing
 * in the email field toggles the submit button through the TextWatcher callbacks, and a click
 * builds the request from the field's text. The request runs on an IO thread and its results
 * arrive on the main thread. A loading view is shown while it runs and is hidden on completion and
 * on error. Success shows a toast and opens the login screen, while failures pick one of two error
 * toasts, and the pending request is kept in a field so it can be cancelled when the activity is
 * destroyed.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.rest.dto.ForgoPassRequest;
import com.dalrivel.bladeinspectionapp.rest.dto.MessageResponse;
import com.dalrivel.bladeinspectionapp.rest.service.UserApiController;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotPasswordActivity extends AbstractKeelActivity implements TextWatcher {

    private EditText email;
    private Toolbar toolbar;
    private View loading;
    private ProgressBar serverUrlProgress;
    private TextView btnFogotPassword;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on each click, so onDestroy cancels only the most recent request.
     */
    private Subscription forgotPasswordSubscription;

    /**
     * Static entry point that opens this screen from any Context; no extras are attached to the
     * intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        email          = findViewById(R.id.et_email);
        serverUrlProgress       = findViewById(R.id.activityLoginServerUrlProgress);
        loading       = findViewById(R.id.loading);

        // The activity itself is the watcher, so afterTextChanged runs after every edit of the
        // field.
        email.addTextChangedListener(this);

        toolbar = findViewById(R.id.toolbar);
        btnFogotPassword = findViewById(R.id.activityLogInButtonLogIn);
        btnFogotPassword.setOnClickListener(v -> { forgotPassword(); });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_36dp);
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.email.getText().toString().isEmpty()) {
            btnFogotPassword.setEnabled(false);
        } else {
            btnFogotPassword.setEnabled(true);
        }
    }

    private void forgotPassword() {

        UserApiController userApiController = new UserApiController(null, null);
        // The raw field text is sent untrimmed. subscribeOn moves the network call to the IO
        // scheduler and observeOn hands every callback back to the main thread, so the Subscriber
        // may touch views directly.
        forgotPasswordSubscription = userApiController.forgotPassword(new ForgoPassRequest(email.getText().toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(()-> {
                    // Posting to the main looper keeps the visibility change on the UI thread,
                    // whichever thread performs the subscription.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> loading.setVisibility(View.VISIBLE));
                })
                .subscribe(new Subscriber<MessageResponse>() {
                    // Completion, not onNext, drives navigation: the response body is ignored and
                    // only a normal end of the stream counts as success.
                    @Override
                    public void onCompleted() {
                        loading.setVisibility(View.GONE);
                        startLoginActivity();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // observeOn already delivers errors on the main thread, where
                        // runOnUiThread runs the block immediately.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                loading.setVisibility(View.GONE);
                                // An HttpException means the server answered with a non-success
                                // status, which is reported as an invalid address. Anything else,
                                // such as a failed connection, gets the generic failure toast.
                                if (e instanceof HttpException) {
                                    Toast.makeText(ForgotPasswordActivity.this, R.string.error_invalid_mail, Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    showError();
                                }
                            }
                        });

                    }

                    @Override
                    public void onNext(MessageResponse messageResponse) {

                    }
                });
    }

    private void startLoginActivity() {
        loading.setVisibility(View.GONE);
        Toast.makeText(this,"Message with a instruction will be sent on your email", Toast.LENGTH_SHORT).show();
        LoginActivity.start(this);

    }

    /**
     * Shows the generic failure message through the application-wide toast helper rather than
     * through this activity.
     */
    private void showError() {
        loading.setVisibility(View.GONE);
        App.getInstance().toast(R.string.toast_forgot_pass_error);

    }

    /**
     * Unsubscribing stops the Subscriber from receiving callbacks that would touch the views of
     * this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (forgotPasswordSubscription != null) {
            forgotPasswordSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = this.getMenuInflater();
        return false;
    }

    private void hideKeyboard(){
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
}

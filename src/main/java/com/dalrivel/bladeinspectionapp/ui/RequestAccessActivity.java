/*
 * Collects a new user's name, email, optional phone and password, checks them locally and submits
 * an access request to the server. A button click runs the validation first; only when every check
 * passes is a request object built and sent through the user API on an IO thread, with a loading
 * overlay shown meanwhile. Completion hides the overlay, opens the login screen and shows a
 * confirmation toast, while an HTTP error and any other failure each show their own toast. The
 * subscription is kept in a field so onDestroy can unsubscribe it.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.rest.dto.MessageResponse;
import com.dalrivel.bladeinspectionapp.rest.dto.RequestAccessData;
import com.dalrivel.bladeinspectionapp.rest.service.UserApiController;
import com.dalrivel.bladeinspectionapp.utils.ValidationUtils;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestAccessActivity extends AbstractKeelActivity {

    private TextView btnRequestAccess;
    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText phone;
    private EditText password;
    private EditText confirmPassword;
    private TextView errorFirstName;
    private TextView errorLastName;
    private TextView errorEmail;
    private TextView errorPhone;
    private TextView errorPassword;
    private TextView errorConfirmPassword;
    private ViewGroup loading;
    private Toolbar toolbar;
    private Subscription requestAccessSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_request_access;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RequestAccessActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each input has a matching error label; isDataValid shows or hides these labels, so all
        // lookups finish before the button listener is attached.
        firstName = (EditText) findViewById(R.id.et_first_name);
        lastName = (EditText) findViewById(R.id.et_last_name);
        email = (EditText) findViewById(R.id.et_email);
        phone = (EditText) findViewById(R.id.et_phone);
        password = (EditText) findViewById(R.id.et_password);
        confirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        errorFirstName = (TextView) findViewById(R.id.error_first_name);
        errorLastName = (TextView) findViewById(R.id.error_last_name);
        errorEmail = (TextView) findViewById(R.id.error_email);
        errorPhone = (TextView) findViewById(R.id.error_phone);
        errorPassword = (TextView) findViewById(R.id.error_password);
        errorConfirmPassword = (TextView) findViewById(R.id.error_password_confirm);
        loading = (ViewGroup) findViewById(R.id.loading);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        btnRequestAccess = (TextView) findViewById(R.id.btn_request_access);
        btnRequestAccess.setOnClickListener(v -> requestAccess());

        // Hides a soft keyboard opened for whichever view has focus at creation; if no view is
        // focused, nothing happens.
        hideKeyboard();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void requestAccess() {
        if (isDataValid()) {

            // Values are sent exactly as typed, with no trimming, and both the password and its
            // confirmation go into the request.
            RequestAccessData requestAccessData = new RequestAccessData(email.getText().toString(),
                    firstName.getText().toString(), lastName.getText().toString(), phone.getText().toString(),
                    password.getText().toString(), confirmPassword.getText().toString());

            // Built with two null arguments for this call, which is made before the user is logged
            // in.
            UserApiController userApiController = new UserApiController(null, null);
            // subscribeOn moves the request to an IO thread, and observeOn delivers onCompleted
            // and onError on the main thread, so those callbacks may touch views.
            requestAccessSubscription = userApiController.requestAccess(requestAccessData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(() -> new Handler(Looper.getMainLooper())
                            .post(() -> loading.setVisibility(View.VISIBLE)))
                    .subscribe(new Subscriber<MessageResponse>() {
                        @Override
                        public void onCompleted() {
                            // Success is signalled by completion alone; onNext ignores the
                            // response body.
                            loading.setVisibility(View.GONE);
                            startLoginActivity();
                        }

                        @Override
                        public void onError(Throwable e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.setVisibility(View.GONE);
                                    // An HttpException means the server answered with an error
                                    // status, which gets its own message; network and other
                                    // failures fall through to the generic error toast.
                                    if (e instanceof HttpException) {
                                        Toast.makeText(RequestAccessActivity.this,
                                                R.string.error_access_requested, Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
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
    }

    @Override
    protected void onDestroy() {
        // Null until the first valid submit; unsubscribing drops pending callbacks so they do not
        // run against a destroyed activity.
        if (requestAccessSubscription != null) {
            requestAccessSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void showError() {
        loading.setVisibility(View.GONE);
        Toast.makeText(this, R.string.toast_forgot_pass_error, Toast.LENGTH_SHORT).show();
    }

    private boolean isDataValid() {
        // Every check is stored in its own variable before the results are combined, instead of
        // being short-circuited with &&, so all error labels update in one pass and the user sees
        // every problem at once.
        boolean isFirstNameValid = ValidationUtils.isUserNameSurnameNameValid(firstName.getText().toString(), errorFirstName, true);
        boolean isLastNameValid = ValidationUtils.isUserNameSurnameNameValid(lastName.getText().toString(), errorLastName, false);
        boolean isEmailValid = ValidationUtils.isEmailValid(email.getText().toString(), errorEmail);
        boolean isPasswordValid = ValidationUtils.isPasswordValid(password.getText().toString(), errorPassword);
        // Exact string comparison: "abc" and "abc " differ, so a trailing space shows the
        // confirmation error.
        boolean isPasswordConfirmed = password.getText().toString().equals(confirmPassword.getText().toString());
        boolean isPhoneNumberValid;
        errorConfirmPassword.setVisibility(isPasswordConfirmed ? View.GONE : View.VISIBLE);
        // The phone is optional: when the field is empty its check is skipped, its label is hidden
        // and it plays no part in the result, so an empty phone with all other fields valid
        // returns true; any non-empty text must pass isPhoneNumberValid.
        if (!TextUtils.isEmpty(phone.getText().toString())) {
            isPhoneNumberValid = ValidationUtils.isPhoneNumberValid(phone.getText().toString());
            errorPhone.setVisibility(isPhoneNumberValid ? View.GONE : View.VISIBLE);
            return isFirstNameValid && isLastNameValid && isEmailValid && isPhoneNumberValid && isPasswordValid && isPasswordConfirmed;
        } else {
            errorPhone.setVisibility(View.GONE);
            return isFirstNameValid && isLastNameValid && isEmailValid && isPasswordValid && isPasswordConfirmed;
        }
    }

    private void startLoginActivity() {
        loading.setVisibility(View.GONE);
        LoginActivity.start(RequestAccessActivity.this);
        Toast.makeText(App.getInstance(), "User access has been requested", Toast.LENGTH_SHORT).show();
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {return false;}
}

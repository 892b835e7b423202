/*
 * Validates phone, email, password and name input; all but the phone check also show or hide an
 * error TextView.
 */
package com.dalrivel.bladeinspectionapp.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * Needs at least three letters or apostrophes in total, then words of letters and apostrophes
     * joined by a hyphen or one space; "Anne-Marie O'Neil" passes, while "Al" and "Jo3" fail.
     */
    public static final Pattern VALID_USER_DATA_REGEX = Pattern.compile(
            "^(?=(?:[^a-zA-Z']*+[a-zA-Z']){3})\\s?\\-?[a-zA-Z']++(?:(?:\\s\\-?|\\-)[a-zA-Z']++)*+$",
            Pattern.CASE_INSENSITIVE);

    /**
     * With no default region the number must be in international form with a leading plus;
     * otherwise parse throws and the result is false.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(App.getInstance());
        try {
            PhoneNumber numberProto = phoneUtil.parse(phoneNumber, null);
            return phoneUtil.isValidNumber(numberProto);
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
            return false;
        }
    }

    /**
     * Sets the error text and shows the view on failure, and hides it on success.
     */
    public static boolean isEmailValid(String email, TextView textViewError) {
        if (TextUtils.isEmpty(email)) {
            textViewError.setText(R.string.error_empty_field);
            textViewError.setVisibility(View.VISIBLE);
            return false;
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                textViewError.setText(R.string.error_email);
                textViewError.setVisibility(View.VISIBLE);
                return false;
            } else {
                textViewError.setVisibility(View.GONE);
                return true;
            }
        }
    }

    public static boolean isPasswordValid(String password, TextView textViewError) {
        if (TextUtils.isEmpty(password)) {
            textViewError.setText(R.string.error_empty_field);
            textViewError.setVisibility(View.VISIBLE);
            return false;
        } else {
            // With CASE_INSENSITIVE both letter lookaheads accept any letter, so the password
            // passes when it starts with a letter, has at least seven letters or digits only, and
            // contains a digit, for example "abcdef1".
            Pattern passwordRegex = Pattern.compile("^(?=.*?[a-z])(?=.*?[A-Z])(?=.*?[0-9])[a-zA-Z][a-zA-Z0-9]{6,}$",
                    Pattern.CASE_INSENSITIVE);
            Matcher valid = passwordRegex.matcher(password);
            if (!valid.find()) {
                textViewError.setText(R.string.error_password);
                textViewError.setVisibility(View.VISIBLE);
                return false;
            }
            else {
                textViewError.setVisibility(View.GONE);
                return true;
            }
        }
    }

    /**
     * isFirstName only chooses which error message is shown.
     */
    public static boolean isUserNameSurnameNameValid(String name, TextView textViewError, boolean isFirstName) {
        if (TextUtils.isEmpty(name)) {
            textViewError.setText(R.string.error_empty_field);
            textViewError.setVisibility(View.VISIBLE);
            return false;
        } else {
            Matcher valid = VALID_USER_DATA_REGEX.matcher(name);
            if (!valid.find()) {
                if(isFirstName) {
                    textViewError.setText(R.string.error_firstName);
                    textViewError.setVisibility(View.VISIBLE);
                } else {
                    textViewError.setText(R.string.error_lastName);
                    textViewError.setVisibility(View.VISIBLE);
                }
                return false;
            }
            else {
                textViewError.setVisibility(View.GONE);
                return true;
            }
        }
    }

}

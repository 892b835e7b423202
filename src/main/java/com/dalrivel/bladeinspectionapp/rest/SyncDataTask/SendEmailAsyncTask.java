/*
 * Sends one Mail on a background thread and turns the outcome into a pair of a success flag and a
 * user-facing message taken from string resources. Every failure is caught and mapped to a message
 * instead of being thrown.
 */
package com.dalrivel.bladeinspectionapp.rest.SyncDataTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.utils.Mail;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

public class SendEmailAsyncTask extends AsyncTask<Void, Void, Pair<Boolean, String>> {

    /**
     * Used only to look up string resources for the result message.
     */
    private Context context;

    private Mail mail;

    public SendEmailAsyncTask(Context context, Mail mail) {
        this.context = context;
        this.mail = mail;
    }

    @Override
    protected Pair<Boolean, String> doInBackground(Void... voids) {
        boolean isSuccess;
        String message;

        // AuthenticationFailedException is a subclass of MessagingException, so it must be caught
        // first to get its own message; any other exception falls to the generic unexpected-error
        // text.
        try {
            isSuccess = mail.send();
            // send returning false gives the same message as a MessagingException.
            message = isSuccess ? context.getString(R.string.email_sent) : context.getString(R.string.email_failed_to_send);
        } catch (AuthenticationFailedException e) {
            e.printStackTrace();
            isSuccess = false;
            message = context.getString(R.string.authentication_failed);
        } catch (MessagingException e) {
            e.printStackTrace();
            isSuccess = false;
            message = context.getString(R.string.email_failed_to_send);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            message = context.getString(R.string.unexpected_error);
        }

        return new Pair<>(isSuccess, message);
    }

}

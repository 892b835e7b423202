/*
 * Keeps the answers of a multi-step feedback form in one process-wide object and turns them into a
 * plain-text email body. Each step is a FeedbackStep stored in a SparseArray keyed by its
 * position, and getStep creates an empty one on first access, so even reads add entries. Positions
 * 0 to 2 hold yes/no answers and 3 to 6 hold text answers, and the sender's contact fields sit
 * beside them. clearSteps resets all of this, and generateEmailBody reads steps 0 to 5 plus the
 * contact fields.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dalrivel.bladeinspectionapp.R;

public class FeedbackHelper {
    /**
     * Created lazily by getInstance and then shared by every caller for the life of the process,
     * so answers survive between screens until clearSteps runs.
     */
    private static FeedbackHelper instance;

    /**
     * Keyed by step position; an entry appears the first time getStep is called for that position.
     */
    private SparseArray<FeedbackStep> stepResults;

    private String name;
    private String lastName;
    private String department;
    private String email;
    private String phoneNumber;

    /**
     * Calling clearSteps here makes the contact fields start as empty strings rather than null, so
     * generateEmailBody can append them directly.
     */
    private FeedbackHelper() {
        clearSteps();
    }

    public static FeedbackHelper getInstance() {
        if(instance == null) {
            instance = new FeedbackHelper();
        }
        return instance;
    }

    /**
     * Returns the stored step, or creates, stores and returns an empty one, so the result is never
     * null. Asking for any position, even one the form never uses, adds an entry.
     */
    public FeedbackStep getStep(int position) {
        FeedbackStep step = stepResults.get(position);
        if(step != null) {
            return step;
        }
        step = new FeedbackStep();
        stepResults.put(position, step);
        return step;
    }

    /**
     * Completion depends on the position range. Positions up to 2 need a non-null Boolean, and
     * positions 3 to 6 need non-empty text; for example, position 4 with text "" gives false.
     * Negative positions fall into the first branch, and positions above 6 always give false.
     */
    public boolean isStepFinished(int position) {
        FeedbackStep step = getStep(position);

        // Boolean response
        if(position <= 2) {
            return step.getBoolResponse() != null;
        }
        // Text
        else if(position <= 6) {
            return !TextUtils.isEmpty(step.getTextResponse());
        }

        return false;
    }

    /**
     * The array is replaced rather than emptied, so FeedbackStep objects handed out earlier are no
     * longer the ones getStep returns.
     */
    public void clearSteps() {
        stepResults = new SparseArray<>();

        name = "";
        lastName = "";
        department = "";
        email = "";
        phoneNumber = "";
    }

    /**
     * Each question block is added only when its step has an answer, and blocks are separated by a
     * blank line. For example, step 0 answered true gives the step 1 question, a newline, the
     * localized yes text, then "\n\n". The contact fields are always appended, even when empty.
     */
    public String generateEmailBody(Context context) {
        StringBuilder builder = new StringBuilder();

        FeedbackStep step = getStep(0);
        if(step.getBoolResponse() != null) {
            builder.append(context.getString(R.string.feedback_step1_question));
            builder.append("\n");
            builder.append(step.getBoolResponse() ? context.getString(R.string.dialog_yes) : context.getString(R.string.dialog_no));
            builder.append("\n\n");
        }

        step = getStep(1);
        if(step.getBoolResponse() != null) {
            builder.append(context.getString(R.string.feedback_step2_question));
            builder.append("\n");
            builder.append(step.getBoolResponse() ? context.getString(R.string.dialog_yes) : context.getString(R.string.dialog_no));
            builder.append("\n\n");
        }

        step = getStep(2);
        if(step.getBoolResponse() != null) {
            builder.append(context.getString(R.string.feedback_step3_question));
            builder.append("\n");
            builder.append(step.getBoolResponse() ? context.getString(R.string.dialog_yes) : context.getString(R.string.dialog_no));
            // Position 2 can also carry text, which follows the yes/no answer after a comma, as in
            // "No, some reason".
            if(!TextUtils.isEmpty(step.getTextResponse())) {
                builder.append(", ");
                builder.append(step.getTextResponse());
            }
            builder.append("\n\n");
        }

        step = getStep(3);
        if(!TextUtils.isEmpty(step.getTextResponse())) {
            builder.append(context.getString(R.string.feedback_step4_question));
            builder.append("\n");
            builder.append(step.getTextResponse());
            builder.append("\n\n");
        }

        step = getStep(4);
        if(!TextUtils.isEmpty(step.getTextResponse())) {
            builder.append(context.getString(R.string.feedback_step5_question));
            builder.append("\n");
            builder.append(step.getTextResponse());
            builder.append("\n\n");
        }

        step = getStep(5);
        if(!TextUtils.isEmpty(step.getTextResponse())) {
            builder.append(context.getString(R.string.feedback_step6_question));
            builder.append("\n");
            builder.append(step.getTextResponse());
            builder.append("\n\n");
        }

        // Unlike the steps, the contact lines are written unconditionally, each as a label line, a
        // value line and a blank line.
        builder.append(context.getString(R.string.name)).append("\n").append(name).append("\n\n");
        builder.append(context.getString(R.string.last_name)).append("\n").append(lastName).append("\n\n");
        builder.append(context.getString(R.string.department)).append("\n").append(department).append("\n\n");
        builder.append(context.getString(R.string.email)).append("\n").append(email).append("\n\n");
        builder.append(context.getString(R.string.phone_number)).append("\n").append(phoneNumber).append("\n\n");

        return builder.toString();
    }

    // Getters and setters

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Only positions 5 and 7 give true; every other position, including negative ones, gives
     * false.
     */
    public boolean isStepRequired(int position) {
        boolean required = false;

        // Positions 5 and 7
        if(position == 5 || position == 7) {
            required = true;
        }

        return required;
    }
}

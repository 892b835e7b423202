/*
 * Holds one answer of the feedback form: a nullable Boolean, where null means the yes/no question
 * is unanswered, and optional free text.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model;

public class FeedbackStep {

    private Boolean boolResponse;

    private String textResponse;

    public Boolean getBoolResponse() {
        return boolResponse;
    }

    public void setBoolResponse(Boolean boolResponse) {
        this.boolResponse = boolResponse;
    }

    public String getTextResponse() {
        return textResponse;
    }

    public void setTextResponse(String textResponse) {
        this.textResponse = textResponse;
    }

}

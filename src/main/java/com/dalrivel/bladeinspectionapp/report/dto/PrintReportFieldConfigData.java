package com.dalrivel.bladeinspectionapp.report.dto;

import java.util.List;

/**
 * One input field of a print report form, as configured on the server. value holds what the user
 * entered and travels back to the server with the generate request.
 */
public class PrintReportFieldConfigData {

    public enum FormFieldType {
        TEXT, TEXTAREA, CHECKBOX, COMBOBOX, DATE
    }

    private String fieldLabel;
    private FormFieldType formFieldType;
    private String defaultValue;
    /**
     * The choices of a combobox.
     */
    private List<String> store;
    private boolean allowBlank;
    private boolean editable;
    private String value;

    public String getFieldLabel() {
        return fieldLabel;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public FormFieldType getFormFieldType() {
        return formFieldType;
    }

    public void setFormFieldType(FormFieldType formFieldType) {
        this.formFieldType = formFieldType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<String> getStore() {
        return store;
    }

    public void setStore(List<String> store) {
        this.store = store;
    }

    public boolean isAllowBlank() {
        return allowBlank;
    }

    public void setAllowBlank(boolean allowBlank) {
        this.allowBlank = allowBlank;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

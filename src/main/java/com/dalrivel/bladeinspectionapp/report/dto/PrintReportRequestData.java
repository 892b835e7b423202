package com.dalrivel.bladeinspectionapp.report.dto;

import java.util.List;

/**
 * Asks the server to generate a report of one workpack from the filled form fields. Also stored
 * as JSON in the local report queue and read back from there, so it needs the no-argument
 * constructor and setters.
 */
public class PrintReportRequestData {

    private String reportType;
    private Integer workpackId;
    private List<PrintReportFieldConfigData> configuration;
    /**
     * Null when the report is not to be e-mailed.
     */
    private EmailInfo emailInfo;
    private List<Integer> equipmentIds;
    private List<Integer> locationIds;

    public PrintReportRequestData() {
    }

    public PrintReportRequestData(PrintReportUiData printReportUiData, Integer workpackId, EmailInfo emailInfo) {
        this.reportType = printReportUiData.getReportType();
        this.configuration = printReportUiData.getConfiguration();
        this.workpackId = workpackId;
        this.emailInfo = emailInfo;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public Integer getWorkpackId() {
        return workpackId;
    }

    public void setWorkpackId(Integer workpackId) {
        this.workpackId = workpackId;
    }

    public List<PrintReportFieldConfigData> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(List<PrintReportFieldConfigData> configuration) {
        this.configuration = configuration;
    }

    public EmailInfo getEmailInfo() {
        return emailInfo;
    }

    public void setEmailInfo(EmailInfo emailInfo) {
        this.emailInfo = emailInfo;
    }

    public List<Integer> getEquipmentIds() {
        return equipmentIds;
    }

    public void setEquipmentIds(List<Integer> equipmentIds) {
        this.equipmentIds = equipmentIds;
    }

    public List<Integer> getLocationIds() {
        return locationIds;
    }

    public void setLocationIds(List<Integer> locationIds) {
        this.locationIds = locationIds;
    }

    /**
     * Where and how the server e-mails the generated report.
     */
    public static class EmailInfo {

        private List<String> sendTo;
        private String subject;
        private String body;

        public List<String> getSendTo() {
            return sendTo;
        }

        public void setSendTo(List<String> sendTo) {
            this.sendTo = sendTo;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}

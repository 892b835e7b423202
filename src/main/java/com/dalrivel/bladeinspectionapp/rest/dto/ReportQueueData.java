package com.dalrivel.bladeinspectionapp.rest.dto;

import com.dalrivel.bladeinspectionapp.entity.ReportQueue;

import java.util.Date;

/**
 * One row of the report queue screen: a generated report file listed by the server, or a request
 * still waiting in the local queue. Only server files carry a download code.
 */
public class ReportQueueData {

    private String reportType;
    private Date date;
    private String author;
    private String status;
    private String code;

    /**
     * A local queue entry shows its title, creation date, user and status, and has no code.
     */
    public static ReportQueueData valueOf(ReportQueue reportQueue) {
        ReportQueueData data = new ReportQueueData();
        data.setReportType(reportQueue.getTitle());
        data.setDate(reportQueue.getCreationDate());
        data.setAuthor(reportQueue.getUser());
        data.setStatus(reportQueue.getStatus());
        return data;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

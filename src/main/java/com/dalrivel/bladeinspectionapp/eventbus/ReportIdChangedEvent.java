package com.dalrivel.bladeinspectionapp.eventbus;

/**
 * Posted when a report created on the device got its server id: the temporary id it had, the
 * server id it has now, and its new name.
 */
public class ReportIdChangedEvent {

    private final Integer localId;
    private final Integer serverId;
    private final String reportName;

    public ReportIdChangedEvent(Integer localId, Integer serverId, String reportName) {
        this.localId = localId;
        this.serverId = serverId;
        this.reportName = reportName;
    }

    public Integer getLocalId() {
        return localId;
    }

    public Integer getServerId() {
        return serverId;
    }

    public String getReportName() {
        return reportName;
    }
}

/*
 * Carries what the print-report screen needs for one report: its type and title strings, a list of
 * field configuration entries, and the set of object kinds the report can target.
 */
package com.dalrivel.bladeinspectionapp.report.dto;

import java.util.EnumSet;
import java.util.List;

public class PrintReportUiData {

    private String reportType;
    private String reportTitle;
    private List<PrintReportFieldConfigData> configuration;
    /**
     * Starts as an empty EnumSet rather than null, so callers can test or add types without a null
     * check unless a setter call stores null.
     */
    private EnumSet<TargetObjectType> targetObjectTypes = EnumSet.noneOf(TargetObjectType.class);

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public List<PrintReportFieldConfigData> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(List<PrintReportFieldConfigData> configuration) {
        this.configuration = configuration;
    }

    public EnumSet<TargetObjectType> getTargetObjectTypes() {
        return targetObjectTypes;
    }

    public void setTargetObjectTypes(EnumSet<TargetObjectType> targetObjectTypes) {
        this.targetObjectTypes = targetObjectTypes;
    }

    /**
     * Each constant carries a bundle key name for ids; WORKPACK has none, so getBundleIdsName
     * returns null for it.
     */
    public enum TargetObjectType {
        WORKPACK(null),
        LOCATION("equipmentIds"),
        EQUIPMENT("locationIds");

        private String bundleIdsName;

        TargetObjectType(String bundleIdsName) {
            this.bundleIdsName = bundleIdsName;
        }

        public String getBundleIdsName() {
            return bundleIdsName;
        }
    }
}

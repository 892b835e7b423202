/*
 * Groups the blade Location objects of one turbine with its site, Report, inspection id, status
 * and date text. Both constructors start the blade list empty, and callers fill the fields the
 * constructors leave unset through the setters.
 */
package com.dalrivel.bladeinspectionapp.model;

import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.Report;

import java.util.ArrayList;
import java.util.List;

public class Turbine {

    private List<Location> blades;
    private String site;
    private Report report;
    private String id;
    private String inspectionId;
    private String turbineStatus;
    /**
     * date and count are set by no constructor and stay null until their setters run; count is
     * held as text, not a number.
     */
    private String date;
    private String fullDate;
    private String count;

    /**
     * Leaves inspectionId null. blades starts as an empty ArrayList, so getBlades returns a list,
     * not null, until setBlades passes null.
     */
    public Turbine(String id, String site, Report report, String turbineStatus,  String fullDate) {
        this.id = id;
        this.site = site;
        this.report = report;
        this.turbineStatus = turbineStatus;
        this.fullDate = fullDate;
        blades = new ArrayList<>();
    }

    /**
     * Works like the other constructor but also stores inspectionId.
     */
    public Turbine(String id, String site, Report report, String inspectionId, String turbineStatus, String fullDate) {
        this.id = id;
        this.site = site;
        this.report = report;
        this.inspectionId = inspectionId;
        this.fullDate = fullDate;
        blades = new ArrayList<>();
        this.turbineStatus = turbineStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live list, so adding to or removing from it changes this turbine's blades
     * directly.
     */
    public List<Location> getBlades() {
        return blades;
    }

    public void setBlades(List<Location> blades) {
        this.blades = blades;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getTurbineStatus() {
        return turbineStatus;
    }

    public void setTurbineStatus(String turbineStatus) {
        this.turbineStatus = turbineStatus;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }
}

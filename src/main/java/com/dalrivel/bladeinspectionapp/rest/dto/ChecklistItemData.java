/*
 * Transfer object for one checklist row: its texts, the statuses it allows, and per-type lists of
 * inspection types. Three fields are read with a custom deserializer, and StatusData holds the
 * flags each status carries.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;

public final class ChecklistItemData {

    /**
     * Boxed, so a row without an id stays null.
     */
    private Integer id;
    private String checkThat;
    private String text;

    /**
     * Read with JsonUtils.RawJsonDeserializer instead of the default String handling, so whatever
     * that class produces is stored; severities and disciplines below are read the same way.
     */
    @JsonDeserialize(using = JsonUtils.RawJsonDeserializer.class)
    private String comments;

    private String documentationCaption;
    /**
     * Each status the row offers, with flags telling which extra inputs go with it.
     */
    private List<StatusData> statuses;

    @JsonDeserialize(using = JsonUtils.RawJsonDeserializer.class)
    private String severities;
    @JsonDeserialize(using = JsonUtils.RawJsonDeserializer.class)
    private String disciplines;

    /**
     * Maps string keys to lists of inspection type strings; null when absent rather than an empty
     * map.
     */
    private Map<String, List<String>> typeToInspectionTypes;
    private String group;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCheckThat() {
        return checkThat;
    }

    public void setCheckThat(String checkThat) {
        this.checkThat = checkThat;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getSeverities() {
        return severities;
    }

    public void setSeverities(String severities) {
        this.severities = severities;
    }

    public String getDisciplines() {
        return disciplines;
    }

    public void setDisciplines(String disciplines) {
        this.disciplines = disciplines;
    }

    public String getDocumentationCaption() {
        return documentationCaption;
    }

    public void setDocumentationCaption(String documentationCaption) {
        this.documentationCaption = documentationCaption;
    }

    public List<StatusData> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<StatusData> statuses) {
        this.statuses = statuses;
    }

    public Map<String, List<String>> getTypeToInspectionTypes() {
        return typeToInspectionTypes;
    }

    public void setTypeToInspectionTypes(Map<String, List<String>> typeToInspectionTypes) {
        this.typeToInspectionTypes = typeToInspectionTypes;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * One selectable status; its boolean flags default to false when not set.
     */
    public static final class StatusData {
        private Integer id;
        private String name;
        private boolean askForDetails;
        private boolean askForSeverity;
        private boolean showDiscipline;
        private boolean showCorrectiveAction;
        /**
         * Classifies the status with ChecklistStatus.StatusType.
         */
        private ChecklistStatus.StatusType type;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isAskForDetails() {
            return askForDetails;
        }

        public void setAskForDetails(boolean askForDetails) {
            this.askForDetails = askForDetails;
        }

        public boolean isAskForSeverity() {
            return askForSeverity;
        }

        public void setAskForSeverity(boolean askForSeverity) {
            this.askForSeverity = askForSeverity;
        }

        public boolean isShowDiscipline() {
            return showDiscipline;
        }

        public void setShowDiscipline(boolean showDiscipline) {
            this.showDiscipline = showDiscipline;
        }

        public ChecklistStatus.StatusType getType() {
            return type;
        }

        public void setType(ChecklistStatus.StatusType type) {
            this.type = type;
        }

        public boolean isShowCorrectiveAction() {
            return showCorrectiveAction;
        }

        public void setShowCorrectiveAction(boolean showCorrectiveAction) {
            this.showCorrectiveAction = showCorrectiveAction;
        }
    }

}

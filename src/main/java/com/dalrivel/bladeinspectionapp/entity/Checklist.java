/*
 * Represents one checklist item of a report, stored in table "checklist" and built from a server
 * ChecklistItemData. Comments, severities and disciplines are kept as JSON strings, and their list
 * getters parse them and return an empty list whenever parsing yields null. Statuses and checklist
 * types are lazy foreign collections of child rows, turned into lists through OrmLiteUtils. The
 * FIELD_ constants repeat the column names for code that needs them as strings.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.checklist.ChecklistDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.rest.dto.ChecklistItemData;
import com.dalrivel.bladeinspectionapp.utils.JsonUtils;
import com.dalrivel.bladeinspectionapp.utils.OrmLiteUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collections;
import java.util.List;

@DatabaseTable(daoClass = ChecklistDaoImpl.class, tableName = "checklist")
public class Checklist implements IServerEntity {

    /**
     * Each value equals the columnName given on the matching field below, so the two must change
     * together.
     */
    public static final String FIELD_COMMENTS = "comments";
    public static final String FIELD_CHECK_THAT = "checkThat";
    public static final String FIELD_SEVERITIES = "severities";
    public static final String FIELD_TEXT = "text";
    public static final String FIELD_GROUP = "group";
    public static final String FIELD_DISCIPLINES = "disciplines";
    public static final String FIELD_DOCUMENTATION_CAPTION = "documentationCaption";

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private Integer middleServerId;

    /**
     * Only the report's id is stored, in the indexed reportId column.
     */
    @DatabaseField(foreign = true, columnName = "reportId", index = true)
    private Report report;

    @DatabaseField(columnName = "comments")
    private String comments;

    /**
     * The column is not null, so the ChecklistItemData used by the constructor must supply
     * checkThat before insert.
     */
    @DatabaseField(columnName = "checkThat", canBeNull = false)
    private String checkThat;

    @DatabaseField(columnName = "group")
    private String group;

    @DatabaseField(columnName = "severities")
    private String severities;

    @DatabaseField(columnName = "disciplines")
    private String disciplines;

    @DatabaseField(columnName = "documentationCaption")
    private String documentationCaption;

    @DatabaseField(columnName = "text")
    private String text;

    @DatabaseField(columnName = "deleted")
    private boolean deleted;

    /**
     * With eager set to false, rows are queried from the database when the collection is read, not
     * when the checklist is loaded.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<ChecklistStatus> statuses;

    @ForeignCollectionField(eager = false)
    private ForeignCollection<ChecklistType> checklistTypes;

    public Checklist() {
    }

    /**
     * Copies the server fields and takes the server id as middleServerId; id stays null until
     * insert and deleted starts false.
     */
    public Checklist(Report report, ChecklistItemData data) {
        this.report = report;
        this.middleServerId = data.getId();
        this.comments = data.getComments();
        this.checkThat = data.getCheckThat();
        this.group = data.getGroup();
        this.severities = data.getSeverities();
        this.disciplines = data.getDisciplines();
        this.documentationCaption = data.getDocumentationCaption();
        this.text = data.getText();
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public Integer getMiddleServerId() {
        return middleServerId;
    }

    @Override
    public void setMiddleServerId(Integer middleServerId) {
        this.middleServerId = middleServerId;
    }

    @Override
    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public String getCheckThat() {
        return checkThat;
    }

    public void setCheckThat(String checkThat) {
        this.checkThat = checkThat;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * For example, the JSON text ["a","b"] gives [a, b], and a result of null gives
     * Collections.emptyList(), which is immutable, so callers cannot add to it.
     */
    public List<String> getCommentsList() {
        List<String> comments = JsonUtils.jsonToObject(getComments(), new TypeReference<List<String>>() {
        });
        return comments == null ? Collections.<String>emptyList() : comments;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<String> getSeveritiesList() {
        List<String> severities = JsonUtils.jsonToObject(this.severities, new TypeReference<List<String>>() {
        });
        return severities == null ? Collections.<String>emptyList() : severities;
    }

    public List<String> getDisciplineList() {
        List<String> disciplines = JsonUtils.jsonToObject(this.disciplines, new TypeReference<List<String>>() {
        });
        return disciplines == null ? Collections.<String>emptyList() : disciplines;
    }

    public String getDocumentationCaption() {
        return documentationCaption;
    }

    /**
     * Converting the lazy collection here triggers its database query.
     */
    public List<ChecklistStatus> getStatuses() {
        return OrmLiteUtils.toList(statuses);
    }

    public List<ChecklistType> getChecklistTypes() {
        return OrmLiteUtils.toList(checklistTypes);
    }
}

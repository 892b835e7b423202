/*
 * Carries one equipment checklist item's state as a transfer object, built either empty for a
 * deserializer or from an EquipmentChecklist entity. The entity constructor copies the entity's
 * local id as client id and its server-side id as id. It wraps note and status every time, but
 * wraps severity, discipline and corrective-action values only when the item's status flags allow
 * them. Fields the status does not allow stay null, so the shape of the DTO depends on the item's
 * status.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class EqChecklistItemData extends AbstractEntityData {

    private Integer checkRowId;
    private Wrapper<Integer> statusChange;
    private Wrapper<String> noteChange;
    /**
     * Starts as an empty list and neither constructor fills it; callers add attachment entries
     * through the getter or replace the list with the setter.
     */
    private List<AttachmentData> attachmentsChanges = new ArrayList<>();
    private Wrapper<String> severityChange;
    private Wrapper<String> disciplineChange;
    private Wrapper<String> correctiveActionChange;
    private Wrapper<Date> corrActionDueDateChange;

    public EqChecklistItemData() {
    }

    /**
     * The entity must have a non-null checklist and status, since both are dereferenced without
     * checks; a null in either one throws NullPointerException.
     */
    public EqChecklistItemData(final EquipmentChecklist eqChecklistItem) {
        setClientId(eqChecklistItem.getId());
        setId(eqChecklistItem.getMiddleServerId());

        // Refers to the checklist row by its server-side id rather than its local id.
        this.checkRowId = eqChecklistItem.getChecklist().getMiddleServerId();

        this.noteChange = new Wrapper<>(eqChecklistItem.getNote());
        this.statusChange = new Wrapper<>(eqChecklistItem.getStatus().getMiddleServerId());

        if (eqChecklistItem.getStatus().hasSeverity()) {
            this.severityChange = new Wrapper<>(eqChecklistItem.getSeverity());
        }

        if (eqChecklistItem.getStatus().hasDiscipline()) {
            this.disciplineChange = new Wrapper<>(eqChecklistItem.getDiscipline());
        }

        // One status flag gates both the corrective action text and its due date, so in this
        // constructor they are set or left null together.
        if (eqChecklistItem.getStatus().showCorrectiveAction()) {
            this.correctiveActionChange = new Wrapper<>(eqChecklistItem.getCorrectiveAction());
            this.corrActionDueDateChange = new Wrapper<>(eqChecklistItem.getCorrectiveActionDate());
        }
    }

    public void setStatusChange(final Wrapper<Integer> statusChange) {
        this.statusChange = statusChange;
    }

    public Wrapper<Integer> getStatusChange() {
        return statusChange;
    }

    public Wrapper<String> getNoteChange() {
        return noteChange;
    }

    public void setNoteChange(final Wrapper<String> noteChange) {
        this.noteChange = noteChange;
    }

    public List<AttachmentData> getAttachmentsChanges() {
        return attachmentsChanges;
    }

    public void setAttachmentsChanges(final List<AttachmentData> attachmentsChanges) {
        this.attachmentsChanges = attachmentsChanges;
    }

    public Wrapper<String> getSeverityChange() {
        return severityChange;
    }

    public void setSeverityChange(Wrapper<String> severityChange) {
        this.severityChange = severityChange;
    }

    public Wrapper<String> getDisciplineChange() {
        return disciplineChange;
    }

    public void setDisciplineChange(Wrapper<String> disciplineChange) {
        this.disciplineChange = disciplineChange;
    }

    public Integer getCheckRowId() {
        return checkRowId;
    }

    public void setCheckRowId(Integer checkRowId) {
        this.checkRowId = checkRowId;
    }

    public Wrapper<String> getCorrectiveActionChange() {
        return correctiveActionChange;
    }

    public void setCorrectiveActionChange(Wrapper<String> correctiveActionChange) {
        this.correctiveActionChange = correctiveActionChange;
    }

    public Wrapper<Date> getCorrActionDueDateChange() {
        return corrActionDueDateChange;
    }

    public void setCorrActionDueDateChange(Wrapper<Date> corrActionDueDateChange) {
        this.corrActionDueDateChange = corrActionDueDateChange;
    }
}

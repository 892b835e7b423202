package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * Request body asking the server to e-mail a finding (equipment, by server id) to a recipient.
 */
public class ShareData {

    private String subject;
    private Integer equipmentId;
    private String recipient;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(Integer equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
}

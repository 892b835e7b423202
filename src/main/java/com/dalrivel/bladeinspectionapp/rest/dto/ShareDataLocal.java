package com.dalrivel.bladeinspectionapp.rest.dto;

import java.util.Arrays;

/**
 * A share request waiting in the preferences (as Gson JSON, so the field names are the keys)
 * until sync sends it. equipmentId is the server id, or -1 while the equipment has none yet;
 * internalEquipmentId is the local id.
 */
public class ShareDataLocal {

    private String recipient;
    private String subject;
    private Integer internalEquipmentId;
    private int equipmentId;

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getInternalEquipmentId() {
        return internalEquipmentId;
    }

    public void setInternalEquipmentId(Integer internalEquipmentId) {
        this.internalEquipmentId = internalEquipmentId;
    }

    public int getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    /**
     * Sync drops sent entries from a list parsed anew, by equality. equipmentId is left out, since
     * sync may have replaced the -1 of the sent entry with the server id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShareDataLocal)) {
            return false;
        }
        ShareDataLocal other = (ShareDataLocal) o;
        return Arrays.equals(new Object[]{recipient, subject, internalEquipmentId},
                new Object[]{other.recipient, other.subject, other.internalEquipmentId});
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{recipient, subject, internalEquipmentId});
    }
}

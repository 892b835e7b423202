package com.dalrivel.bladeinspectionapp.smartdrawing.dto;

/**
 * Answer (as JSON in the broadcast result) to the Smart Drawing app's question whether this app
 * knows an equipment: the action to open it, its label and icon, and this app's name and package.
 * Jackson writes the icon bytes as a base64 string.
 */
public class EquipmentCheckRequestData {

    private String action;
    private String actionLabel;
    private byte[] imageBase64;
    private String name;
    private String packageName;
    private String equipmentId;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public byte[] getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(byte[] imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }
}

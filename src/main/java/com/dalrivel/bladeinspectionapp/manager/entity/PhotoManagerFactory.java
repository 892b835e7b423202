/*
 * Picks the attachment manager for an object type name given as a String.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

public class PhotoManagerFactory {

    /**
     * Matching is exact and case-sensitive on four names; a null or unrecognised type returns
     * null, so callers must check.
     */
    public static AbstractAttachmentManager getPhotoManager(String objectType) {
        AbstractAttachmentManager manager = null;
        if (objectType != null) {
            if (objectType.equals("EquipmentAttachment")) {
                manager = ManagerFactory.getEquipmentAttachmentManager();
            } else if (objectType.equals("EquipmentCheckListAttachment")) {
                manager = ManagerFactory.getEquipmentCheckListAttachmentManager();
            } else if (objectType.equals("LocationAttachment")) {
                manager = ManagerFactory.getLocationAttachmentManager();
            } else if (objectType.equals("MaterialAttachment")) {
                manager = ManagerFactory.getMaterialAttachmentManager();
            }
        }
        return manager;
    }
}

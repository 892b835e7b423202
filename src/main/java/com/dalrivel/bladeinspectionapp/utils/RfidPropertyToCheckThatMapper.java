/*
 * Copies an equipment property value into a checklist note, using a mapping string of the form
 * "group.checkThat=group.propertyName". The mapping is parsed into a FieldMapper, the checklist
 * item is compared against its checklist side, and only on a match is the equipment property
 * looked up and written as the note.
 */
package com.dalrivel.bladeinspectionapp.utils;

import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

public class RfidPropertyToCheckThatMapper {

    private RfidPropertyToCheckThatMapper() {}

    /**
     * For example "Safety.Helmet=Tags.RFID" gives checkThatGroup Safety, checkThat Helmet,
     * propertyGroup Tags and propertyName RFID; anything other than exactly one "=" leaves all
     * four null.
     */
    private static FieldMapper parceRfidFieldMapping(String mapping) {
        String[] mapArray = mapping.split("=");

        String[] list, properties;

        if (mapArray.length == 2) {
            list = PropertyGroupNameParcer.parce(mapArray[0]);
            properties = PropertyGroupNameParcer.parce(mapArray[1]);
        }
        else {
            list = new String[2];
            properties = new String[2];
        }

        return new FieldMapper(list[0], list[1], properties[0], properties[1]);
    }

    public static void updateCheckListNote(EquipmentChecklist equipmentChecklist, String mapping) {
        FieldMapper mp = parceRfidFieldMapping(mapping);

        EquipmentChecklist eq = equipmentChecklist;
        // Null and empty are treated as equal on both sides, so a mapping without a group matches
        // a checklist item whose group is null or empty.
        if(   eq != null
            && StringUtils.nullToEmpty(eq.getChecklist().getGroup()).equals(StringUtils.nullToEmpty(mp.checkThatGroup))
            && StringUtils.nullToEmpty(eq.getChecklist().getCheckThat()).equals(StringUtils.nullToEmpty(mp.checkThat)) ) {
            IProperty<Equipment> property = ManagerFactory.getEquipmentPropertyManager()
                    .getFirstByOwnerIdNameAndGroup(
                            eq.getEquipment().getId(),
                            mp.propertyName,
                            mp.propertyGroup);

            // The returned property's group and name are compared again, with null taken as empty,
            // before its value replaces the note; the note is left unchanged otherwise.
            if(   property != null
                && StringUtils.nullToEmpty(property.getGroup()).equals(StringUtils.nullToEmpty(mp.propertyGroup))
                && StringUtils.nullToEmpty(property.getName()).equals(StringUtils.nullToEmpty(mp.propertyName)) ) {
                eq.setNote(property.getValue());
            }
        }
    }

    private static class FieldMapper {
        public final String checkThatGroup;
        public final String checkThat;
        public final String propertyGroup;
        public final String propertyName;

        public FieldMapper(String listName, String checkThat, String propertyGroup, String propertyName) {
            this.checkThatGroup = listName;
            this.checkThat = checkThat;
            this.propertyGroup = propertyGroup;
            this.propertyName = propertyName;
        }
    }
}

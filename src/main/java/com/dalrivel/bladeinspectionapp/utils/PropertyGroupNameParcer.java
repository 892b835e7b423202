/*
 * Splits a dotted "group.name" string into its group and name parts, and builds such a string back
 * from its two parts.
 */
package com.dalrivel.bladeinspectionapp.utils;

public class PropertyGroupNameParcer {

    private PropertyGroupNameParcer() {}

    /**
     * Returns [group, name]; for example "Tags.RFID" gives ["Tags", "RFID"], "RFID" gives [null,
     * "RFID"], and three or more parts give [null, null].
     */
    public static String[] parce(String groupName) {
        String[] groupNameArray = groupName.split("\\.");
        String[] result = new String[2];
        if (groupNameArray.length == 1) {
            result[1] = groupNameArray[0].trim();
        }
        else if  (groupNameArray.length == 2) {
            result[0] = groupNameArray[0].trim();
            result[1] = groupNameArray[1].trim();
        }
        return result;
    }

    /**
     * A null group gives just the name; a null name becomes "".
     */
    public static String map(String group, String name) {
        if (group == null)
            return StringUtils.nullToEmpty(name);
        else
            return group + "." + StringUtils.nullToEmpty(name);
    }

    public static final class MappedProperty {
        private String group;
        private String name;
    }
}

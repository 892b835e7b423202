/*
 * Fills "${...}" placeholders in text with property values from the database, and tells whether a
 * text refers to a given property. parseCheckThat finds the placeholders, getSplittedResult splits
 * each into type, optional group and name, and getMappedProperty resolves them. Type "this" reads
 * the equipment's own properties. "fitting1", "fitting2" and "hose" pick a group key from the app
 * state, then read properties of the matching material in the equipment material's bill of
 * materials. The class holds no state and cannot be instantiated.
 */
package com.dalrivel.bladeinspectionapp.utils;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.MaterialBomItem;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckThatParser {
    private static final String PROPERTY_THIS_KEYWORD = "this";
    private static final String PROPERTY_FITTING1_KEYWORD = "fitting1";
    private static final String PROPERTY_FITTING2_KEYWORD = "fitting2";
    private static final String PROPERTY_HOSE_KEYWORD = "hose";

    private CheckThatParser() {

    }

    /**
     * The match is non-greedy, so "${a.b} and ${c.d}" yields two tokens, each still wrapped in
     * "${" and "}". A text with no placeholders gives an empty list.
     */
    private static List<String> parseCheckThat(String text) {
        Matcher matcher = Pattern.compile("\\$\\{.*?\\}").matcher(text);
        List<String> results = new ArrayList<>();
        while (matcher.find()) {
            results.add(matcher.group());
        }
        return results;
    }

    /**
     * Strips the two-character "${" and the closing "}", then splits on dots. "${this.color}"
     * gives type "this" and name "color", and "${hose.spec.length}" gives type "hose", group
     * "spec" and name "length". Any other count of parts leaves all three fields null.
     */
    private static CheckThatParser.PropertyBinder getSplittedResult(String result) {
        CheckThatParser.PropertyBinder propBinder = new CheckThatParser.PropertyBinder();
        String[] split = result.substring(2, result.length() - 1).split("\\.");
        if (split.length == 2) {
            propBinder.setType(split[0]);
            propBinder.setName(split[1]);
        } else {
            if (split.length == 3) {
                propBinder.setType(split[0]);
                propBinder.setName(split[2]);
                propBinder.setGroup(split[1]);
            }
        }
        return propBinder;
    }

    /**
     * True as soon as any "this" placeholder has the property's group and name. A null on either
     * side counts as empty, so "${this.color}" matches a property named "color" with no group. A
     * null property gives false.
     */
    public static boolean hasBindedProperty(String text, IProperty<?> property) {
        if(property != null) {
            for (String result : parseCheckThat(text)) {
                PropertyBinder binder = getSplittedResult(result);
                if (PROPERTY_THIS_KEYWORD.equals(binder.getType()) &&
                        StringUtils.nullToEmpty(property.getGroup()).equals(StringUtils.nullToEmpty(binder.getGroup())) &&
                        StringUtils.nullToEmpty(property.getName()).equals(StringUtils.nullToEmpty(binder.getName()))
                ) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String format(Equipment equipment, String text) {
        // Each placeholder is resolved against the text as it currently stands. String.replace
        // swaps every occurrence of that token at once. Tokens that cannot be split or resolved
        // stay in the text unchanged, and a null property value becomes an empty string.
        for (String result : parseCheckThat(text)) {
            PropertyBinder splittedResult = getSplittedResult(result);
            if (splittedResult.getType() != null && splittedResult.getName() != null) {
                IProperty<?> property = getMappedProperty(equipment, splittedResult.getType(), splittedResult.getGroup(), splittedResult.getName());
                if (property != null) {
                    text = text.replace(result, StringUtils.nullToEmpty(property.getValue()));
                }
            }
        }
        return text;
    }

    /**
     * Returns null when nothing matches. type must be non-null, which format checks before
     * calling.
     */
    private static IProperty<?> getMappedProperty(Equipment equipment, String type, String group, String propertyName) {
        IProperty<?> property = null;
        String endColor = null;

        if (type.equals(PROPERTY_THIS_KEYWORD)) {
            property = ManagerFactory.getEquipmentPropertyManager()
                    .getFirstByOwnerIdNameAndGroup(equipment.getId(), propertyName, group);
        } else {
            // Without a material no bill-of-materials lookup runs, so every type other than "this"
            // resolves to null.
            if (equipment.getMaterial() != null) {
                switch (type) {
                    case PROPERTY_FITTING1_KEYWORD:
                        endColor = App.getInstance().getState().getGroupEndOne();
                        break;
                    case PROPERTY_FITTING2_KEYWORD:
                        endColor = App.getInstance().getState().getGroupEndTwo();
                        break;
                    case PROPERTY_HOSE_KEYWORD:
                        endColor = App.getInstance().getState().getGroupHose();
                        break;
                }
                // endColor is the group key chosen above. The BOM item for that key under the
                // equipment's material leads to the material whose properties are searched.
                MaterialBomItem bomItem = ManagerFactory.getMaterialBomManager().
                        getByOwnerIdAndGroupType(equipment.getMaterial().getId(), endColor);
                if (bomItem != null && bomItem.getMaterial() != null) {
                    property = ManagerFactory.getMaterialPropertyManager()
                            .getFirstByOwnerIdNameAndGroup(bomItem.getMaterial().getId(), propertyName, group);
                }
            }
        }
        return property;
    }

    private static class PropertyBinder {
        private String type;
        private String name;
        private String group;

        public PropertyBinder() {
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGroup() {
            return this.group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

/*
 * Contract for a named, grouped property with a value, unit, option list, check Status and
 * conflict flag, owned by an IEntityObject and carrying a base change id for server sync. The
 * nested enums name well-known properties (Dynamic and System) and the check statuses, whose
 * labels and colors resolve through the application's resources only when asked for.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public interface IProperty<O extends IEntityObject> extends IServerEntity {

    public static final String FIELD_MIDDLE_SERVER_ID = "basePropertyMiddleServerId";
    public static final String FIELD_BASE_PROPERTY_CHANGE_ID = "basePropertyChangeId";
    public static final String FIELD_PROPERTY_GROUP = "propertyGroup";
    public static final String FIELD_PROPERTY_NAME = "propertyName";
    public static final String FIELD_PROPERTY_VALUE = "propertyValue";
    public static final String FIELD_PROPERTY_UNIT = "propertyUnit";
    public static final String FIELD_OPTIONS = "options";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_UPDATE_DATE = "updateDate";
    public static final String FIELD_CONFLICT = "conflict";
    public static final String FIELD_OWNER_ID = "ownerId";

    /**
     * Orders properties by ascending getId(). A null id on the left-hand side throws
     * NullPointerException, so only properties with ids set can be sorted with it.
     */
    public static final Comparator<IProperty<?>> PROPERTY_ID_COMPARATOR = (lhs, rhs) -> lhs.getId().compareTo(rhs.getId());

    /**
     * Each constant pairs a property name with its group name: for example,
     * MATERIAL_APP_REQUESTED_QUANTITY is "Requested Quantity" in the group "Data".
     */
    public enum Dynamic {
        MATERIAL_APP_USER_ID("UserId", "Data"),
        MATERIAL_APP_STOCK_TO_ID("Stock To ID", "Data"),
        MATERIAL_APP_STOCK_FROM_ID("Stock From ID", "Data"),
        MATERIAL_APP_MATERIAL_EXTERNAL_ID("Material External ID", "Data"),
        MATERIAL_APP_REQUESTED_QUANTITY("Requested Quantity", "Data"),

        CERTIFICATE_APP_LABEL_PROPERTY("Label", "Temporary Label"),
        CERTIFICATE_APP_CERTIFICATE_ORDER_ID("Certificate Order ID", "General"),
        CERTIFICATE_APP_ORDER_NUMBER("Order No.", "Order data"),
        CERTIFICATE_APP_ORDER_DATE("Order Date", "Order data");

        private String name;
        private String group;

        Dynamic(String name, String group) {
            this.name = name;
            this.group = group;
        }

        public String getName() {
            return name;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }

    /**
     * getName returns the string as written, which for NAME is "Name" while name() gives "NAME".
     * Comparisons against stored property names therefore need getName.
     */
    public enum System {
        TAG("TAG"),
        NAME("Name"),
        PATH("PATH"),
        META_NAME("META_NAME"),
        MANUFACTURER("MANUFACTURER"),
        NOUN_AND_MODIFIER("NOUN_AND_MODIFIER");

        private String name;

        System(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Each status holds three Android resource ids. ACCEPTABLE and NOT_ACCEPTABLE reuse the PASSED
     * and FAILED icons, and WRONG_TAG reuses NOT_AVAILABLE's icon.
     */
    public enum Status {
        NOT_CHECKED(R.string.property_status_not_checked, R.color.black, R.drawable.ic_status_not_checked),
        PASSED(R.string.property_status_passed, R.color.black, R.drawable.ic_status_passed),
        FAILED(R.string.property_status_failed, R.color.black, R.drawable.ic_status_failed),
        NOT_APPLICABLE(R.string.property_status_not_applicable, R.color.black, R.drawable.ic_status_not_applicable),
        NOT_AVAILABLE(R.string.property_status_not_available, R.color.black, R.drawable.ic_status_not_available),
        NO_ACCESS(R.string.property_status_no_access, R.color.black, R.drawable.ic_status_no_access),
        ACCEPTABLE(R.string.property_status_acceptable, R.color.black, R.drawable.ic_status_passed),
        NOT_ACCEPTABLE(R.string.property_status_not_acceptable, R.color.black, R.drawable.ic_status_failed),

        WRONG_TAG(R.string.property_status_wrong_tag, R.color.black, R.drawable.ic_status_not_available);



        private int descriptionResId;
        private int color;
        private int drawableResId;

        Status(int descriptionResId, int color, int drawableResId) {
            this.descriptionResId = descriptionResId;
            this.color = color;
            this.drawableResId = drawableResId;
        }

        /**
         * Resolves the color resource through App.getInstance() on every call and returns the
         * color value rather than the resource id, so the application instance must exist.
         */
        public int getColor() {
            return App.getInstance().getResources().getColor(color);
        }

        /**
         * Looks the string up at call time, so the text follows the resources active when it is
         * called.
         */
        public String getDescription() {
            return App.getInstance().getString(descriptionResId);
        }

        /**
         * Unlike the other two getters, this returns the raw drawable resource id for the caller
         * to load.
         */
        public int getDrawableId() {
            return drawableResId;
        }
    }

    String getName();

    void setName(String name);

    String getValue();

    void setValue(String value);

    String getGroup();

    void setGroup(String group);

    String getUnit();

    void setUnit(String unit);

    String getOptions();

    void setOptions(String options);

    boolean isSystem();

    O getOwner();

    void setOwner(O owner);

    Status getStatus();

    void setStatus(Status status);

    boolean isEquipmentLevel();

    void setEquipmentLevel(boolean equipmentLevel);

    String getGroupNameValue();

    List<String> getOptionsList();

    Date getUpdateDate();

    void setUpdateDate(Date updateDate);

    boolean isConflict();

    void setConflict(boolean conflict);

    Integer getBaseChangeId();

    void setBaseChangeId(Integer changeId);

}

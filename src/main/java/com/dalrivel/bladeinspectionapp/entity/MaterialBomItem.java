/*
 * Persists one bill-of-materials line that links an owner Material to a component Material, tagged
 * with a group string and a middle-server id. The nested enum turns a stored group string into a
 * short display label. It does this by comparing the string with the group values held in the
 * application State, so the labels follow whatever those State values are at call time.
 */
package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.dao.entity.object.MaterialBomDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "material_bom", daoClass = MaterialBomDaoImpl.class)
public class MaterialBomItem implements IServerEntity {

    /**
     * Labels for the three groups a BOM line can belong to; each constant keeps its padded label
     * text.
     */
    public enum MaterialBomItemGroupType {
        HOSE(" H "), END_1(" 1 "), END_2(" 2 ");

        private String icon;

        private MaterialBomItemGroupType(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Compares groupType with the State's hose, end-one and end-two values in that order and
         * returns the label of the first match, so if two State values are equal the earlier check
         * wins. Null or unmatched input yields an empty string rather than null.
         */
        public static String getIcon(String groupType) {

            State state = App.getInstance().getState();

            if (groupType != null && groupType.equals(state.getGroupHose())) {
                return HOSE.getIcon();
            }

            if (groupType != null && groupType.equals(state.getGroupEndOne())) {
                return END_1.getIcon();
            }

            if (groupType != null && groupType.equals(state.getGroupEndTwo())) {
                return END_2.getIcon();
            }

            return "";
        }
    }

    public static final String FIELD_ID = "id";
    public static final String FIELD_OWNER_ID = "ownerId";
    public static final String FIELD_MATERIAL = "materialId";
    public static final String FIELD_GROUP = "group";
    public static final String FIELD_MIDDLE_SERVER_ID = "middleServerId";

    @DatabaseField(columnName = FIELD_MIDDLE_SERVER_ID)
    private Integer middleServerId;

    /**
     * Only the component's id is stored; without foreignAutoRefresh, a row read by query holds a
     * Material with just its id set until it is refreshed.
     */
    @DatabaseField(columnName = FIELD_MATERIAL, foreign = true)
    private Material material;

    @DatabaseField(columnName = FIELD_GROUP)
    private String group;

    @DatabaseField(generatedId = true)
    protected Integer id;

    @DatabaseField(columnName = FIELD_OWNER_ID, foreign = true)
    private Material owner;

    @DatabaseField(columnName = "deleted")
    private boolean deleted;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public Integer getMiddleServerId() {
        return middleServerId;
    }

    @Override
    public void setMiddleServerId(Integer middleServerId) {
        this.middleServerId = middleServerId;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public Material getOwner() {
        return owner;
    }

    public void setOwner(Material owner) {
        this.owner = owner;
    }

    @Override
    public Integer getId() {
        return id;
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
     * Delegates to the owner, so owner must be set; a null owner throws NullPointerException.
     */
    @Override
    public Report getReport() {
        return owner.getReport();
    }

}

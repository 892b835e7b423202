/*
 * Maps one row of the "material" table through ORMLite. Instead of a report column, a material
 * links to reports through MaterialReport rows, added by setReport and held in a lazy collection.
 * getReport ignores those links and returns the report held in the app-wide state. The same app
 * state supplies lists of meta names; these classify the material as a hose assembly, hose or
 * fitting, and that choice picks its icon. The check counters of IEntityObject are not supported
 * and throw.
 */
package com.dalrivel.bladeinspectionapp.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.entity.object.MaterialDaoImpl;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.OrmLiteUtils;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@DatabaseTable(daoClass = MaterialDaoImpl.class, tableName = "material")
public final class Material implements IEntityObject {
    /**
     * Query key for the "metaName" column; it must match the columnName below.
     */
    public static final String FIELD_META_NAME = "metaName";

    /**
     * Log tag used when creating the report collection fails.
     */
    private static final String TAG = "Material";

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "middleServerId")
    private Integer middleServerId;
    @DatabaseField(columnName = "externalId")
    private Integer kbId;
    @DatabaseField(columnName = "deleted")
    private boolean deleted;
    @DatabaseField(columnName = "metaName")
    private String metaName;
    @DatabaseField(columnName = "creationDate")
    private Date creationDate;
    @DatabaseField(columnName = "updateDate")
    private Date updateDate;
    @DatabaseField(columnName = "createdBy")
    private String createdBy;
    @DatabaseField(columnName = "updatedBy")
    private String updatedBy;
    @DatabaseField
    private int state;
    @ForeignCollectionField(eager = false)
    private ForeignCollection<MaterialProperty> properties;
    @ForeignCollectionField(eager = false)
    private ForeignCollection<MaterialAttachment> photos;
    @ForeignCollectionField(eager = false)
    private ForeignCollection<MaterialBomItem> materialBom;
    /**
     * The name "reportId" is also the key that getReports passes to getEmptyForeignCollection, so
     * the two strings must stay the same.
     */
    @ForeignCollectionField(eager = false, columnName = "reportId")
    private ForeignCollection<MaterialReport> reports;

    public Material() {
    }

    /**
     * For a new object reports is still null, so setReport goes through getReports, which first
     * creates an empty collection from the DAO.
     */
    public Material(Report report) {
        setReport(report);
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Integer getKbId() {
        return kbId;
    }

    @Override
    public void setExternalId(Integer kbId) {
        this.kbId = kbId;
    }

    @Override
    public List<MaterialProperty> getProperties() {
        return OrmLiteUtils.toList(properties);
    }

    @Override
    public Report getReport() {
        // Returns the report in App's current state, not one linked through reports, so after
        // setReport(x) this can return a report other than x.
        return App.getInstance().getState().getReport();
    }

    @Override
    public void setReport(Report report) {
        // Adding to an ORMLite foreign collection creates the item's row through its DAO; there is
        // no check for duplicates, so calling this twice with the same report adds two
        // MaterialReport rows.
        getReports().add(new MaterialReport(report, this));
    }

    @Override
    public Integer getMiddleServerId() {
        return middleServerId;
    }

    @Override
    public void setMiddleServerId(Integer middleServerId) {
        this.middleServerId = middleServerId;
    }

    public List<MaterialBomItem> getMaterialBom() {
        return OrmLiteUtils.toList(materialBom);
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public boolean isEditable() {
        return !isDeleted();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
                id,
                middleServerId
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof Material) {
            Material material = (Material) o;
            // Equal when the ids are both null or equal and the middleServerIds are both null or
            // equal. For example, (3, null) against (3, 9) is unequal, because the other side's 9
            // does not equal this side's null.
            return !(((material.getId() == null && getId() != null) || (material.getId() != null && !material.getId().equals(getId())))
                    || ((material.getMiddleServerId() == null && getMiddleServerId() != null) ||
                    (material.getMiddleServerId() != null && !material.getMiddleServerId().equals(getMiddleServerId()))));
        }
        return false;
    }

    public String getMetaName() {
        return metaName;
    }

    public void setMetaName(String metaName) {
        this.metaName = metaName;
    }

    /**
     * A null metaName never matches. Matching uses case-sensitive String.equals over the array in
     * order, and with metaName set, a null array throws NullPointerException in the for loop.
     */
    private boolean isTargetMeta(String[] metaNames) {
        if (metaName != null) {
            for (String name : metaNames) {
                if (metaName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isHoseAssembly() {
        // Each of these three checks reads its list of names from App's current state at every
        // call, so the result can change if that state is replaced.
        return isTargetMeta(App.getInstance().getState().getMetaHoseAssambly());
    }

    public boolean isHose() {
        return isTargetMeta(App.getInstance().getState().getMetaHose());
    }

    public boolean isFitting() {
        return isTargetMeta(App.getInstance().getState().getMetaFitting());
    }

    public String getIcon() {
        // The order sets priority: a name found in more than one list gets the hose assembly icon
        // first, then hose, then fitting; with no match the result is the empty string.
        if (isHoseAssembly()) {
            return MaterialMetaName.HOSE_ASSEMBLY.getIcon();
        }

        if (isHose()) {
            return MaterialMetaName.HOSE.getIcon();
        }

        if (isFitting()) {
            return MaterialMetaName.FITTING.getIcon();
        }

        return "";
    }

    @Override
    public long getPhotoQuantity() {
        // Keyed by the generated id, which is null before the material is created in the database.
        return ManagerFactory.getMaterialAttachmentManager().getPhotoQuantity(getId());
    }

    @Override
    public long getDocumentQuantity() {
        return ManagerFactory.getMaterialAttachmentManager().getDocumetnQuantity(getId());
    }

    @Override
    public long getDrawingQuantity() {
        return ManagerFactory.getMaterialAttachmentManager().getDrawingQuantity(getId());
    }

    @Override
    public List<MaterialAttachment> getPhotos() {
        return OrmLiteUtils.toList(photos);
    }

    @Override
    public Integer getCheckTotal() {
        // Any call through IEntityObject to the four check-counter methods on a Material throws
        // UnsupportedOperationException, so callers must know the entity type before using them.
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public void setCheckTotal(Integer checkTotal) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public Integer getCheckCompleted() {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public void setCheckCompleted(Integer checkCompleted) {
        throw new UnsupportedOperationException("Not supported!");
    }

    @Override
    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public Date getUpdateDate() {
        return updateDate;
    }

    @Override
    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String getCreatedBy() {
        return createdBy;
    }

    @Override
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public String getUpdatedBy() {
        return updatedBy;
    }

    @Override
    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    @Override
    public State getState() {
        // Same int-to-State round trip as in Location; setState(null) throws NullPointerException.
        return State.formId(state);
    }

    @Override
    public void setState(State state) {
        this.state = state.getId();
    }

    public ForeignCollection<MaterialReport> getReports() {
        // ORMLite injects the collection when a Material is loaded from a DAO; one built with new
        // has none, so an empty one bound to "reportId" is created on first use.
        if (reports == null) {
            try {
                reports = DaoFactory.getMaterialDao().getEmptyForeignCollection("reportId");
            } catch (SQLException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                // The SQLException is logged with its stack trace and then rethrown as an
                // unchecked IllegalStateException, so callers of setReport need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return reports;
    }

    /**
     * Short text icons, each a single letter padded with one space on each side, chosen by
     * getIcon.
     */
    public enum MaterialMetaName {
        HOSE_ASSEMBLY(" A "),
        HOSE(" H "),
        FITTING(" F ");
        private String icon;

        MaterialMetaName(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }
    }
}

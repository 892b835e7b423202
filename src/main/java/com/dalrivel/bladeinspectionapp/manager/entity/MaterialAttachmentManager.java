/*
 * Finds material photo attachments due for upload and wires the inherited attachment handling to
 * the material photo DAO and its deletion-flag change DAO.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.MaterialPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Material;
import com.dalrivel.bladeinspectionapp.entity.MaterialAttachment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.MaterialAttachmentDeletionFlagChange;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MaterialAttachmentManager extends AbstractAttachmentManager<Material> {

    @Override
    public MaterialPhotoDaoImpl getEntityDao() {
        return DaoFactory.getMaterialPhotoDao();
    }

    @Override
    protected ChangeDao<MaterialAttachment, MaterialAttachmentDeletionFlagChange> getChangeDao() {
        return DaoFactory.getMaterialPhotoChangeDao();
    }

    /**
     * These queries have no join, so they match non-deleted photo attachments across the whole
     * material photo table. Rows with middleServerId -1 come first, then rows with no
     * middleServerId; other values are left out. A failure in either query is logged and rethrown.
     */
    @Override
    public List<MaterialAttachment> getPhotoToUpload(Report report) {
        List<MaterialAttachment> result = new ArrayList<>();
        try {
            List<MaterialAttachment> alreadySent = getEntityDao().queryBuilder()
                    .where().eq("type", IAttachment.Type.PHOTO).and().eq("deleted", false).and().eq("middleServerId", -1).query();
            if (alreadySent != null) {
                result.addAll(alreadySent);
            }

        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }

        try {
            // isNull is required here because equality with null matches nothing in SQL.
            List<MaterialAttachment> notSentYet = getEntityDao().queryBuilder()
                    .where().eq("type", IAttachment.Type.PHOTO).and().eq("deleted", false).and().isNull("middleServerId").query();
            if (notSentYet != null) {
                result.addAll(notSentYet);
            }
            return result;
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}

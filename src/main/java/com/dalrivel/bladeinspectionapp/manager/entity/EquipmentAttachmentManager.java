/*
 * Supplies the DAO and change DAO for equipment attachments and gathers a report's equipment
 * photos for upload. Two queries collect non-deleted PHOTO attachments whose equipment belongs to
 * the report: first those with middleServerId -1, then those with it null, appended in that order.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.EquipmentPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentAttachment;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentAttachmentDeletionFlagChange;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EquipmentAttachmentManager extends AbstractAttachmentManager<Equipment>{

    @Override
    public EquipmentPhotoDaoImpl getEntityDao() {
        return DaoFactory.getEquipmentPhotoDao();
    }

    @Override
    protected ChangeDao<EquipmentAttachment, EquipmentAttachmentDeletionFlagChange> getChangeDao() {
        return DaoFactory.getEquipmentPhotoChangeDao();
    }

    @Override
    public List<EquipmentAttachment> getPhotoToUpload(Report report) {
        List<EquipmentAttachment> photos = new ArrayList<>();
        try {
            QueryBuilder<Equipment, Integer> qb1 = DaoFactory.getEquipmentDao().queryBuilder();
            // Joining this builder restricts attachments to those whose equipment row carries the
            // report's id.
            qb1.where().eq("reportId", report.getId());
            List<EquipmentAttachment> equipPhotos = getEntityDao().queryBuilder().join(qb1)
                    .where()
                        .eq("type", IAttachment.Type.PHOTO)
                    .and()
                        .eq("deleted", false)
                    .and()
                        .eq("middleServerId", -1)
                    .query();
            if (equipPhotos != null) {
                photos.addAll(equipPhotos);
            }
        } catch (SQLException e) {
            // A failure of the -1 query is only logged; the null query still runs and its rows are
            // returned alone.
            Log.e(tag, Log.getStackTraceString(e));
        }
        try {
            QueryBuilder<Equipment, Integer> qb1 = DaoFactory.getEquipmentDao().queryBuilder();
            qb1.where().eq("reportId", report.getId());
            // A second query is needed because SQL equality never matches NULL, so the eq test
            // above cannot cover both cases.
            List<EquipmentAttachment> equipPhotos = getEntityDao().queryBuilder().join(qb1)
                    .where()
                        .eq("type", IAttachment.Type.PHOTO)
                    .and()
                        .eq("deleted", false)
                    .and()
                        .isNull("middleServerId")
                    .query();
            if (equipPhotos != null) {
                photos.addAll(equipPhotos);
            }
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            // Unlike the first query, a failure here is rethrown, so the caller gets no partial
            // list.
            throw new IllegalStateException(e);
        }
        return photos;
    }
}

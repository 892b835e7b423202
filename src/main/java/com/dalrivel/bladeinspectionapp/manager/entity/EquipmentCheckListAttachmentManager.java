/*
 * Supplies the DAOs for equipment checklist attachments and gathers a report's checklist photos
 * for upload. Attachments reach the report through two joins, attachment to checklist to
 * equipment, and the report filter sits on the equipment builder. As with equipment photos,
 * non-deleted PHOTO rows with middleServerId -1 are collected first and those with it null are
 * appended after them.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.EquipmentCheckListPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAttachment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentChecklistAttachmentDeletionFlagChange;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EquipmentCheckListAttachmentManager extends AbstractAttachmentManager<EquipmentChecklist> {

    @Override
    public EquipmentCheckListPhotoDaoImpl getEntityDao() {
        return DaoFactory.getEquipmentCheckListPhotoDao();
    }

    @Override
    protected ChangeDao<EquipmentCheckListAttachment, EquipmentChecklistAttachmentDeletionFlagChange> getChangeDao() {
        return DaoFactory.getEquipmentCheckListPhotoChangeDao();
    }

    @Override
    public List<EquipmentCheckListAttachment> getPhotoToUpload(Report report) {
        List<EquipmentCheckListAttachment> photos = new ArrayList<>();
        try {
            QueryBuilder<Equipment, Integer> qb1 = DaoFactory.getEquipmentDao().queryBuilder();
            qb1.where().eq("reportId", report.getId());
            // The checklist builder has no condition of its own; joining it with the equipment
            // builder limits checklists to the report's equipment, and joining that into the
            // attachment query limits the attachments in turn.
            QueryBuilder<EquipmentChecklist, Integer> qb2 = DaoFactory.getEquipmentCheckListDao().queryBuilder();
            List<EquipmentCheckListAttachment> checkListPhotos = getEntityDao().queryBuilder().join(qb2.join(qb1))
                    .where()
                        .eq("type", IAttachment.Type.PHOTO)
                    .and()
                        .eq("deleted", false)
                    .and()
                        .eq("middleServerId", -1)
                    .query();
            if (checkListPhotos != null) {
                photos.addAll(checkListPhotos);
            }
        } catch (SQLException e) {
            // An error in the -1 query is only logged, so the method may return just the photos
            // with a null middleServerId.
            Log.e(tag, Log.getStackTraceString(e));
        }
        try {
            QueryBuilder<Equipment, Integer> qb1 = DaoFactory.getEquipmentDao().queryBuilder();
            qb1.where().eq("reportId", report.getId());
            QueryBuilder<EquipmentChecklist, Integer> qb2 = DaoFactory.getEquipmentCheckListDao().queryBuilder();
            // isNull is used because an equality test against NULL never matches in SQL.
            List<EquipmentCheckListAttachment> checkListPhotos = getEntityDao().queryBuilder().join(qb2.join(qb1))
                    .where()
                        .eq("type", IAttachment.Type.PHOTO)
                    .and()
                        .eq("deleted", false)
                    .and()
                        .isNull("middleServerId")
                    .query();
            if (checkListPhotos != null) {
                photos.addAll(checkListPhotos);
            }
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            // This failure is rethrown, discarding any photos already gathered by the first query.
            throw new IllegalStateException(e);
        }
        return photos;
    }

}

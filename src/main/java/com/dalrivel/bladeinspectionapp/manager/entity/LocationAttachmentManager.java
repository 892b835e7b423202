/*
 * Collects the photo attachments of one report's locations that are due for upload. The generic
 * attachment handling is inherited; this class binds it to the location photo DAO and its
 * deletion-flag change DAO. Its upload query joins attachments to locations through the report id.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.photo.LocationPhotoDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationAttachment;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.change.LocationAttachmentDeletionFlagChange;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LocationAttachmentManager extends AbstractAttachmentManager<com.dalrivel.bladeinspectionapp.entity.Location> {

    @Override
    public LocationPhotoDaoImpl getEntityDao() {
        return DaoFactory.getLocationPhotoDao();
    }

    @Override
    protected ChangeDao<LocationAttachment, LocationAttachmentDeletionFlagChange> getChangeDao() {
        return DaoFactory.getLocationPhotoChangeDao();
    }

    @Override
    public List<LocationAttachment> getPhotoToUpload(Report report) {
        List<LocationAttachment> result = new ArrayList<>();
        try {
            // Each of the two queries builds its own location sub-query limited to the report. The
            // join keeps only attachments whose location belongs to that report.
            QueryBuilder<Location, Integer> innerQuery = DaoFactory.getLocationDao().queryBuilder();
            innerQuery.where().eq("reportId", report.getId());
            List<LocationAttachment> alreadySent = getEntityDao().queryBuilder()
                    .join(innerQuery)
                    .where()
                    .eq("type", IAttachment.Type.PHOTO).and()
                    .eq("deleted", false)
                    .and()
                    .eq("middleServerId", -1)
                    .query();
            // Rows whose middleServerId is -1 are added first. If this query fails, the error is
            // only logged and the method still runs the second query.
            if (alreadySent != null) {
                result.addAll(alreadySent);
            }

        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
        }
        try {
            QueryBuilder<Location, Integer> innerQuery = DaoFactory.getLocationDao().queryBuilder();
            innerQuery.where().eq("reportId", report.getId());
            // isNull is needed for this group because an equality test against null matches no
            // rows in SQL. Rows with any other middleServerId value end up in neither list.
            List<LocationAttachment> notSentYet = getEntityDao().queryBuilder()
                    .join(innerQuery)
                    .where()
                    .eq("type", IAttachment.Type.PHOTO).and()
                    .eq("deleted", false)
                    .and()
                    .isNull("middleServerId")
                    .query();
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

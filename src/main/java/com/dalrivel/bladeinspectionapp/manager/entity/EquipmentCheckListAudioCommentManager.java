/*
 * Manages audio comments attached to equipment checklists: creating comments for downloaded audio
 * files without change tracking, listing a checklist's live comments, deleting their audio files
 * and copying comments with their audio to another checklist. Copies are saved with tracking, so
 * they record a change and flag the report, while comments built from a middle-server id are
 * written straight through the DAO and record nothing.
 */
package com.dalrivel.bladeinspectionapp.manager.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.dao.entity.object.EquipmentCheckListAudioCommentDaoImpl;
import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAudioComment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.change.EquipmentCheckListAudioCommentChange;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class EquipmentCheckListAudioCommentManager extends ChangedEntityManager<EquipmentCheckListAudioComment> {

    @Override
    public EquipmentCheckListAudioCommentDaoImpl getEntityDao() {
        return DaoFactory.getEquipmentCheckListAudioCommentDao();
    }

    @Override
    protected ChangeDao<EquipmentCheckListAudioComment, EquipmentCheckListAudioCommentChange> getChangeDao() {
        return DaoFactory.getEquipmentCheckListAudioCommentChangeDao();
    }

    /**
     * The row is created with the DAO directly, bypassing saveWithTracking, so no change is
     * recorded and no report is flagged.
     */
    public EquipmentCheckListAudioComment createNewInstanceWithOutChanges(Integer middleServerId, String path) {
        EquipmentCheckListAudioComment comment = createNewInstance();
        comment.setMiddleServerId(middleServerId);
        comment.setUri(path);
        // The name takes the text between the last slash and the last underscore of path; for
        // example "/audio/42_rec.3gp" gives "Comment 42". A path whose last underscore comes
        // before its last slash makes subSequence throw before anything is saved.
        String audioId = path.subSequence(path.lastIndexOf("/") + 1, path.lastIndexOf("_")).toString();
        comment.setName("Comment " + audioId);
        try {
            getEntityDao().create(comment);
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return comment;
    }

    /**
     * Comments marked deleted are left out.
     */
    public List<EquipmentCheckListAudioComment> getByOwnerId(Integer ownerId) {
        List<EquipmentCheckListAudioComment> entities;
        QueryBuilder<EquipmentCheckListAudioComment, Integer> qb = getEntityDao().queryBuilder();
        try {
            entities = qb
                    .where()
                    .eq("ownerId", ownerId)
                    .and().eq("deleted", false)
                    .query();
        } catch (SQLException e) {
            Log.e(tag, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
        return entities;
    }

    /**
     * Only the files are removed; the comment rows stay in the database.
     */
    public void deleteAudioFilesFilesFromStorage(List<EquipmentCheckListAudioComment> comments) {
        for (EquipmentCheckListAudioComment comment: comments) {
            deleteFileFromStarage(comment);
        }
    }

    private void deleteFileFromStarage(EquipmentCheckListAudioComment comment) {
        FileUtils.delete(comment.getUri());
    }

    /**
     * Each source comment gets a freshly named file holding a copy of its audio, and a new row
     * owned by the target. Saving with tracking records a change and flags the report for every
     * copy. Comments marked deleted are not copied, since getByOwnerId leaves them out.
     */
    public void copyAudioComments(EquipmentChecklist source, EquipmentChecklist target) {
        List<EquipmentCheckListAudioComment> audioCommentList = getByOwnerId(source.getId());
        for (EquipmentCheckListAudioComment entity: audioCommentList) {
            EquipmentCheckListAudioComment newEntity =  createNewInstance();
            newEntity.setName(entity.getName());
            newEntity.setOwner(target);
            // The copy gets a path from FileUtils instead of the source's uri, and the file is
            // copied before saving so the stored uri points at audio already written.
            String newUri = FileUtils.generateAudioFileFullName().getAbsolutePath();
            FileUtils.copy(new File(entity.getUri()), new File(newUri));
            newEntity.setUri(newUri);
            // This manager is not an object manager, so no date or user stamping happens; the
            // flagged report is the one in app state if set, otherwise the copy's own.
            saveWithTracking(newEntity);
        }

    }
}

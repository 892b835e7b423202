/*
 * An ORMLite data-access object for EquipmentCheckListAudioComment rows keyed by Integer ids;
 * every query, insert, update and delete comes from the base class.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.object;

import com.dalrivel.bladeinspectionapp.entity.EquipmentCheckListAudioComment;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class EquipmentCheckListAudioCommentDaoImpl extends BaseDaoImpl<EquipmentCheckListAudioComment, Integer> {

    public EquipmentCheckListAudioCommentDaoImpl(ConnectionSource connectionSource) throws SQLException {
        // The base class reads the table mapping from this class, and any setup error propagates
        // as SQLException.
        super(connectionSource, EquipmentCheckListAudioComment.class);
    }
}

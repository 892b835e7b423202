/*
 * Finds the first row whose middleServerId column equals an id, rethrowing any SQLException
 * unchecked.
 */
package com.dalrivel.bladeinspectionapp.dao.v2;

import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ServerEntityImpl<T extends IServerEntity> implements ServerEntityDao<T> {

    private final Dao<T, Integer> dao;

    public ServerEntityImpl(Dao<T, Integer> dao) {
        this.dao = dao;
    }

    @Override
    public T getByMiddleServerId(Integer id) {
        try {
            // Returns null when no row matches; with no orderBy, duplicate ids give whichever row
            // the database returns first.
            return dao.queryBuilder().where().eq("middleServerId", id).queryForFirst();
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }
}

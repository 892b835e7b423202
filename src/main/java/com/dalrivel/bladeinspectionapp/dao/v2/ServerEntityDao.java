/*
 * Declares one lookup that returns the T matched by an Integer middle-server id.
 */
package com.dalrivel.bladeinspectionapp.dao.v2;

import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;

public interface ServerEntityDao<T extends IServerEntity> {
    T getByMiddleServerId(Integer id);
}

/*
 * Marks an entity that carries a middle server id and names the column that stores it.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

import com.dalrivel.bladeinspectionapp.entity.IEntity;

public interface IServerEntity extends IEntity {

    String FIELD_MIDDLE_SERVER_ID = "middleServerId";

    Integer getMiddleServerId();

    void setMiddleServerId(Integer middleServerId);

}

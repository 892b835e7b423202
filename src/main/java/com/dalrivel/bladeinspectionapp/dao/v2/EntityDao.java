/*
 * Declares basic create, update, refresh, delete and lookup-by-Integer-id operations for one
 * entity type, plus access to ORMLite query and delete builders for statements the basic
 * operations cannot express.
 */
package com.dalrivel.bladeinspectionapp.dao.v2;

import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

public interface EntityDao<T extends IEntity> {
    void create(T entity);

    void createOrUpdate(T entity);

    void update(T entity);

    void refresh(T entity);

    void delete(T entity);

    T getById(Integer id);

    QueryBuilder<T, Integer> queryBuilder();

    DeleteBuilder<T, Integer> deleteBuilder();
}

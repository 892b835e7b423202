/*
 * Reads the distinct checklist type names recorded for a report, as a list or as an existence
 * check for one name, in the same way as the inspection type DAO.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.checklist;

import com.dalrivel.bladeinspectionapp.entity.ChecklistType;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ChecklistTypeDaoImpl extends BaseDaoImpl<ChecklistType, Integer> {

    public ChecklistTypeDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ChecklistType.class);
    }

    /**
     * Selects only the type column, distinct per report, and maps each entity to its type string.
     */
    public List<String> getByReportId(Integer reportId) {
        try {
            return CollectionsUtils.transform(queryBuilder().selectColumns("type").distinct().where()
                            .eq("reportId", reportId)
                            .query(),
                    ChecklistType::getType);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Yields name if the report has a type row with exactly that name, else null. A null name
     * returns null without querying, and SelectArg binds the name as a parameter.
     */
    public String getByReportIdAndName(Integer reportId, String name) {
        long count = 0;
        if (name != null) {
            try {
                count = queryBuilder().selectColumns("type").distinct()
                        .where()
                        .eq("reportId", reportId).and()
                        .eq("type", new SelectArg(name)).countOf();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return count == 0 ? null : name;
    }

}

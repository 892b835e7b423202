/*
 * Reads the distinct inspection type names recorded for a report, either as a full list or as a
 * check for one given name.
 */
package com.dalrivel.bladeinspectionapp.dao.entity.checklist;

import com.dalrivel.bladeinspectionapp.entity.ChecklistInspectionType;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ChecklistInspectionTypeDaoImpl extends BaseDaoImpl<ChecklistInspectionType, Integer> {

    public ChecklistInspectionTypeDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ChecklistInspectionType.class);
    }

    /**
     * Only the inspectionType column is selected, so the entities carry just that field before
     * being mapped to strings.
     */
    public List<String> getByReport(Integer reportId) {
        try {
            return CollectionsUtils.transform(queryBuilder().selectColumns("inspectionType")
                            .distinct().where()
                            .eq("reportId", reportId)
                            .query(),
                    ChecklistInspectionType::getInspectionType);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns name when the report has at least one row with that inspection type, otherwise null.
     * A null name also gives null and skips the query. SelectArg binds the name as a parameter.
     */
    public String getByReportAndName(Integer reportId, String name) {
        long count = 0;
        if (name != null) {
            try {
                count = queryBuilder().selectColumns("inspectionType").distinct()
                        .where()
                        .eq("reportId", reportId).and()
                        .eq("inspectionType", new SelectArg(name)).countOf();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return count == 0 ? null : name;
    }
}

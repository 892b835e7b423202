/*
 * Formats an entity's three ids under a header string taken from resources, for the ids rows of
 * the property lists.
 */
package com.dalrivel.bladeinspectionapp.ui.utils.properties;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;

import java.text.MessageFormat;

public class ObjectIdsFormatter {
    private ObjectIdsFormatter() { }

    /**
     * Each null id shows as n/a; the others use toString, so MessageFormat gets plain strings and
     * adds no digit grouping. Example: kbId 42, no middle-server id and id 7 give the header, a
     * newline, then (42 / n/a / 7).
     */
    protected static String format(IEntityObject object, int headerTextResId) {
        String kbId = (object.getKbId() == null) ? "n/a" : object.getKbId().toString();
        String middleserverId = (object.getMiddleServerId() == null) ? "n/a" : object.getMiddleServerId().toString();
        String id = (object.getId() == null) ? "n/a" : object.getId().toString();

        String format = MessageFormat.format("{0} \n ({1} / {2} / {3})",
                App.getInstance().getString(headerTextResId),
                kbId,
                middleserverId,
                id);
        return format;
    }
}

/*
 * Builds the title and summary text shown for an entity from its display-field configuration. Each
 * public getter loads its field list once from the display-field manager, using the entity's
 * report id, this manager's object type and the view type, and caches it until reset clears both
 * lists. getTextValue then walks the list in order and joins each field's value and suffix, taking
 * values from the property manager, the entity's ids or its check counts.
 */
package com.dalrivel.bladeinspectionapp.ui.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.entity.DisplayField;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractObjectManager;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DisplayConfigUtils<T extends IEntityObject> {

    private AbstractObjectManager<T> objectManager;
    private List<DisplayField> displayFieldsTitle;
    private List<DisplayField> displayFieldsSummary;

    public DisplayConfigUtils(AbstractObjectManager<T> objectManager) {
        this.objectManager = objectManager;
    }

    public String getTitleValue(final T entity) {
        final StringBuilder titleValue = new StringBuilder();
        // The first call fixes the list; later entities reuse it, even ones from another report,
        // until reset is called.
        updateTitleFields(entity);
        titleValue.append(getTextValue(displayFieldsTitle, entity));
        return titleValue.toString();
    }

    public String getSummaryValue(final T entity) {
        final StringBuilder summaryValue = new StringBuilder();
        updateSummaryFields(entity);
        summaryValue.append(getTextValue(displayFieldsSummary, entity));
        return summaryValue.toString();
    }

    private void updateTitleFields(T entity) {
        if (displayFieldsTitle == null) {
            displayFieldsTitle = ManagerFactory.getDisplayFieldManager()
                    .getByReportIdViewTypeAndObjectType(entity.getReport().getId(),
                            objectManager.getObjectType(),
                            DisplayField.ViewType.TITLE);
        }
    }

    private void updateSummaryFields(T entity) {
        if (displayFieldsSummary == null) {
            displayFieldsSummary = ManagerFactory.getDisplayFieldManager()
                    .getByReportIdViewTypeAndObjectType(entity.getReport().getId(),
                            objectManager.getObjectType(),
                            DisplayField.ViewType.SUMMARY);
        }
    }

    /**
     * The next title or summary call then queries the manager again, using that call's entity.
     */
    public void reset() {
        displayFieldsTitle = null;
        displayFieldsSummary = null;
    }

    private List<DisplayField> getFieldList(final List<DisplayField> providedList
            , Integer reportId, DisplayField.ViewType viewType) {
        return providedList == null ? ManagerFactory.getDisplayFieldManager()
                .getByReportIdViewTypeAndObjectType(reportId, objectManager.getObjectType(), viewType)
                : providedList;
    }

    /**
     * Each value is followed by its suffix with no separator, e.g. property "A1" with suffix " / "
     * then ID 42 with no suffix gives "A1 / 42"; field types outside these four cases add nothing.
     */
    private String getTextValue(final List<DisplayField> fieldList, final T entity) {
        final List<String> buffer = new ArrayList<String>();
        String suffix;
        for (DisplayField field : fieldList) {
            // A null suffix becomes empty text instead of printing "null".
            suffix = StringUtils.nullToEmpty(field.getSuffix());
            switch (field.getType()) {
                case PROPERTY:
                    IProperty<T> property = objectManager.getPropertyManager()
                            .getFromOwnerByGroupAndName(entity, field.getPropertyGroup(),
                                    field.getPropertyName());
                    // A missing property or a null value gives empty text, but the suffix is still
                    // added.
                    buffer.add(property != null ? StringUtils.nullToEmpty(property.getValue())
                            : "");
                    buffer.add(suffix);
                    break;
                case ID:
                    // A missing id shows as "n/a".
                    buffer.add(entity.getMiddleServerId() != null ? entity.getMiddleServerId().toString() : "n/a");
                    buffer.add(suffix);
                    break;
                case EXTERNAL_ID:
                    buffer.add(entity.getKbId() != null ? entity.getKbId().toString() : "n/a");
                    buffer.add(suffix);
                    break;
                case PROGRESS:
                    //Refresh is needed to calculate proper value of progress
                    objectManager.refresh(entity);
                    DecimalFormat formatter = new DecimalFormat("#.##%");
                    Log.d("EquipmentActivity", "getTextValue: entity.getCheckTotal()" + entity.getCheckTotal());
                    Log.d("EquipmentActivity", "getTextValue: entity.getCheckCompleted()" + entity.getCheckCompleted());

                    // A zero total gives 0.0 instead of dividing by zero, and the double cast
                    // stops integer division; the "#.##%" pattern multiplies by 100 and keeps at
                    // most two decimals, so 3 of 8 gives "37.5%" and 2 of 3 gives "66.67%".
                    double progressPercent = entity.getCheckTotal().intValue() == 0 ? 0.0 :
                            entity.getCheckCompleted().intValue() / (double) entity.getCheckTotal().intValue();
                    buffer.add(formatter.format(progressPercent));
                    buffer.add(suffix);
                    break;
            }
        }

        return TextUtils.join("", buffer);
    }
}

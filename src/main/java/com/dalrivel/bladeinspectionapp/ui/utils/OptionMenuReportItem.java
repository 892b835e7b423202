/*
 * Adds a print-report item to an activity's menu when the print report configuration covers that
 * screen's object type. The type is worked out from the activity class, checked against the stored
 * report configurations, and on click used to launch the print report screen with the type and,
 * for equipment and location screens, the current object's id.
 */
package com.dalrivel.bladeinspectionapp.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.report.dto.PrintReportUiData;
import com.dalrivel.bladeinspectionapp.report.ui.PrintReportActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.ListUiActivity;
import com.dalrivel.bladeinspectionapp.ui.LocationActivity;

import java.util.ArrayList;

import java9.util.stream.StreamSupport;

public class OptionMenuReportItem {
    private OptionMenuReportItem() {
    }

    public static void addPrintReportItem(final Menu menu, final Context context) {
        // A context that maps to no type gets null here, which hasReportType turns into no menu
        // item.
        final PrintReportUiData.TargetObjectType targetObjectType = getTargetObjectType(context);

        if (!hasReportType(targetObjectType)) {
            return;
        }

        menu.add(R.string.action_bar_print_report_item)
                .setOnMenuItemClickListener(menuItem -> startPrintReportActivity((Activity) context, targetObjectType));
    }

    private static PrintReportUiData.TargetObjectType getTargetObjectType(final Context context) {
        PrintReportUiData.TargetObjectType targetObjectType = null;

        // The first matching class wins, and any other context gives null.
        if (context instanceof EquipmentActivity) {
            targetObjectType = PrintReportUiData.TargetObjectType.EQUIPMENT;
        } else if (context instanceof LocationActivity) {
            targetObjectType = PrintReportUiData.TargetObjectType.LOCATION;
        } else if (context instanceof ListUiActivity) {
            targetObjectType = PrintReportUiData.TargetObjectType.WORKPACK;
        }

        return targetObjectType;
    }

    private static boolean startPrintReportActivity(final Activity activity, final PrintReportUiData.TargetObjectType targetObjectType) {
        final Intent printReportIntent = new Intent(activity, PrintReportActivity.class);
        // The type goes under the "reportObjectType" key and the ids under the key the type
        // supplies.
        printReportIntent.putExtra("reportObjectType", targetObjectType);
        printReportIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        putObjectIds(activity, printReportIntent, targetObjectType.getBundleIdsName());

        activity.startActivity(printReportIntent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
        // Returning true marks the click as handled.
        return true;
    }

    private static void putObjectIds(final Activity activity, final Intent printReportIntent
            , final String bundleKey) {
        Integer objectId = null;

        if (activity instanceof EquipmentActivity) {
            objectId = ((EquipmentActivity) activity).getObject().getMiddleServerId();
        } else if (activity instanceof LocationActivity) {
            objectId = ((LocationActivity) activity).getObject().getMiddleServerId();
        }

        // A work pack list or a null id puts no id list into the intent; otherwise the list holds
        // exactly one id.
        if (objectId != null) {
            final ArrayList<Integer> ids = new ArrayList<>(1);
            ids.add(objectId);
            printReportIntent.putIntegerArrayListExtra(bundleKey, ids);
        }
    }

    private static boolean hasReportType(final PrintReportUiData.TargetObjectType targetObjectType) {
        if (targetObjectType == null) {
            return false;
        }

        // True when any stored configuration lists this type among its targets; an empty
        // configuration gives false.
        return StreamSupport.stream(ManagerFactory.getPrefManager().getPrintReportConfig()).anyMatch(
                reportConfigurationData
                        -> reportConfigurationData.getTargetObjectTypes()
                        .contains(targetObjectType));
    }
}

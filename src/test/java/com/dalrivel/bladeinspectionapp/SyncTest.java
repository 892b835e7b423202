package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.service.SyncForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void explore() {
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class,
                TestApp.logIn("inspector", "secret1")).setup().get();
        for (Report r : ManagerFactory.getReportManager().getAllByUserNameAscending("inspector")) System.out.println("R " + r.getName() + " " + r.getMiddleServerId() + " loaded=" + r.isReportDataLoaded());
        SyncForegroundService service = Robolectric.buildService(SyncForegroundService.class).create().startCommand(0, 1).get();
        System.out.println("NOTIF " + shadowOf(service).getLastForegroundNotification());
        TestApp.waitFor(() -> !SyncForegroundService.Companion.isRunning());
        for (com.fasterxml.jackson.databind.JsonNode n : TestApp.server.requests()) System.out.println("REQ " + n.path("endpoint") + " " + n.path("path") + " " + n.path("status"));
        for (Report r : ManagerFactory.getReportManager().getAllByUserNameAscending("inspector")) {
            System.out.println("R " + r.getName() + " " + r.getMiddleServerId() + " loaded=" + r.isReportDataLoaded() + " locs=" + ManagerFactory.getLocationManager().getAll(r).size());
        }
        Report report = ManagerFactory.getReportManager().getAllByUserNameAscending("inspector").get(0);
        com.dalrivel.bladeinspectionapp.entity.Location loc = ManagerFactory.getLocationManager().getAll(report).get(0);
        for (com.dalrivel.bladeinspectionapp.entity.LocationProperty p : loc.getProperties()) {
            if ("Blade Serial Number".equals(p.getName())) { p.setValue("CHANGED-1"); ManagerFactory.getLocationPropertyManager().saveWithTracking(p); }
        }
        int before = TestApp.server.requests().size();
        list.invalidateOptionsMenu();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.widget.Toolbar toolbar = list.findViewById(R.id.toolbar);
        System.out.println("CTX " + toolbar.getContext().getClass());
        android.view.MenuItem mi = toolbar.getMenu().findItem(R.id.action_sync);
        System.out.println("CTX item=" + mi + " prov=" + androidx.core.view.MenuItemCompat.getActionProvider(mi) + " size=" + toolbar.getMenu().size());
        System.out.println("CTX perf=" + toolbar.getMenu().performIdentifierAction(R.id.action_sync, 0) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("CTX dialog=" + d + " showing=" + (d == null ? null : d.isShowing()));
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        System.out.println("INPROC " + com.dalrivel.bladeinspectionapp.rest.SyncDataTask.SyncTaskV3.isSyncInProcess());
        TestApp.waitFor(() -> !com.dalrivel.bladeinspectionapp.rest.SyncDataTask.SyncTaskV3.isSyncInProcess());
        java.util.List<com.fasterxml.jackson.databind.JsonNode> all = TestApp.server.requests();
        for (com.fasterxml.jackson.databind.JsonNode n : all.subList(before, all.size())) System.out.println("REQ2 " + n.path("endpoint") + " " + n.path("path") + " " + n.path("status") + " " + (n.path("endpoint").asText().equals("E11") ? n.path("body") : ""));
        for (com.dalrivel.bladeinspectionapp.entity.SyncStatistic st : com.dalrivel.bladeinspectionapp.dao.DaoFactory.getSyncStatisticDao().getAll()) System.out.println("STAT " + st.getId() + " " + st.isSuccess() + " " + st.getEquipmentAttachmentAddedTotal()+ " logs=" + st.getSyncLogs().size());
    }
}

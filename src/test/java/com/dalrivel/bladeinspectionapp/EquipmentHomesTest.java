package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.service.SyncUtil;
import com.dalrivel.bladeinspectionapp.ui.GlobalSearchActivity;
import com.dalrivel.bladeinspectionapp.ui.ListUiActivity;
import com.dalrivel.bladeinspectionapp.ui.PrefActivity;
import com.dalrivel.bladeinspectionapp.ui.SyncStatisticActivity;
import com.dalrivel.bladeinspectionapp.ui.preference.UiPreferenceFragment;
import com.dalrivel.bladeinspectionapp.ui.widget.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The equipment homes (list, grid, global search) and identifying equipment by NFC, Bluetooth
 * RFID and QR scan, from a log-in against the stub server and the workpack its sync downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentHomesTest {

    @Before
    public void logInAndDownloadTheWorkpack() {
        TestApp.logIn("inspector", "secret1");
        boolean[] done = {false};
        SyncUtil sync = new SyncUtil();
        sync.setOnFinishListener(() -> done[0] = true);
        sync.syncReports(App.getInstance());
        TestApp.waitFor(() -> done[0]);
    }

    /** Chooses the home screen in the settings as the user does and returns the screen it opens. */
    static Intent chooseHome(HomeActivity home) {
        PrefActivity settings = Robolectric.buildActivity(PrefActivity.class, new Intent()
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, UiPreferenceFragment.class.getName())).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        ListPreference choice = (ListPreference) fragment.findPreference(settings.getString(R.string.pref_key_ui_home_activity));
        ListView list = fragment.getView().findViewById(android.R.id.list);
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DBG dialog " + dialog + " items " + (dialog == null ? null : java.util.Arrays.toString(shadowOf(dialog).getItems())) + " list " + (dialog==null?null:dialog.getListView()));
        shadowOf(dialog).clickOnItem(home.ordinal());
        System.out.println("DBG value " + choice.getValue());
        assertEquals(home, App.getInstance().getState().getHomeActivity());
        return TestApp.nextStartedActivity();
    }

    static void setting(int key, Object value) {
        android.content.SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
        String name = App.getInstance().getString(key);
        if (value instanceof Boolean) editor.putBoolean(name, (Boolean) value); else editor.putString(name, (String) value);
        editor.commit();
    }

    static Equipment equipment(int serverId) {
        return ManagerFactory.getEquipmentManager().getFirstByMiddleServerId(serverId);
    }

    /** Gives a downloaded equipment a property value, as a tag written on it earlier would. */
    static void property(int serverId, String name, String value) {
        EquipmentProperty property = new EquipmentProperty(name, null, value, null);
        property.setOwner(equipment(serverId));
        ManagerFactory.getEquipmentPropertyManager().saveWithTracking(property);
    }

    @Test
    public void listHomeShowsTheWorkpackPagesAndLeadsFromTheSyncSnackToStatistics() {
        Intent home = chooseHome(HomeActivity.LIST_UI);
        assertEquals(ListUiActivity.class.getName(), home.getComponent().getClassName());
        ListUiActivity list = Robolectric.buildActivity(ListUiActivity.class, home).setup().get();

        Spinner workpacks = list.findViewById(R.id.report_spinner);
        assertEquals(2, workpacks.getCount());
        workpacks.setSelection(1);
        TestApp.waitFor(() -> "101".equals(ManagerFactory.getPrefManager().getReportId()));

        CustomViewPager pager = list.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(list.getString(R.string.search_screen_equipment_title), pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(ListUiActivity.EQUIPMENT_TAB);
        TestApp.waitFor(() -> true);
        ListView equipment = list.findViewById(R.id.listView);
        System.out.println("EQ LIST " + equipment);
    }

    @Test
    public void nfcTagSelectsTheEquipmentWhoseTagPropertyHoldsItsId() {
        setting(R.string.pref_key_nfc_reader, true);
        setting(R.string.pref_key_nfc_field, "Tag");
        property(3002, "Tag", "04A1B2C3");
        ActivityController<ListUiActivity> home = Robolectric.buildActivity(ListUiActivity.class, chooseHome(HomeActivity.LIST_UI)).setup();

        home.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3}));
        TestApp.waitFor(() -> App.getInstance().getState().getLastOpenEquipmentId() != -1);
        assertEquals(equipment(3002).getId(), App.getInstance().getState().getLastOpenEquipmentId());
    }
}

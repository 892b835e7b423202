/*
 * Launches the manifest's launcher activity the way the launcher does, then reads which screen it
 * started through TestApp.nextStartedActivity. A first start must import site data and go to
 * login, and a second start must not import again. A logged-in user must land on the inspection
 * list with or without network. A deep link, resolved through the package manager, must make its
 * equipment the last opened one. Login and network state come from TestApp and AccountJobsTest
 * helpers before each launch.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.ui.LoginActivity;
import com.dalrivel.bladeinspectionapp.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Builds the launcher activity of the manifest as the launcher starts it.
     */
    @SuppressWarnings("unchecked")
    static void launch() throws ClassNotFoundException {
        // getLaunchIntentForPackage reads the manifest, so the test follows whatever activity is
        // declared as launcher instead of naming one.
        Intent intent = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        // setup runs create, start and resume, so anything the activity starts during startup is
        // already recorded when launch returns.
        Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    @Test
    public void firstStartImportsTheSiteTemplatesOnceAndOpensLogin() throws Exception {
        launch();
        Intent next = TestApp.nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The row count after the first start is kept, so the second launch can prove nothing was
        // imported twice.
        long blades = DaoFactory.getSiteDao().countOf();
        assertTrue(blades > 0);

        launch();
        assertEquals(LoginActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        assertEquals(blades, DaoFactory.getSiteDao().countOf());
    }

    @Test
    public void aLoggedInUserStartsOnTheInspectionListOnlineAndOffline() throws Exception {
        TestApp.logIn("inspector", "secret1");
        launch();
        assertEquals(SelectInspectionActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());

        // Offline, the launch must still reach the list and show the no-internet toast instead of
        // stopping at an error.
        AccountJobsTest.goOffline();
        launch();
        assertEquals(SelectInspectionActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        assertEquals(App.getInstance().getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeepLinkMakesItsEquipmentTheLastOpenedOne() {
        TestApp.logIn("inspector", "secret1");
        Equipment equipment = AccountJobsTest.equipmentOfTheWorkpack(3001);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + App.getInstance().getString(R.string.deep_link_host)
                + "/?" + App.getInstance().getString(R.string.deep_link_parameter) + "=3001"));
        // resolveActivity checks that the manifest routes such a URL to SplashActivity;
        // setClassName then makes the intent explicit for buildActivity.
        ResolveInfo target = App.getInstance().getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, link.setClassName(App.getInstance(), target.activityInfo.name)).setup();

        assertEquals(SelectInspectionActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        // The equipment returned for 3001 must be the one the link names, so its id is expected as
        // the last opened equipment.
        assertEquals(equipment.getId(), App.getInstance().getState().getLastOpenEquipmentId());
    }
}

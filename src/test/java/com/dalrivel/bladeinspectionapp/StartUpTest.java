package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Builds the launcher activity of the manifest as the launcher starts it.
     */
    @SuppressWarnings("unchecked")
    static void launch() throws ClassNotFoundException {
        Intent intent = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    @Test
    public void firstStartImportsTheSiteTemplatesOnceAndOpensLogin() throws Exception {
        launch();
        Intent next = TestApp.nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        long blades = DaoFactory.getSiteDao().countOf();
        assertTrue(blades > 0);

        launch();
        assertEquals(LoginActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        assertEquals(blades, DaoFactory.getSiteDao().countOf());
    }
}

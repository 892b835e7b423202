package com.dalrivel.bladeinspectionapp;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import com.dalrivel.bladeinspectionapp.ui.PrefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeJ15Test {
    @Test
    public void probe() throws Exception {
        PrefActivity settings = SettingsTest.openSettings();
        System.out.println("MULTI " + settings.onIsMultiPane() + " hidingHeaders " + settings.onIsHidingHeaders() + " frags " + settings.getFragmentManager().getFragments());
        ListView headers = settings.findViewById(android.R.id.list);
        System.out.println("LISTENER " + headers.getOnItemClickListener() + " list " + settings.getListView() + " same " + (settings.getListView() == headers));
        headers.performItemClick(null, 1, 1);
        android.os.Looper.getMainLooper();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("NEXT " + shadowOf(App.getInstance()).peekNextStartedActivity() + " act " + shadowOf(settings).peekNextStartedActivity() + " frags " + settings.getFragmentManager().getFragments());
    }
}

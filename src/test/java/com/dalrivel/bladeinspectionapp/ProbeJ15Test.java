package com.dalrivel.bladeinspectionapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dalrivel.bladeinspectionapp.activity.BackupActivity;
import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.utils.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProbeJ15Test {
    @Test
    public void probe() throws Exception {
        boolean[] done = new boolean[1];
        new UpdateManager(App.getInstance(), () -> { done[0] = true; System.out.println("UPDATE FINISHED"); }).checkForUpdate();
        try { TestApp.waitFor(() -> done[0]); } catch (Throwable t) { System.out.println("UPDATE " + t); }
        Intent intent = TestApp.logIn("inspector", "secret1");
        SelectInspectionActivity list = Robolectric.buildActivity(SelectInspectionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File photo = new File(App.getInstance().getState().getStorageFolder() + "/attachment/taken/a.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        MenuItem item = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_backup_raw_file);
        list.onOptionsItemSelected(item);
        Intent next = TestApp.nextStartedActivity();
        BackupActivity b = Robolectric.buildActivity(BackupActivity.class, next).setup().get();
        b.findViewById(R.id.raw_backup_btn).performClick();
        TestApp.waitFor(() -> b.findViewById(R.id.progress_bar).getVisibility() == android.view.View.GONE);
        System.out.println("INFO " + ((android.widget.TextView) b.findViewById(R.id.info_tv)).getText());
        System.out.println("INSERTS " + shadowOf(App.getInstance().getContentResolver()).getInsertStatements().size());
        Files.walk(new File(App.getInstance().getState().getStorageFolder()).toPath()).forEach(p -> System.out.println("FILE " + p + " " + p.toFile().length()));
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement st : shadowOf(App.getInstance().getContentResolver()).getInsertStatements()) {
            System.out.println("INSERT " + st.getUri() + " " + st.getContentValues());
        }
        android.database.Cursor c = App.getInstance().getContentResolver().query(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null);
        System.out.println("CURSOR " + c);
        java.io.File dl = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        System.out.println("DL " + dl + " " + java.util.Arrays.toString(dl.list()));
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}

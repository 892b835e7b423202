/*
 * A base activity for the app's screens. In onCreate it sets the layout and toolbar a subclass
 * asks for, and on Android 13+ it requests the notification permission. It builds and handles the
 * overflow menu, and it copies a bundled asset document out of the app. On Android R+ that copy
 * goes to a place the user picks in the system document picker; on older versions it goes straight
 * into a folder on external storage. The field fileName carries the chosen asset across that round
 * trip. The app-wide State is shared with every screen, and event-bus subscriptions are live only
 * between onStart and onStop.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dalrivel.bladeinspectionapp.AboutActivity;
import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.activity.BackupActivity;
import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.dialog.RefreshTokenDialog;
import com.dalrivel.bladeinspectionapp.eventbus.ChangeNotificationTitleEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ForceLogoutEvent;
import com.dalrivel.bladeinspectionapp.eventbus.MenuChangedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshTokenEvent;
import com.dalrivel.bladeinspectionapp.eventbus.SyncPostExecuteEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.actionprovider.LogoutActionProvider;
import com.dalrivel.bladeinspectionapp.ui.utils.OptionMenuReportItem;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses get a content view and toolbar only by overriding getLayoutResId with a non-zero
 * layout.
 */
public abstract class AbstractKeelActivity extends AppCompatActivity {
    public static final String EXIT_APP_DIALOG_TAG = "EXIT_APP_DIALOG";
    private static final String DOCUMENTATION_FILE_NAME = "SGRE_Internal_Inspection_Mobile_App_v_1_0_40.pdf";
    /**
     * Asset name of the pending download. startDownload sets it and writeDocumentFromAssets reads
     * it, possibly after the activity was recreated while the picker was open, which is why it is
     * saved and restored through the instance state bundle.
     */
    private String fileName;
    private static final String KEY_FILE_NAME = "fileName";
    /**
     * Request code for the create-document picker result; backup also passes it to
     * FileUtils.checkWritePermission.
     */
    private final static int WRITE_REQUEST_CODE = 43;

    /**
     * Storage permission request codes; onRequestPermissionsResult maps each to the asset it
     * should download.
     */
    private static final int REQUEST_WRITE_PERMISSION_REQUEST = 889;
    private static final int REQUEST_WRITE_PERMISSION_DOCUMENTATION = 99;

    /**
     * App-wide shared state, fetched in onCreate; onResume and the menu handlers read it, so it is
     * null before onCreate runs.
     */
    protected State state;
    protected Toolbar toolbar;
    private int POST_NOTIFICATION_REQUEST_CODE = 365;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString(KEY_FILE_NAME);
        }
        state = App.getInstance().getState();
        // Zero means no content view, in which case toolbar stays null and no navigation or action
        // bar setup happens.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(v -> startHomeActivity());
                setSupportActionBar(toolbar);

                // hide the default toolbar title and home icon
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is asked for on every
        // onCreate while not yet granted. Its result code matches neither download code, so
        // onRequestPermissionsResult takes no action on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, POST_NOTIFICATION_REQUEST_CODE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE_NAME, fileName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared state asks for it, the camera manager is reopened on each resume.
        if (state.retractCameraLens()) {
            ManagerFactory.getCameraManager().open();
        }

        // A changed report sends every screen except the home activity's class back home. The flag
        // is then cleared, so only the first activity to resume acts. For example, a report
        // changes while screen A is open; A resumes, calls startHomeActivity, and sets the flag to
        // false before the home screen resumes.
        if (state.isReportChanged()) {
            if (!this.getClass().equals(state.getHomeActivity().getClazz())) {
                startHomeActivity();
            }
            state.setReportChanged(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Picks one of three menu resources: hide_settings true wins first, then
        // SelectInspectionActivity gets the sync variant, and every other screen gets the menu
        // without settings.
        if (getResources().getBoolean(R.bool.hide_settings)) {
            getMenuInflater().inflate(R.menu.action_bar_abstract_activity, menu);
        } else if ((this instanceof SelectInspectionActivity)) {
            getMenuInflater().inflate(R.menu.action_bar_abstract_activity_sync, menu);
        } else {
            getMenuInflater().inflate(R.menu.action_bar_abstract_without_settings, menu);
        }
        OptionMenuReportItem.addPrintReportItem(menu, this);
        // changeTitle and changeLogoutTitle call methods on the items they find, so whichever menu
        // was inflated needs both action_hide and action_logout.
        changeTitle(menu.findItem(R.id.action_hide));
        changeLogoutTitle(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cases that return true stop here; about, logout, hide and backup break out and still
        // reach super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Without a login and outside demo mode, the up button leads to login instead of
                // home.
                if (!state.isLogged() && !state.isDemoMode()) {
                    startLogInActivity();
                } else {
                    startHomeActivity();
                }

                return true;
            case R.id.action_sync_statistic:
                if (state.isDemoMode()) {
                    App.getInstance().toast(R.string.toast_demo_mode);
                    return true;
                }
                startSyncStatisticActivity();
                return true;
            case R.id.search:
                startActivity(new Intent(this, GlobalSearchActivity.class));
                return true;
            case R.id.action_ui_config:
                startActivity(new Intent(this, GridUiConfigActivity.class));
                return true;
            case R.id.action_setting:
                startActivity(new Intent(this, PrefActivity.class));
                return true;
            case R.id.action_documentation:
                // Below API 33 the storage permission is requested first and the download
                // continues in onRequestPermissionsResult only if granted; from API 33 the
                // download starts at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION_DOCUMENTATION);
                } else {
                    startDownload(DOCUMENTATION_FILE_NAME);
                }
                return true;
            case R.id.action_inspection_request:
                String name = "Inspection_request_form.xlsx";
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION_REQUEST);
                } else {
                    startDownload(name);
                }
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.action_logout:
                new LogoutActionProvider(this).onPerformDefaultAction();
                break;
            case R.id.action_hide:
                // Toggles the show/hide-id preference, refreshes this item's title, and posts
                // MenuChangedEvent so subscribers can redraw.
                boolean isHidden = PrefUtils.getInstance().getKeyShowOrHideId();
                PrefUtils.getInstance().setKeyShowOrHideId(!isHidden);
                changeTitle(item);
                EventBus.getDefault().post(new MenuChangedEvent());
                break;
            case R.id.action_backup_raw_file:
                // The backup starts only when checkWritePermission reports the permission as held;
                // otherwise a toast is shown.
                if (FileUtils.checkWritePermission(this, WRITE_REQUEST_CODE)) {
                    BackupActivity.Companion.startBackup(this);
                } else Toast.makeText(this, R.string.error_notification_permission, Toast.LENGTH_LONG).show();

        }
        return super.onOptionsItemSelected(item);
    }

    private void changeTitle(MenuItem item) {
        boolean isHidden = PrefUtils.getInstance().getKeyShowOrHideId();
        // The title follows the stored flag: true shows the hide_id text, false the show_id text.
        if (isHidden) item.setTitle(R.string.hide_id);
        else item.setTitle(R.string.show_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_PERMISSION_DOCUMENTATION) {
            String name = "SGRE_Internal_Inspection_Mobile_App_v_1_0_40.pdf";
            startDownload(name);
        } else if (requestCode == REQUEST_WRITE_PERMISSION_REQUEST) {
            String name = "Inspection_request_form.xlsx";
            startDownload(name);

        } else if (requestCode == WRITE_REQUEST_CODE) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null)
                    writeDocumentFromAssets(null, uri);
            } else {
                Toast.makeText(this, R.string.error_save_document, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested at a time, so the first result decides; a denial does
        // nothing.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_WRITE_PERMISSION_DOCUMENTATION) {
                String name = "SGRE_Internal_Inspection_Mobile_App_v_1_0_40.pdf";
                startDownload(name);
            } else if (requestCode == REQUEST_WRITE_PERMISSION_REQUEST) {
                String name = "Inspection_request_form.xlsx";
                startDownload(name);
            }
        }

    }

    /**
     * Opens the system create-document picker with the asset name as suggested title. The MIME
     * type is PDF for the documentation and the xlsx string for anything else. The chosen URI
     * arrives in onActivityResult under WRITE_REQUEST_CODE.
     */
    private void createFile(String name) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (name.equals(DOCUMENTATION_FILE_NAME)) intent.setType("application/pdf");
        else intent.setType("application/xlsx");
        intent.putExtra(Intent.EXTRA_TITLE, name);
        startActivityForResult(intent, WRITE_REQUEST_CODE);
    }

    /**
     * Copies the asset named by fileName to targetFile when it is non-null, or else to
     * pickerInitialUri, and closes both streams in finally. It then toasts which asset was saved
     * and tries to open it with ACTION_VIEW. An IOException is only logged: no toast and no viewer
     * follow.
     */
    private void writeDocumentFromAssets(File targetFile, Uri pickerInitialUri) {
        AssetManager assetManager = getAssets();
        try {
            InputStream in = assetManager.open(fileName);
            OutputStream out = null;
            try {
                if (targetFile == null)
                    out = getContentResolver().openOutputStream(pickerInitialUri);
                else
                    out = new FileOutputStream(targetFile);
                // openOutputStream may return null; turning that into an IOException routes it to
                // the same log-only handling as other failures.
                if (out == null)
                    throw new IOException("No output stream for " + pickerInitialUri);
                copyFile(in, out);
                out.flush();
            } finally {
                in.close();
                if (out != null) out.close();
            }
            if (fileName.equals(DOCUMENTATION_FILE_NAME)) {
                Toast.makeText(this, R.string.documentation_saved, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.request_form_saved, Toast.LENGTH_SHORT).show();
            }
            try {
                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                // This branch mirrors startDownload: on R+ the file always came through the
                // picker, so the URI is set, while older versions wrote a real file that must be
                // wrapped by the FileProvider.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    pdfOpenintent.setDataAndType(pickerInitialUri, "*/*");
                } else {
                    pdfOpenintent.setDataAndType(FileProvider.getUriForFile(this, "com.dalrivel.bladeinspectionapp.fileprovider", targetFile), "*/*");
                }
                pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The read grant lets the viewing app open the content URI.
                pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(pdfOpenintent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "There is no any Viewer", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: contract", e);
        }

    }

    /**
     * fileName is recorded before anything else because the picker result carries only a URI. On
     * R+ only the picker is launched and inspectionDir stays null, so no direct write happens. On
     * older versions the folder under external storage is created if missing, and the asset is
     * written there under the same name.
     */
    private void startDownload(String name) {
        fileName = name;
        File inspectionDir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            createFile(name);
        } else {
            inspectionDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Blade_Inspection/");
        }
        if (inspectionDir != null) {
            inspectionDir.mkdir();
            File out = new File(inspectionDir, name);
            writeDocumentFromAssets(out, null);
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks. The caller closes both streams, and a failed read or write ends
        // the copy.
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 at end of stream, and only the bytes actually read are written. For
        // example, a 2500-byte asset is written as 1024, 1024 and then 452 bytes.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Focus, camera and headset-hook keys are consumed so the system takes no default action;
        // AbstractPagerActivity overrides this to take photos instead.
        if (keyCode == KeyEvent.KEYCODE_FOCUS ||
                keyCode == KeyEvent.KEYCODE_CAMERA ||
                keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void startHomeActivity() {
        // The selected type is stored as the internal-blade text and the category-inspection text
        // joined by one space, and the same two strings go to SelectInspectionActivity.
        ManagerFactory.getPrefManager().setSelectedInspectionType(getString(R.string.text_internal_blade) + " " + getString(R.string.text_category_inspection));
        SelectInspectionActivity.startWithoutStack(this, 92384, getString(R.string.text_internal_blade), getString(R.string.text_category_inspection));

    }

    protected void startLogInActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK makes login the only activity in a fresh task, so back cannot
        // return to these screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
    }

    protected void startSyncStatisticActivity() {
        Intent intent = new Intent(this, SyncStatisticActivity.class);
        // CLEAR_TOP reuses an existing statistics screen in the stack and closes the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the subscribers below receive
        // events only while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refreshToken(RefreshTokenEvent event) {
        // EventBus by default delivers on the poster's thread, and showing the dialog needs the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RefreshTokenDialog dialog = new RefreshTokenDialog(AbstractKeelActivity.this);
                dialog.show();
            }
        });

    }

    @Subscribe
    public void postExecute(SyncPostExecuteEvent event) {
        // Relays the sync completion as a notification title change.
        EventBus.getDefault().post(new ChangeNotificationTitleEvent("Sync Passed"));
    }


    private void changeLogoutTitle(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_logout);
        String userName = ManagerFactory.getPrefManager().getUserName();
        // The logout text and the user name are joined with no separator, so any spacing must come
        // from the string resource.
        item.setTitle(getString(R.string.logout) + userName);
    }

    @Subscribe
    public void handleForceLogout(ForceLogoutEvent event) {
        // After logging out, login is started and only this activity finishes; unlike
        // startLogInActivity, no flags clear the rest of the task.
        new LogoutActionProvider(this).logout();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}

/*
 * System settings screen. A backup button copies the app database in the background and shows a
 * toast with the result. The screen also shows the build version, profile and device-admin
 * details, and the storage folder. Choosing a language updates the list, applies the locale and
 * restarts into either inspection selection or the home activity.
 */
package com.dalrivel.bladeinspectionapp.ui.preference;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.activity.SelectInspectionActivity;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemPreferenceFragment extends AbstractPreferenceFragment {

    private static final String TAG = "SystemPreferenceFragment";

    private Preference buttonStartBackup;
    private Preference buildVersion;
    private Preference storageDirectory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference_system);

        buttonStartBackup = findPreference(getString(R.string.pref_key_start_backup));
        buttonStartBackup.setOnPreferenceClickListener(preference -> {
            // backupDb runs on the IO scheduler and its result is delivered to the main thread for
            // the toast. An exception is only logged, and no toast is shown.
            Observable.fromCallable(this::backupDb)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> App.getInstance().toast(result ? R.string.toast_db_backup_success : R.string.toast_db_backup_error),
                            throwable -> Log.d(TAG, Log.getStackTraceString(throwable)));
            // Returning true marks the click as handled.
            return true;
        });

        buildVersion = findPreference(getString(R.string.pref_key_build_version));
        try {
            // Shows this app's own versionName; if the package lookup fails, the error is logged
            // and the summary stays as the XML set it.
            buildVersion.setSummary(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        // Profile and device admin information
        Preference profile = findPreference(getString(R.string.pref_key_profile));
        // Any exception in this block is logged, and the summary may be left unset or partly
        // filled.
        try {
            UserManager userManager = (UserManager) getContext().getSystemService(Context.USER_SERVICE);
            StringBuilder builder = new StringBuilder();
            // The two profile checks run only on API 30 (R) and above. Below that the builder
            // stays empty, and the summary becomes an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                builder = new StringBuilder("Managed Profile: ");
                builder.append(userManager.isManagedProfile()).append('\n');
                builder.append("Profile: ").append(userManager.isProfile()).append('\n');
                profile.setSummary(builder.toString());
                DevicePolicyManager dpm = (DevicePolicyManager) getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                List<ComponentName> admins = dpm.getActiveAdmins();
                if (admins != null) {
                    // For each active admin package, the summary adds whether that package is
                    // profile owner and whether it is device owner. A null admin list leaves only
                    // the two profile lines.
                    for (ComponentName admin : admins) {
                        String packageName = admin.getPackageName();
                        builder.append("package Name: ").append(packageName).append('\n');
                        builder.append("profile: ").append(dpm.isProfileOwnerApp(packageName)).append('\n');
                        builder.append("device: ").append(dpm.isDeviceOwnerApp(packageName)).append('\n');
                        profile.setSummary(builder.toString());
                    }
                }
            }
            profile.setSummary(builder.toString());
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        storageDirectory = findPreference(getString(R.string.pref_key_storage_folder));
        // The folder path is read once, when the screen is created.
        storageDirectory.setSummary(App.getInstance().getState().getStorageFolder());

        // Change Language
        final ListPreference language = (ListPreference) findPreference(getString(R.string.pref_key_language_field));
        // Stores the choice and refreshes the summary by hand, applies the locale to the activity,
        // then starts a new screen so the UI is rebuilt.
        language.setOnPreferenceChangeListener((preference, newValue) -> {
            language.setValue(newValue.toString());
            language.setSummary(language.getEntry());
            StringUtils.changeLocale(getActivity(), newValue.toString());

            // The localized app name is compared with a literal to choose where to restart. On a
            // match, the inspection type is stored as the two category texts joined by a space,
            // and the selection screen opens with index 0.
            if (getString(R.string.app_name).equals("Internal Blade Inspection App")) {
                ManagerFactory.getPrefManager().setSelectedInspectionType(getString(R.string.text_internal_blade) + " " + getString(R.string.text_category_inspection));
                SelectInspectionActivity.startWithoutStack(getActivity(), 0, getString(R.string.text_internal_blade), getString(R.string.text_category_inspection));
            } else {
                Intent intent = new Intent(getActivity(), state.getHomeActivity().getClazz());
                // Clear all intents
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            // Returns false because setValue has already stored the value.
            return false; // value is already stored above
        });

        // Show the current entry as summary.
        language.setSummary(language.getEntry());
    }

    /**
     * Copies "inspectionApp.db" from the app's database path to the file name FileUtils generates.
     * It returns false without copying when the source is missing, and otherwise returns
     * FileUtils.copy's result.
     */
    private Boolean backupDb() {
        File sourceFile = getActivity().getDatabasePath("inspectionApp.db");
        File destinationFile = FileUtils.generateDbFileFullName();

        return sourceFile.exists() ? FileUtils.copy(sourceFile, destinationFile) : false;
    }

}

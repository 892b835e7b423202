/*
 * Turns codes read from a QR scanner, NFC tags dispatched to this activity, or a Bluetooth reader
 * thread (which is handed the handler) into an equipment selection. Each source puts the code
 * value and a configured property field name into a Message bundle for the handler. The handler
 * callback looks up equipment properties with that group, name and value. It plays an error sound
 * when none match, lets the user pick when several match, and otherwise selects the single match.
 * Selecting stores the equipment id in shared app state, may fill an empty GPS location property,
 * and posts an EquipmentSelectedEvent; NFC dispatch is tied to resume/pause and the Bluetooth
 * thread to start/stop.
 */
package com.dalrivel.bladeinspectionapp.ui;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.eventbus.ChangeViewPagerTabEvent;
import com.dalrivel.bladeinspectionapp.eventbus.EquipmentSelectedEvent;
import com.dalrivel.bladeinspectionapp.eventbus.NfcTagData;
import com.dalrivel.bladeinspectionapp.eventbus.PropertyChangedEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentPropertyManager;
import com.dalrivel.bladeinspectionapp.manager.service.AudioPlayerManager;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model.FeedbackHelper;
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils;
import com.dalrivel.bladeinspectionapp.utils.NfcParser;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AbstractHomeActivity extends AbstractKeelActivity {

    /**
     * Builds the summary text shown for each equipment row in the duplicate-match dialog.
     */
    private DisplayConfigUtils<Equipment> displayConfigUtils;
    /**
     * Every lookup runs inside this handler's callback, whichever source produced the code; onStop
     * drops any queued messages.
     */
    protected Handler handler;
    /**
     * Set in initNfc whenever the NFC reader setting is on and the device has an adapter;
     * releaseNfc clears it only if the adapter is enabled.
     */
    private NfcAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.displayConfigUtils = new DisplayConfigUtils<>(ManagerFactory.getEquipmentManager());
        // The handler must exist before onStart hands it to the Bluetooth thread and before
        // onQrRead or onNewNfcTagRead obtain messages from it.
        createHandler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The thread is started only when the setting is on, but onStop stops it regardless.
        if (state.isEnableBluethoothReader()) {
            ManagerFactory.getBlueToothManager().startBlueToothThread(this, handler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android allows foreground dispatch only while the activity is resumed, so it is enabled
        // here and disabled again in onPause.
        initNfc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseNfc();
    }

    @Override
    protected void onStop() {
        ManagerFactory.getBlueToothManager().stopBlueToothThread(this);
        // Removes every pending message so codes queued before the stop are not looked up
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tag intents arrive here because initNfc's pending intent uses SINGLE_TOP; parsed tag
        // data goes to the default EventBus, where onNewNfcTagRead subscribes to NfcTagData.
        NfcParser.create(intent).parse().ifPresent(
                data -> EventBus.getDefault().post(data)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parsed result is only read inside the branch where the request code matches the
        // scanner's.
        IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A scanned code is matched through onQrRead. A scanner timeout is routed
                    // through the handler so the timeout branch in handleMessage shows the toast
                    // and switches the tab.
                    if (scan.getContents() != null) {
                        onQrRead(scan.getContents());
                    } else if (data.getBooleanExtra("qrTimeout", false)) {
                        // The callback never reads msg.what; only the bundle decides the branch,
                        // so this bundle carries no property_value and falls into the timeout
                        // path.
                        final Message qrTimeoutMessage = handler.obtainMessage(15);
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("qrTimeout", true);
                        qrTimeoutMessage.setData(bundle);
                        qrTimeoutMessage.sendToTarget();
                    }
                }
            }
        }
    }

    private void createHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                String codeData = data.getString("property_value");
                String propertyName = data.getString("property_name");
                // A missing or empty value skips the lookup entirely and only the qrTimeout flag
                // is checked.
                if (!TextUtils.isEmpty(codeData)) {
                    final EquipmentPropertyManager equipmentPropertyManager = ManagerFactory.getEquipmentPropertyManager();
                    // Indices 0 and 1 of the parsed array are passed as the group and the name of
                    // the property to match.
                    final String[] groupNameParsed = PropertyGroupNameParcer.parce(propertyName);
                    final IProperty<Equipment> first =
                            equipmentPropertyManager.getFirstByGroupNameAndValue(groupNameParsed[0], groupNameParsed[1], codeData);
                    // With no match nothing is selected; the user only hears the error sound and
                    // sees a toast.
                    if (first == null) {
                        ManagerFactory.getAudioPlayerManager().play(AudioPlayerManager.SoundFX.ERROR_SOUND);
                        App.getInstance().toast(R.string.toast_barcode_not_found_error);
                    } else {
                        final List<IProperty<Equipment>> byGroupNameAndValue =
                                equipmentPropertyManager.getByGroupNameAndValue(groupNameParsed[0], groupNameParsed[1], codeData);

                        // Two or more matches need a choice from the user; a single match (or a
                        // null list) selects the first result directly.
                        if (byGroupNameAndValue != null && byGroupNameAndValue.size() > 1) {
                            // Once the activity is finishing, no dialog is shown and nothing is
                            // selected for this code.
                            if (!isFinishing()) {
                                getAlertDialog(byGroupNameAndValue).show();
                            }
                        } else {
                            ManagerFactory.getAudioPlayerManager().play(AudioPlayerManager.SoundFX.OK_SOUND);
                            selectEquipment(first);
                        }
                    }
                } else {
                    if (data.getBoolean("qrTimeout")) {
                        Toast.makeText(AbstractHomeActivity.this, R.string.unable_to_scan, Toast.LENGTH_LONG).show();
                        // After a failed scan the view pager is asked to switch to tab index 2.
                        EventBus.getDefault().post(new ChangeViewPagerTabEvent(2));
                    }
                }
                // Returning true marks every message as handled by this callback.
                return true;
            }

            private AlertDialog.Builder getAlertDialog(final List<IProperty<Equipment>> byGroupNameAndValue) {
                final ListView dialogListView = getDialogListView(byGroupNameAndValue);
                // The first row is preselected so pressing Yes works without a tap.
                dialogListView.setItemChecked(0, true);

                return new AlertDialog.Builder(AbstractHomeActivity.this)
                        .setTitle(getString(R.string.dialog_dublicate_rfid_title))
                        .setView(dialogListView)
                        .setPositiveButton(R.string.dialog_yes, (dialogInterface, i) -> {
                            int checkedItemPosition = dialogListView.getCheckedItemPosition();
                            // Rows are built in list order, so the checked position indexes
                            // straight into the match list.
                            if (checkedItemPosition != ListView.INVALID_POSITION) {
                                selectEquipment(byGroupNameAndValue.get(checkedItemPosition));
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, null);
            }

            private ListView getDialogListView(List<IProperty<Equipment>> byGroupNameAndValue) {
                ListView dialogListView = new ListView(AbstractHomeActivity.this);
                dialogListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                dialogListView.setAdapter(new ArrayAdapter<>(AbstractHomeActivity.this, R.layout.select_dialog_singlechoice, getDuplicateItems(byGroupNameAndValue)));
                dialogListView.setOnItemClickListener((parent, view1, position, id) -> {
                    // Marks the tapped row as checked so the positive button reads the user's
                    // choice.
                    dialogListView.setItemChecked(position, true);
                });
                return dialogListView;
            }

            private List<String> getDuplicateItems(List<IProperty<Equipment>> byGroupNameAndValue) {
                List<String> items = new ArrayList<>();
                for (IProperty<Equipment> equipmentIProperty : byGroupNameAndValue) {
                    // Each row reads as the workpack label, report name, equipment label, middle
                    // server id, a space, then the display summary.
                    items.add(
                            getString(R.string.dialog_dublicate_rfid_message_workpack) +
                                    equipmentIProperty.getOwner().getReport().getName() +
                                    getString(R.string.dialog_dublicate_rfid_message_equipment) +
                                    equipmentIProperty.getOwner().getMiddleServerId() + " " +
                                    displayConfigUtils.getSummaryValue(equipmentIProperty.getOwner())
                    );
                }
                return items;
            }

            private void selectEquipment(IProperty<Equipment> propertyEquipment) {
                // Feedback steps gathered for the previous equipment are cleared before switching.
                FeedbackHelper.getInstance().clearSteps();

                // Must be stored before updateGpsLocation, which reads this id back from state.
                App.getInstance().getState().setLastOpenEquipment(propertyEquipment.getOwner().getId());
                updateGpsLocation();
                EventBus.getDefault().post(new EquipmentSelectedEvent());
            }
        });
    }

    private void updateGpsLocation() {
        // Each check below returns silently, so a location is only captured when all of them pass.
        if (!state.isEnableGpsLocation() || TextUtils.isEmpty(state.getGpsLocationField())) {
            return;
        }
        final Integer lastOpenEquipmentId = App.getInstance().getState().getLastOpenEquipmentId();
        // A stored id of -1 counts as no equipment open.
        if (lastOpenEquipmentId == null || lastOpenEquipmentId == -1) {
            return;
        }
        final Equipment equipment = ManagerFactory.getEquipmentManager().getById(lastOpenEquipmentId);
        if (equipment == null) {
            return;
        }
        EquipmentProperty locationProperty = null;
        // Takes the first property whose mapped group and name equal the configured GPS field.
        for (EquipmentProperty property : equipment.getProperties()) {
            if (state.getGpsLocationField().equals(PropertyGroupNameParcer.map(property.getGroup(), property.getName()))) {
                locationProperty = property;
                break;
            }
        }
        if (locationProperty == null) {
            return;
        }
        // Existing coordinates are never overwritten; only an empty value is filled.
        if (!TextUtils.isEmpty(locationProperty.getValue())) {
            return;
        }
        // Without location permission the user sees a warning and the property stays empty.
        if (!ManagerFactory.getGpsManager().checkPermission(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.gps_coordinates_warning_title)
                    .setMessage(R.string.gps_coordinates_warning_message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }
        // A location that is already available is saved at once; otherwise the manager connects
        // and the listener saves the first fix it reports.
        final Location location = ManagerFactory.getGpsManager().getCurrentLocation();
        if (location != null) {
            saveGpsPropertyValue(locationProperty, location);
        } else {
            ManagerFactory.getGpsManager().connect(this);
            final ProgressDialog progressDialog = ProgressDialog.show(this, "Processing", "Getting location data", true, true);
            // Cancelling disconnects and removes the listener so a later fix is not written.
            progressDialog.setOnCancelListener(dialog -> {
                ManagerFactory.getGpsManager().disconnect();
                ManagerFactory.getGpsManager().setLocationListener(null);
            });
            progressDialog.show();
            // Copied into an effectively final local so the lambda can capture it.
            final EquipmentProperty prop = locationProperty;
            ManagerFactory.getGpsManager().setLocationListener(location1 -> {
                // The dialog may already be cancelled, so it is dismissed only if still visible.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                saveGpsPropertyValue(prop, location1);
            });
        }
    }

    protected void saveGpsPropertyValue(EquipmentProperty locationProperty, Location location) {
        // For latitude 52.5 and longitude 13.4 the stored value is "52.5,13.4".
        locationProperty.setValue(String.format("%s,%s", location.getLatitude(), location.getLongitude()));
        locationProperty.setStatus(IProperty.Status.PASSED);
        // The property is marked PASSED and saved with tracking, and a PropertyChangedEvent is
        // posted afterwards.
        ManagerFactory.getEquipmentPropertyManager().saveWithTracking(locationProperty);
        EventBus.getDefault().post(new PropertyChangedEvent());
    }

    private void releaseNfc() {
        // Foreground dispatch is disabled only when the adapter is on; otherwise nothing is
        // released.
        if (mAdapter != null && mAdapter.isEnabled()) {
            mAdapter.disableForegroundDispatch(this);
            mAdapter = null;
        }
    }

    private void initNfc() {
        if (App.getInstance().getState().isEnableNfcReader()) {
            mAdapter = NfcAdapter.getDefaultAdapter(this);
            if (mAdapter != null) {
                if (mAdapter.isEnabled()) {
                    // SINGLE_TOP delivers tag intents to this instance's onNewIntent instead of
                    // starting a new activity; null filters and tech lists send every tag here,
                    // and FLAG_IMMUTABLE is required on Android 12 and above.
                    Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    mAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
                } else {
                    // NFC hardware exists but is switched off, so the user is offered the system
                    // NFC settings; a device without an adapter gets no prompt.
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle("NFC is disabled")
                            .setMessage("Please enable NFC to read NFC tags")
                            .setPositiveButton(R.string.dialog_yes, (dialog, which) -> startActivity(new Intent(Settings.ACTION_NFC_SETTINGS)))
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .create();
                    alertDialog.show();
                }
            }
        }
    }

    public void onQrRead(String content) {
        // Pairs the scanned text with the configured QR field so the handler searches that
        // property.
        final Message propertyMsg = handler.obtainMessage(14);
        final Bundle bundle = new Bundle();
        bundle.putString("property_value", content);
        bundle.putString("property_name", state.getQrField());
        propertyMsg.setData(bundle);
        propertyMsg.sendToTarget();
    }

    @Subscribe
    public void onNewNfcTagRead(NfcTagData event) {
        // EventBus calls this on the posting thread; sending a message moves the lookup onto the
        // handler's thread, using the configured NFC field as the property name.
        final Message propertyMsg = handler.obtainMessage(11);
        final Bundle bundle = new Bundle();
        bundle.putString("property_value", event.getId());
        bundle.putString("property_name", state.getNfcField());
        propertyMsg.setData(bundle);
        propertyMsg.sendToTarget();
    }
}

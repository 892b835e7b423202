/*
 * Shows the equipment of the current report in a RecyclerView whose GridUiAdapter reads the shared
 * dataset list, and refills that list through updateAdapterData from three sources: search text,
 * refresh events, and RFID tags sent to the handler by the Bluetooth reader. onStart registers
 * with EventBus, rebuilds the grid and, when enabled, starts the reader thread; onStop undoes
 * these steps in reverse. A scanned tag first goes to an open property editor if that editor shows
 * the RFID field. Otherwise it is appended to a semicolon-separated query, which switches the
 * search into RFID mode.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentProperty;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.service.AudioPlayerManager;
import com.dalrivel.bladeinspectionapp.ui.actionprovider.CloneEquipmentActionProvider;
import com.dalrivel.bladeinspectionapp.ui.adapter.GridUiAdapter;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Displays the Equipment objects of the current report along with their
 * properties.
 */
public final class GridUiFragment extends AbstractFragment {

	/**
	 * The same list instance is given to the adapter in createGrid, and updateAdapterData clears
	 * and refills it in place before notifying, so it must not be reassigned.
	 */
	private List<Equipment> dataset = new ArrayList<>();
	// ==============================
	private LinearLayout header;
	private RecyclerView recyclerView;
	private GridUiAdapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	// ==============================
	private SearchView searchView;
    /**
     * Set by the handler on the first scanned tag and cleared only when the search text becomes
     * empty; while it is true, any query other than "*" is treated as a list of RFID values.
     */
    private boolean isRfidSearchStarted = false;
	// ==============================
	private Handler handler;
	// ==============================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so it already exists when onStart passes it to the Bluetooth
		// manager.
		createHandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_grid_ui, container, false);
		header = contentView.findViewById(R.id.activity_grid_ui_header);
		recyclerView = contentView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(contentView.getContext()));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLongClickable(true);
		// Long presses open a context menu whose item ids 1 and 2 are handled in
		// onContextItemSelected.
		registerForContextMenu(recyclerView);
		return contentView;
	}


	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		// Any other id falls through to the superclass call.
		final int GOTO_EQUIPMENT = 1, CHANGE_PROPERTY = 2;
		switch (menuItem.getItemId()) {
			case CHANGE_PROPERTY: {
				adapter.changePropertyValueTrigger(true);
				break;
			}
			case GOTO_EQUIPMENT: {
				// The clone action gets the equipment the adapter currently reports and takes that
				// equipment's location id as its parent.
				Equipment equipment = adapter.getEquipment();

				CloneEquipmentActionProvider provider = new CloneEquipmentActionProvider(getActivity());
				provider.setObjectId(equipment.getId());
				provider.setParentId(equipment.getLocation().getId());
				provider.onPerformDefaultAction();
				break;
			}
		}
		return super.onContextItemSelected(menuItem);
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
		// Runs on every start, so each return to the screen builds a new adapter over the same
		// dataset and reloads the whole report.
		createGrid();
		// The thread is started only when enabled, but onStop stops it in every case.
		if (state.isEnableBluethoothReader()) {
			ManagerFactory.getBlueToothManager().startBlueToothThread(getActivity(), handler);
		}
	}

	@Override
	public void onStop() {
		ManagerFactory.getBlueToothManager().stopBlueToothThread(getActivity());
		// Drops scans still queued so none reaches the fragment after it has stopped.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private void createGrid() {
		adapter = new GridUiAdapter(dataset, header);
		recyclerView.setAdapter(adapter);
		// "*" loads every equipment object of the report.
		updateAdapterData("*");
	}

	/**
	 * Initializes the adapter with the objects to display, and tells it to be
	 * displayed.
	 */
	private void updateAdapterData(String query) {
		// With no report, nothing is loaded and the dataset keeps whatever it held before.
		if (state.getReport() == null) {
			return;
		}
        if (isRfidSearchStarted && query != null && !"*".equals(query)) {
            String[] rfids = query.split(";");
            // t is the adapter count before the reload when the query has more than one tag, else
            // 0. For "A;B;", split drops the trailing empty string and gives ["A","B"]. If one
            // item was shown and B matches nothing, the count stays 1 and equals t.
            int t = (rfids.length > 1 ? adapter.getItemCount() : 0);
            // True when the newest tag also appears earlier, as in "A;B;A;". The set below then
            // removes the repeat, so an unchanged count must not be reported as a missing tag.
            boolean isDuplicate = Collections.frequency(Arrays.asList(rfids), rfids[rfids.length - 1]) > 1;
            dataset.clear();
            // Matches the distinct tags only against the configured RFID field of the current
            // report.
            dataset.addAll(ManagerFactory.getEquipmentManager().getSearchResultByPropertiesRange(
                    new HashSet<>(Arrays.asList(rfids)),
                    state.getRfidField(), Arrays.asList(new Integer[]{state.getReport().getId()}),
                    null));

            // An unchanged count for a new tag means the last scan found nothing; for a single
            // tag, a count of 0 means the same.
            if (adapter.getItemCount() == t && !isDuplicate) {
                ManagerFactory.getAudioPlayerManager().play(AudioPlayerManager.SoundFX.ERROR_SOUND);
                App.getInstance().toast(R.string.toast_the_item_with_rfid_has_not_been_found);
            }
        } else {
            // Free-text search, limited to the current report.
            dataset.clear();
            dataset.addAll(ManagerFactory.getEquipmentManager().getSearchResults(query,
                Arrays.asList(new Integer[]{state.getReport().getId()}),
                null, null, null));
        }

        adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// When settings are hidden, no menu is built and searchView stays null, so the handler
		// calls updateAdapterData directly.
		if (getResources().getBoolean(R.bool.hide_settings) == true) {
			return;
		}
		inflater.inflate(R.menu.action_bar_grid_ui_activity, menu);
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting does nothing extra; filtering already happens on every text change.
				return false;
			}

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text leaves RFID mode and shows the full list again.
                if (TextUtils.isEmpty(newText)) {
                    isRfidSearchStarted = false;
                    updateAdapterData("*");
                } else {
                    updateAdapterData(newText);
                }
                return true;
            }
		});
	}

	@Subscribe
	public void onRefreshListEvent(RefreshObjectListEvent event) {
		// Any refresh reloads the full list and ignores the current search text.
		updateAdapterData("*");
	}

	private void createHandler() {
		handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The tag arrives under the "property_value" key of the message data.
                String rfid = msg.getData().getString("property_value");

                EditText editText;
                EquipmentProperty property;
                AlertDialog dialog = adapter.getPropertyEditorDialog();
                View v;

                // The tag goes into the editor only when the dialog exists, holds an EditText and
                // is showing.
                if (dialog != null && (v = dialog.findViewById(R.id.edit_property_dialog_view)) instanceof EditText
                    && dialog.isShowing()) {
                    editText = (EditText) v;
                    // The property being edited is taken from the EditText's tag.
                    property = (EquipmentProperty) editText.getTag();

                    // does the focused field relate to a RFID field?
                    if (PropertyGroupNameParcer.map(property.getGroup(), property.getName())
                        .equals(state.getRfidField())) {
                        // check if there property with the value exists;
                        List<IProperty<Equipment>> properties = ManagerFactory.getEquipmentPropertyManager()
                            .getByGroupNameAndValue(property.getGroup(), property.getName(), rfid);
                        // if there is no property with such value, just change property value and save it
                        if (properties.isEmpty()) {
                            // The tag is unused, so it is written and saved at once by clicking
                            // the editor's positive button.
                            editText.setText(rfid);
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                            ManagerFactory.getAudioPlayerManager().play(AudioPlayerManager.SoundFX.OK_SOUND);
                        } else {
                            // else show a dialog with a suggestion to change this property value
                            ManagerFactory.getAudioPlayerManager().play(AudioPlayerManager.SoundFX.ERROR_SOUND);

                            // The tag is already in use; "yes" writes and saves it anyway, and
                            // cancel leaves the editor unchanged.
                            new AlertDialog.Builder(dialog.getContext())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(R.string.dialog_edit_property_dublicate_rfid_title)
                                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        editText.setText(rfid);
                                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                                        ManagerFactory.getAudioPlayerManager().play(AudioPlayerManager.SoundFX.OK_SOUND);
                                    }
                                })
                                .setNegativeButton(R.string.dialog_cancel, null)
                                .show();
                        }
                        // An RFID-field edit consumes the tag; for any other field the tag falls
                        // through to the search below.
                        return true;
                    }
                }

                String query = searchView != null ? searchView.getQuery().toString() : "";

                // The first tag replaces any typed text with "tag;". Later tags append, so
                // scanning A and then B gives "A;B;".
                if (!isRfidSearchStarted) {
                    query = rfid + ";";
                    isRfidSearchStarted = true;
                } else {
                    query += rfid + ";";
                }

                if (searchView != null) {
                    // Changing the text reaches onQueryTextChange, which runs updateAdapterData
                    // with the new query.
                    searchView.setQuery(query, true);
                } else {
                    updateAdapterData(query);
                }
                return true;
            }
        });
	}
}

/*
 * Shows a RecyclerView grid of Equipment rows, with one column for each entry in the preference
 * manager's grid view configuration, and lets the user edit property cells in place. ViewHolder
 * builds the shared header and a row of TextViews, and onBindViewHolder fills each cell according
 * to its column type. Tapping a property cell opens a dialog: a spinner when the property's group
 * and name match a GridUiSpinnerProperty constant, otherwise a text field. The dialog's three
 * buttons save both the value and a status, either for that one property or, while bulkChange is
 * set, through BulkChangePropertyValueTask over the whole dataset. A long press stores the row,
 * view and property in adapter fields so that a later changePropertyValueTrigger call can reopen
 * the editor for that same cell.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.GridDisplayField;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.EquipmentCheckListActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentPhotoActivity;
import com.dalrivel.bladeinspectionapp.ui.async.BulkChangePropertyValueTask;
import com.dalrivel.bladeinspectionapp.utils.PropertyGroupNameParcer;
import com.dalrivel.bladeinspectionapp.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter to load and configure Grid item views.
 *
 */
public final class GridUiAdapter extends RecyclerView.Adapter<GridUiAdapter.ViewHolder> {

    /**
     * The msg.what value that MessageHandler accepts; replies that carry any other what value are
     * ignored, so whoever answers the certificate broadcast must send this exact number.
     */
    public final static int CERTIFICATE_ID_REQUEST=964;
    /**
     * Item ids that ViewHolder adds to the row's context menu; whatever handles the menu selection
     * has to compare against these same constants.
     */
    public final static int MENU_CLONE=1;
    public final static int MENU_BULK_CHANGE_OF_VALUE=2;

    /**
     * The dialog most recently shown by changePropertyValue. It is replaced on each edit and stays
     * null until the first property edit; getPropertyEditorDialog returns it.
     */
    private AlertDialog propertyEditorDialog;

    /**
     * Holds one TextView per configured column. Entry i of views belongs to entry i of the grid
     * config, and onBindViewHolder depends on that order when it indexes views with the config
     * position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public List<TextView> views = new ArrayList<>();

        /**
         * Each new holder clears the shared header and builds it again with one cell per
         * configured field while adding the same number of cells to its own row. With three
         * configured fields, for example, the header ends up with three titled cells and the row
         * with three empty ones.
         */
        public ViewHolder(ViewGroup listItemView, ViewGroup listHeader) {
            super(listItemView);
            // The header ViewGroup is shared by every holder, so it is emptied first; otherwise
            // each holder created would append another full set of header cells.
            listHeader.removeAllViews();
            // The number of cells in this holder is fixed here by the config at creation time;
            // binding later reads the config again and indexes into views by position.
            List<GridDisplayField> gridDisplayFields = ManagerFactory.getPrefManager().getGridViewConfig();
            int size = gridDisplayFields.size();
            for (GridDisplayField gridDisplayField : gridDisplayFields) {
                int columnWidth = gridDisplayField.getColumnSize().getWidth();
                // Stops adding header cells once the header already has one per field, so it never
                // grows past the field count.
                if (listHeader.getChildCount() < size) {
                    TextView headerView = createTextView(listHeader.getContext(), gridDisplayField.toString(), columnWidth);
                    listHeader.addView(headerView);
                }
                // Row cells start with no text; onBindViewHolder sets their text, color, font and
                // listeners.
                TextView itemView = createTextView(listItemView.getContext(), null, columnWidth);
                listItemView.addView(itemView);
                views.add(itemView);
            }

            // The whole row provides the context menu. The cells' long-press listeners return
            // false, so the press is not consumed and the menu built below can still appear.
            listItemView.setOnCreateContextMenuListener(this);
        }

        /**
         * Builds one cell for either the header (with the column title) or a row (with null text).
         * The cell has fixed margins and minimum height taken from the margin_2dp and margin_50dp
         * dimension resources, centred text, the list_item_bg drawable as background, and a width
         * given in dp.
         */
        TextView createTextView(Context context, String columnName, int width) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            int margins = context.getResources().getDimensionPixelSize(R.dimen.margin_2dp);
            lp.setMargins(margins, margins, margins, margins);
            textView.setLayoutParams(lp);
            textView.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.margin_50dp));
            textView.setVisibility(View.VISIBLE);
            textView.setBackground(context.getResources().getDrawable(R.drawable.list_item_bg));
            textView.setGravity(Gravity.CENTER);
            textView.setText(columnName);
            // Converts the configured dp width to pixels for the current screen; a width of 100 on
            // a display with density 2.0 gives 200 pixels, so columns keep the same physical size
            // across devices.
            textView.setWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics()));
            return textView;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            menu.add(Menu.NONE, MENU_CLONE, 0, "Clone");
            menu.add(Menu.NONE, MENU_BULK_CHANGE_OF_VALUE, 0, "Bulk change of values");
        }
    }

    /**
     * The list behind the rows. The same reference is passed to BulkChangePropertyValueTask, so a
     * bulk edit covers every equipment in it.
     */
    private List<Equipment> dataset;
    /**
     * The equipment of the row most recently long-pressed; both the property and the default
     * long-press listeners set it.
     */
    private Equipment equipment;
    private ViewGroup header;
    /**
     * Taken from the parent in onCreateViewHolder and null until the first holder is created. The
     * toast in changePropertyValueTrigger, the bulk tasks and the certificate broadcast all use
     * it.
     */
    private Context context;
    /**
     * Decides which path the dialog buttons take. It is read when a button is clicked, not when
     * the dialog is built, and it is reset to false after a bulk save, on a property tap and on a
     * default long press.
     */
    private boolean bulkChange=false;
    /**
     * The cell of the last property long press. A long press on any other cell sets it to null,
     * which makes changePropertyValueTrigger refuse to edit.
     */
    private View viewToChange;
    /**
     * The property of the last property long press. A default long press does not clear it, so the
     * null viewToChange is what prevents editing a property remembered from an earlier cell.
     */
    private IProperty<Equipment> propertyTemplate;

    /**
     * The header is kept and passed to every ViewHolder, which rebuilds its column titles each
     * time.
     */
    public GridUiAdapter(List<Equipment> dataset, ViewGroup header) {
        this.dataset = dataset;
        this.header = header;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    /**
     * Sets the mode that the next dialog button click will use; changePropertyValueTrigger sets it
     * before opening the editor.
     */
    public void setBulkchange(boolean bulkchange) {
        this.bulkChange = bulkchange;
    }

    public void setViewToChange(View viewToChange) {
        this.viewToChange = viewToChange;
    }

    /**
     * Called only from the property cells' long-press listener, which also sets the view, so both
     * values come from the same cell.
     */
    private void setProperty(IProperty<Equipment> property) {
        this.propertyTemplate=property;
    }

    @Override
    public GridUiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_grid_ui_recycler_view_item, parent, false);
        return new ViewHolder(v, header);
    }

    /**
     * Reopens the editor for the cell remembered by the last property long press, in bulk or
     * single mode. For example, after a long press on a property cell, passing true opens that
     * property's dialog, and a button press then applies the value and status to every row. After
     * a long press on a non-property cell, a toast appears instead.
     */
    public void changePropertyValueTrigger(boolean editBulkValue) {
        setBulkchange(editBulkValue);
        if(propertyTemplate!=null&&viewToChange!=null){
            changePropertyValue(viewToChange, propertyTemplate);
        } else {
            // Reached when no property cell was long-pressed, or when the last long press was on a
            // cell without a property; bulkChange has already been set to the argument at this
            // point.
            Toast.makeText(context, context.getString(R.string.property_not_editable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Changes data of selected Property.
     */
    private void changePropertyValue(View view, IProperty<Equipment> property) {
        // A null result means the pair is not in GridUiSpinnerProperty, and the free-text dialog
        // is used instead.
        GridUiAdapter.GridUiSpinnerProperty gridUiSpinnerProperty = GridUiSpinnerProperty.getPropertySpinnerType(property.getGroup(), property.getName());
        AlertDialog dialog;
        if (gridUiSpinnerProperty != null) {
            dialog = createSpinnerDialog(view, property, gridUiSpinnerProperty);
        } else {
            dialog = createEditTextDialog(view, property);
        }
        // Asks for the keyboard to be shown when the dialog window gets focus; this has to be set
        // before show().
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // Clears, after the window exists, the flags that keep a dialog window from taking focus
        // or talking to the input method, so the keyboard can reach the dialog's input view.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        this.propertyEditorDialog=dialog;
    }

    /**
     * Builds a single-line text dialog filled with the current value. The button chosen sets the
     * status (neutral for NOT_CHECKED, negative for FAILED, positive for PASSED), and the typed
     * text becomes the new value. The EditText carries a fixed id and the property as its tag, so
     * callers can find it through the dialog.
     */
    private AlertDialog createEditTextDialog(View view, IProperty<Equipment> property) {
        EditText editText = new EditText(view.getContext());
        editText.requestFocus();
        editText.setText(property.getValue());
        editText.setSingleLine();
        editText.setId(R.id.edit_property_dialog_view);
        editText.setTag(property);
        // Each listener reads the text at click time, and it also reads bulkChange at click time,
        // so a mode set after the dialog was built still applies.
        DialogInterface.OnClickListener notCheckedOnClickListener = (dialog, which) -> {
            if(bulkChange){
                // In bulk mode the property serves as a template: the task receives the whole
                // dataset together with the typed value and the status for this button.
                new BulkChangePropertyValueTask(context,dataset, property, editText.getText().toString(), IProperty.Status.NOT_CHECKED).execute();
                notifyDataSetChanged();
                // Returns to single-edit mode so that the next dialog opened by a tap does not
                // repeat the bulk change.
                setBulkchange(false);
            } else{
                // In single mode only this property is changed, saved and redrawn.
                updatePropertyStatus(property, editText.getText().toString(), IProperty.Status.NOT_CHECKED);
            }
        };
        DialogInterface.OnClickListener failedOnClickListener = (dialog, which) -> {
            if(bulkChange){
                new BulkChangePropertyValueTask(context,dataset, property, editText.getText().toString(), IProperty.Status.FAILED).execute();
                notifyDataSetChanged();
                setBulkchange(false);
            } else{
                updatePropertyStatus(property, editText.getText().toString(), IProperty.Status.FAILED);
            }
        };
        DialogInterface.OnClickListener passedOnClickListener = (dialog, which) -> {
            if(bulkChange) {
                new BulkChangePropertyValueTask(context,dataset, property, editText.getText().toString(), IProperty.Status.PASSED).execute();
                notifyDataSetChanged();
                setBulkchange(false);
            } else{
                updatePropertyStatus(property, editText.getText().toString(), IProperty.Status.PASSED);
            }
        };
        // The title is a fixed string, while the button labels come from string resources; the
        // button order matches the three listeners above.
        return new AlertDialog.Builder(view.getContext())
                .setTitle("Edit property")
                .setView(editText)
                .setNeutralButton(R.string.dialog_not_checked, notCheckedOnClickListener)
                .setNegativeButton(R.string.dialog_failed, failedOnClickListener)
                .setPositiveButton(R.string.dialog_passed, passedOnClickListener)
                .create();
    }

    /**
     * Builds a dialog whose spinner offers the enum's fixed values and preselects the current
     * value. A stored value that is not in the list is placed at position 1, just after the first
     * entry (ENTER_VALUE_TITLE for every constant in the enum), and selected there, so the dialog
     * never silently drops a custom value.
     */
    private AlertDialog createSpinnerDialog(View view, IProperty<Equipment> property, GridUiAdapter.GridUiSpinnerProperty gridUiSpinnerProperty) {
        Spinner spinner = new Spinner(view.getContext());
        CustomValueSpinnerAdapter spinnerArrayAdapter = new CustomValueSpinnerAdapter(
                view.getContext(),android.R.layout.simple_spinner_item, gridUiSpinnerProperty.getValues(), gridUiSpinnerProperty.hasCustomValue());
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // An empty or null current value leaves the spinner at its first entry, which is the
        // placeholder.
        if (!TextUtils.isEmpty(property.getValue())) {
            // getPosition returns -1 when the value is not among the adapter's items, which leads
            // to the insertion branch.
            int idx = spinnerArrayAdapter.getPosition(property.getValue());
            if (idx >= 0) spinner.setSelection(idx);
            else {
                spinnerArrayAdapter.insert(property.getValue(), 1);
                spinner.setSelection(1);
            }
        }

        return new AlertDialog.Builder(view.getContext())
                .setTitle("Edit property")
                .setView(spinner)
                .setNeutralButton(R.string.dialog_not_checked, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs the mode so you can check in logcat which path a button press took.
                        Log.d(getClass().getSimpleName(),"Bulk status: "+bulkChange);
                        if(bulkChange){
                            // The value comes from getSpinnerValue, so choosing the placeholder
                            // sends an empty value to the bulk task.
                            new BulkChangePropertyValueTask(context,dataset, property, getSpinnerValue(spinner), IProperty.Status.NOT_CHECKED).execute();
                            notifyDataSetChanged();
                            setBulkchange(false);
                        }else{
                            updatePropertyStatus(property, getSpinnerValue(spinner), IProperty.Status.NOT_CHECKED);
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_failed, (dialog, which) -> {
                    if(bulkChange){
                        new BulkChangePropertyValueTask(context,dataset, property, getSpinnerValue(spinner), IProperty.Status.FAILED).execute();
                        notifyDataSetChanged();
                        setBulkchange(false);
                    }else{
                        updatePropertyStatus(property, getSpinnerValue(spinner), IProperty.Status.FAILED);
                    }
                })
                .setPositiveButton(R.string.dialog_passed, (dialog, which) -> {
                    if(bulkChange){
                        new BulkChangePropertyValueTask(context,dataset, property, getSpinnerValue(spinner), IProperty.Status.PASSED).execute();
                        notifyDataSetChanged();
                        setBulkchange(false);
                    }else{
                        updatePropertyStatus(property, getSpinnerValue(spinner), IProperty.Status.PASSED);
                    }
                })
                .create();
    }

    /**
     * Saves one property in two steps: the value goes through the property manager and the status
     * through the status manager, each with its own saveWithTracking call. After that the grid is
     * redrawn so the cell shows the new text and status color.
     */
    private void updatePropertyStatus(IProperty<Equipment> property, String value, IProperty.Status status) {
        property.setValue(value);
        ManagerFactory.getEquipmentPropertyManager().saveWithTracking(property);
        property.setStatus(status);
        ManagerFactory.getEquipmentPropertyStatusManager().saveWithTracking(property);
        notifyDataSetChanged();
    }

    /**
     * Turns the placeholder entry into an empty string so the prompt text is never stored as a
     * value; any other selection is stored as its text.
     */
    private String getSpinnerValue(Spinner spinner) {
        return spinner.getSelectedItem() == "Enter your value" ? "" : spinner.getSelectedItem().toString();
    }

    @Override
    public void onBindViewHolder(final GridUiAdapter.ViewHolder holder, final int position) {
        final Equipment object = dataset.get(position);
        final List<GridDisplayField> gridViewConfig = ManagerFactory.getPrefManager().getGridViewConfig();
        for (int i = 0; i < gridViewConfig.size(); i++) {
            String value;
            // Default look for cells that do not set their own: black text in the normal font.
            int valueColor = Color.BLACK;
            int valueFont = Typeface.NORMAL;
            TextView textView = holder.views.get(i);
            // Clears any MessageHandler tag from an earlier binding, so a late certificate reply
            // for a previous row fails the tag check and does not overwrite this row.
            textView.setTag(null);
            Integer totalCheck;
            Integer checkCompleted;
            // Stays null for column types without a tap action; updateView then removes any click
            // listener left by a previous binding.
            View.OnClickListener onClickListener = null;
            View.OnLongClickListener onLongClickListener = null;

            GridDisplayField field = gridViewConfig.get(i);

            switch (field.getType()) {
                case ID:
                    value = String.valueOf(object.getId());
                    valueFont = Typeface.NORMAL;
                    break;
                // Unset ids show the text n/a instead of the word null.
                case MIDDLE_SERVER_ID:
                    if (object.getMiddleServerId() != null)
                        value = String.valueOf(object.getMiddleServerId());
                    else
                        value = "n/a";
                    break;
                case EXTERNAL_ID:
                    if (object.getKbId() != null)
                        value = String.valueOf(object.getKbId());
                    else
                        value = "n/a";
                    break;
                // Looks up the property named by the column. The cell color comes from the
                // property's status, and the text is bold for any status other than NOT_CHECKED. A
                // tap edits this property alone, and a long press remembers it for a later bulk
                // edit.
                case PROPERTY:
                    IProperty property = ManagerFactory.getEquipmentManager().getProperty(object, field.getPropertyGroup(), field.getPropertyName());
                    if (property != null) {
                        value = property.getValue();
                        if (property.getStatus() != null) {
                            valueColor = property.getStatus().getColor();
                            // Bold marks a property that has been judged; a null status or
                            // NOT_CHECKED keeps the normal font.
                            if (property.getStatus() != IProperty.Status.NOT_CHECKED) {
                                valueFont = Typeface.BOLD;
                            }
                        }
                        onClickListener = v -> {
                            // A tap always opens single-edit mode, even if an earlier trigger left
                            // bulk mode on.
                            setBulkchange(false);
                            changePropertyValue(v, property);
                        };
                        // Stores the row, cell and property for changePropertyValueTrigger. It
                        // returns false so the long press still reaches the context menu.
                        onLongClickListener = view -> {
                            setEquipment(object);
                            setViewToChange(view);
                            setProperty(property);
                            return false;
                        };
                    } else {
                        // A column whose property is missing on this equipment shows a blank cell
                        // with no tap action and the default long-press listener.
                        value = "";
                    }
                    break;
                case PHOTO:
                    // Shows the photo count; a tap opens the photo screen for this equipment.
                    value = String.valueOf(object.getPhotoQuantity());
                    onClickListener = v -> startEquipmentPhotoActivity(v.getContext(), object);
                    break;
                case PROGRESS:
                    // Shows the completed share of checks as a percentage. For example, 3 of 8
                    // gives 0.375, which the pattern formats as 37.5 % (in a locale that uses a
                    // dot); 2 of 3 gives 66.67 %. When there are no checks, the value stays 0 and
                    // shows as 0 %. A tap opens the checklist.
                    totalCheck = object.getCheckTotal();
                    checkCompleted = object.getCheckCompleted();
                    Double res = 0D;
                    // Avoids a division by zero; without this guard, 0 completed out of 0 would
                    // give NaN.
                    if (totalCheck != 0) {
                        res = checkCompleted / (double) totalCheck;
                    }
                    DecimalFormat decimalFormat = new DecimalFormat("#.## %");
                    value = decimalFormat.format(res);
                    onClickListener = v -> startEquipmentCheckListActivity(v.getContext(), object);
                    break;
                case CREATED_ON:
                    // Both date columns use the shared format from StringUtils so the grid shows
                    // dates consistently.
                    value = StringUtils.defaultDataFormat().format(object.getCreationDate());
                    break;
                case CREATED_BY:
                    value = object.getCreatedBy();
                    break;
                case UPDATED_ON:
                    value = StringUtils.defaultDataFormat().format(object.getUpdateDate());
                    break;
                case UPDATED_BY:
                    value = object.getUpdatedBy();
                    break;
                case CERTIFICATE_ID:
                    // Finds the property named by the app state's rfid field setting, using the
                    // group and name split out of it (index 0 is the group, index 1 the name). If
                    // that property has a value, the code broadcasts a request carrying the value
                    // and a Messenger for the reply. The cell stays blank until MessageHandler
                    // receives the answer.
                    String[] groupData = PropertyGroupNameParcer.parce(App.getInstance().getState().getRfidField());
                    IProperty<Equipment> certificateField = ManagerFactory.getEquipmentPropertyManager().getFromOwnerByGroupAndName(object, groupData[0],groupData[1]);
                    if (certificateField != null && certificateField.getValue() != null) {
                        MessageHandler messageHandler = new MessageHandler(textView);
                        // The tag links this cell to its newest handler; MessageHandler writes the
                        // reply only while the tag still points to itself.
                        textView.setTag(messageHandler);
                        Messenger messenger=new Messenger(messageHandler);
                        Intent certificateIdIntent = new Intent();
                        certificateIdIntent.setAction("custom.intent.action.GET_CERTIFICATE_DATA");
                        certificateIdIntent.putExtra("property_value", certificateField.getValue());
                        certificateIdIntent.putExtra("result_reciever", messenger);
                        context.sendBroadcast(certificateIdIntent);
                    }

                    // Starts blank for every certificate cell, including those that send no
                    // request.
                    value = "";
                    break;
                default:
                    // A column type without a case here stops binding with this exception, so each
                    // new GridDisplayField type needs its own case.
                    throw new IllegalStateException("Not supported!");
            }
            if (object.isDeleted()) {
                // Deleted equipment is always gray, which overrides the status color, although a
                // bold font chosen above remains.
                valueColor = Color.GRAY;
            }
            // Applies the results; a null onClickListener removes any tap action from a recycled
            // cell.
            updateView(textView, value, valueColor, valueFont, onClickListener);
            // default long press listener: remembers the equipment for the context menu
            if (onLongClickListener == null)
                onLongClickListener = view -> {
                    setEquipment(object);
                    setBulkchange(false);
                    // Clearing the view makes a later changePropertyValueTrigger show the
                    // not-editable toast instead of editing a property remembered from another
                    // cell.
                    setViewToChange(null);
                    return false;
                };
            // Set on every cell, which replaces the listener from any earlier binding of this
            // holder.
            textView.setOnLongClickListener(onLongClickListener);
        }
    }

    /**
     * Writes the cell's look in one place. Passing a null Typeface keeps the default family in the
     * given style, and a null listener clears any earlier one.
     */
    private void updateView(TextView textView, String text, int color, int typeFace, View.OnClickListener onClickListener) {
        textView.setTextColor(color);
        textView.setText(text);
        textView.setTypeface(null, typeFace);
        textView.setOnClickListener(onClickListener);
    }

    /**
     * Opens the photo screen with the equipment id as the objectId extra. CLEAR_TOP means that if
     * that activity is already in the task, the activities above it are closed and that instance
     * receives the intent.
     */
    private void startEquipmentPhotoActivity(Context context, Equipment equipment) {
        Intent intent = new Intent(context, EquipmentPhotoActivity.class);

        intent.putExtra("objectId", equipment.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * Opens the checklist screen the same way as the photo screen, with the same objectId extra
     * and the same CLEAR_TOP flag.
     */
    private void startEquipmentCheckListActivity(Context context, Equipment equipment) {
        Intent intent = new Intent(context, EquipmentCheckListActivity.class);

        intent.putExtra("objectId", equipment.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One row per equipment in the dataset; an empty list gives an empty grid.
        return dataset.size();
    }

    /**
     * Returns the dialog from the last changePropertyValue call, which may already be closed; it
     * is null until the first edit.
     */
    public AlertDialog getPropertyEditorDialog() {
        return propertyEditorDialog;
    }

    /**
     * Receives the certificate reply through the Messenger and writes it into the cell it was
     * created for. It is built during binding, so it handles messages on the thread that ran
     * onBindViewHolder.
     */
    static class MessageHandler extends Handler{
        private TextView v;


        public MessageHandler(TextView v) {
            this.v = v;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only applies the reply if the cell's tag is still this handler (the cell has not
            // been rebound to another row) and what equals CERTIFICATE_ID_REQUEST.
            if(v!=null&&v.getTag()==this&&msg.what==CERTIFICATE_ID_REQUEST){
                Bundle data=msg.getData();
                // Shows the string stored under result_data; if that key is missing, the text is
                // set to null and the cell appears empty.
                if(data!=null)
                    v.setText(data.getString("result_data"));
            }
        }
    }

    /**
     * Maps a property's group and name to a fixed list of choices for the spinner dialog. Every
     * list shown begins with ENTER_VALUE_TITLE, and every constant passes true for hasCustomValue.
     * Matching End 1 and End 2 constants share one static list, so both ends offer the same
     * choices.
     */
    public enum GridUiSpinnerProperty {
        /**
         * The group and name strings must equal the stored property's group and name exactly, case
         * and spacing included, because getPropertySpinnerType compares them with equals.
         */
        MANUFACTURER("Hose Data", "Manufacturer", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "PARKER",
                        "GATES",
                        "EATON",
                        "CAST",
                        "EUROCORD",
                        "PIRTEK",
                        "MANULI",
                        "ADT",
                        "AEROQUIP",
                        "ALFAGOMMA",
                        "CATERPILLAR",
                        "DIXON",
                        "DUNLOP",
                        "EATON SYNFLEX",
                        "ENERPAC",
                        "GOODYEAR",
                        "GS-HYDRO",
                        "HANSA FLEX",
                        "HYDRASUN",
                        "HYDROSCAND",
                        "HYPRESS",
                        "RIVAFLEX",
                        "SEL",
                        "SEMPERIT",
                        "SENTEC",
                        "SPIR STAR",
                        "SUNFLEX",
                        "TECHFLOW FLEXIBLES",
                        "THERMOID",
                        "TRANSFER OIL",
                        "TRELLEBORG",
                        "YASUNG");
            }
        },
        /**
         * Values are kept as plain strings and saved as they are shown; order here is the order in
         * the dropdown.
         */
        DASH_SIZE("Hose Data", "Dash size", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "-2",
                        "-3",
                        "-4",
                        "-5",
                        "-6",
                        "-6.5",
                        "-8",
                        "-10",
                        "-12",
                        "-14",
                        "-16",
                        "-20",
                        "-24",
                        "-25",
                        "-32",
                        "-40",
                        "-42",
                        "-48");
            }
        },
        /**
         * A new list is built on each call; position 0 is always the placeholder that
         * getSpinnerValue turns into an empty value.
         */
        MODEL_NUMBER("Hose Data", "Model Number", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "A410 ACID",
                        "AIR COMPRESSED ARIA/HD25",
                        "API 7K",
                        "AT4K-4S",
                        "AT5K-4S",
                        "AT5K-6S",
                        "AT6K-4S",
                        "BP10H",
                        "C21",
                        "C25",
                        "C35",
                        "C42",
                        "CHEMIKLER UPE",
                        "CM2T",
                        "COLOR FLEX",
                        "CSD150",
                        "DIAMONDSPIR",
                        "DN10 2ST",
                        "DN12 2ST",
                        "DN16 2ST",
                        "DN19 2ST",
                        "DN25 2ST",
                        "DN51 2ST",
                        "DN6 2ST",
                        "EFG3K",
                        "EFG4K",
                        "EFG5K",
                        "EFG6K",
                        "ETERNITY/2",
                        "FC136",
                        "FC234",
                        "FC355",
                        "FC619",
                        "FIREMASTER",
                        "FLAMESHIELD 300",
                        "FLEX-LOC PUSH-ON",
                        "FLEXOR  4SH",
                        "FLEXOR  4SP",
                        "FLEXOR 1SN",
                        "FLEXOR 1SN - R1AT",
                        "FLEXOR 2SN",
                        "FLEXOR 2SN - R2AT",
                        "FO10H",
                        "FO20H",
                        "FORCESTREAM 2AT",
                        "G1",
                        "G1H",
                        "G2",
                        "G3K",
                        "G5K",
                        "GH506",
                        "GH586",
                        "GH663",
                        "GH781",
                        "GH793",
                        "GMV",
                        "GOLDENSPIR/4SH",
                        "GOLDENSPIR/4SP",
                        "H101",
                        "H201",
                        "H29",
                        "H-2SN",
                        "H31",
                        "H82",
                        "HD 200",
                        "INSTA-GRIP 300",
                        "JET RANGER",
                        "KAPPAFLEX 2K CO",
                        "L-185 AA",
                        "M2T",
                        "M3K",
                        "M5K",
                        "MSD300",
                        "OSD150",
                        "POTABLE WATER",
                        "POWERSTREAM R15",
                        "PYTHON PLUS LOCK ON",
                        "R1AT",
                        "R2AT",
                        "R42",
                        "RADIACORD",
                        "ROCKMASTER/13",
                        "ROCKMASTER/2SN",
                        "ROCKMASTER/4SH",
                        "ROCKMASTER/4SP",
                        "SG 132 RI EP",
                        "T-155 AA",
                        "T-330 AH",
                        "T605",
                        "THE102K",
                        "TRACTOR/1K",
                        "TRACTOR/1T",
                        "TRACTOR/2K",
                        "TRACTOR/2T",
                        "UBFX",
                        "WSD150",
                        "WT10H",
                        "122HF GREENLINE PLUS",
                        "13/2W",
                        "1503",
                        "222HF GREENLINE PLUS",
                        "2244N",
                        "2245N",
                        "2370N",
                        "2390N",
                        "2440D",
                        "2651",
                        "2755B",
                        "2SN",
                        "301",
                        "301SN",
                        "302",
                        "3130",
                        "351ST",
                        "351TC",
                        "372",
                        "381",
                        "3SPG SUPERFOREST GREENLINE",
                        "421",
                        "421SN",
                        "426",
                        "4/2W",
                        "431",
                        "451ST",
                        "451TC",
                        "462",
                        "462ST",
                        "471TC",
                        "481",
                        "492",
                        "492ST",
                        "57CR",
                        "590",
                        "716",
                        "721",
                        "721TC",
                        "722TC",
                        "730105",
                        "730204",
                        "730205",
                        "730209",
                        "730602",
                        "730603",
                        "730604",
                        "730605",
                        "730607",
                        "730608",
                        "730808",
                        "752",
                        "781",
                        "781TC",
                        "782TC",
                        "787TC",
                        "801",
                        "811",
                        "881",
                        "900 SERIES E10",
                        "901 SERIES E10");
            }
        },
        /**
         * Values are fractions written as text and stored exactly as displayed.
         */
        SIZE_AND_DIMENS("Hose Data", "Size/Dimens", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "1/8",
                        "3/16",
                        "1/4",
                        "5/16",
                        "3/8",
                        "13/32",
                        "1/2",
                        "5/8",
                        "3/4",
                        "7/8",
                        "1",
                        "1-1/4",
                        "1-1/2",
                        "2",
                        "2-1/2",
                        "2-5/8",
                        "3");
            }
        },
        /**
         * Several entries differ only by trailing or doubled spaces, and they stay distinct
         * because getPosition and equals compare whole strings.
         */
        HOSE_TYPE("Hose Data", "Hose Type", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "DIN 20022 SN 1",
                        "DIN 73411",
                        "EN81.2",
                        "EN853 1",
                        "EN853 1SN",
                        "EN853 1SN/SAE100 R1/ISO1436 1SNR1 ",
                        "EN853 1SN/SAE100 R1AT",
                        "EN853 1SN/SAE100 R1AT S",
                        "EN853 1SN/SAE100 R1AT S/ISO1436-1 1SN",
                        "EN853 1SN/SAE100 R1AT/ISO1436-1",
                        "EN853 1SN/SAE100 R1AT/ISO1436-1 1SN",
                        "EN853 1SN/SAE100 R1AT/ISO1436-1 1SN/R1AT",
                        "EN853 1SN/SAE100 R1AT-R1 S",
                        "EN853 1SN/SAE100 R1TAT/ISO1436 1AT",
                        "EN853 1ST/SAE100 R1A/ISO1436-1 1ST",
                        "EN853 2SN",
                        "EN853 2SN/SAE100 R1AT-R1 S",
                        "EN853 2SN/SAE100 R2/ ISO1436 2SNR2 ",
                        "EN853 2SN/SAE100 R2/ISO1436 2SNR2 ",
                        "EN853 2SN/SAE100 R2A",
                        "EN853 2SN/SAE100 R2AT",
                        "EN853 2SN/SAE100 R2AT /ISO1436-1 2SN",
                        "EN853 2SN/SAE100 R2AT /ISO1436-2",
                        "EN853 2SN/SAE100 R2AT S/ISO1436-1 2SN",
                        "EN853 2SN/SAE100 R2AT/ISO1436-1 2SN",
                        "EN853 2SN/SAE100 R2AT/ISO1436-1 2SN/R2AT",
                        "EN853 2SN/SAE100 R2TAT/ ISO1436 2AT",
                        "EN853 2ST/SAE100 R2A/ISO1436-1 2ST",
                        "EN853 2ST/SAE100 R2A/ISO1436-1 2ST/R2A",
                        "EN854 2TE",
                        "EN854 2TE/ISO4079-1 2TE",
                        "EN854 3TE",
                        "EN854 3TE/ISO4079-1 3TE",
                        "EN854 R3/SAE100 R3/ISO4079-1 R3",
                        "EN854 R6/1TE/SAE100 R6/ISO4079-1 R6/1TE",
                        "EN854 R6/SAE100 R6",
                        "EN855 R7/SAE100 R7",
                        "EN856",
                        "EN856 4SH",
                        "EN856 4SH/ISO3862-1 4SH",
                        "EN856 4SH/SAE100 R13",
                        "EN856 4SH/SAE100 R15",
                        "EN856 4SH/SAE100 R19",
                        "EN856 4SP",
                        "EN856 4SP/ISO3862 4SP",
                        "EN856 4SP/ISO3862-1 4SP",
                        "EN856 4SP/SAE100 R10",
                        "EN856 4SP/SAE100 R11",
                        "EN856 4SP/SAE100 R15",
                        "EN856 4SP/SAE100 R15/ISO3862 R15 ",
                        "EN856 R12/EN856 4SP/SAE100 R12",
                        "EN856 R12/SAE100 R12",
                        "EN856 R12/SAE100 R12/ISO3862 R12 ",
                        "EN856 R12/SAE100 R12/ISO3862-1 R12",
                        "EN856 R13",
                        "EN856 R13/SAE100 R13",
                        "EN856 R13/SAE100 R13/ISO3862  R13",
                        "EN856 R13/SAE100 R13/ISO3862-1 R13",
                        "EN856 R13/SAE100 R13/ISO3862-1 R13 ",
                        "EN857 1SC",
                        "EN857 1SC/ISO11237",
                        "EN857 1SC/ISO11237 1SC",
                        "EN857 1SC/ISO11237-1 1SC",
                        "EN857 1SC/SAE100 R1",
                        "EN857 1SC/SAE100 R17",
                        "EN857 1SC/SAE100 R17/ISO11237 R17 ",
                        "EN857 1SC/SAE100 R17/ISO11237-1 R17",
                        "EN857 2SC",
                        "EN857 2SC/ISO11237 2SC",
                        "EN857 2SC/ISO11237-1 2SC",
                        "EN857 2SC/SAE100 R16",
                        "EN857 2SC/SAE100 R16 /ISO11237-1 2SC",
                        "EN857 2SC/SAE100 R16 S",
                        "EN857 2SC/SAE100 R16 S/ISO11237-1 2SC",
                        "EN857 2SC/SAE100 R16 S/SAE100 R17/ISO11237-1 2SC/ISO11237-1 R17",
                        "EN857 2SC/SAE100 R16/ISO11237 2SCR16 ",
                        "EN857 2SC/SAE100 R16/ISO11237-1 2SC",
                        "EN857 2SC/SAE100 R17",
                        "EN857 2SC/SAE100 R19",
                        "EN857 2SC/SAE100 R2",
                        "IJ100hydraulicjackspec.",
                        "ISO 7840 A1/ISO 7840 A2",
                        "ISO11237",
                        "ISO1307",
                        "ISO18752",
                        "ISO18752 DC",
                        "ISO3862 R13",
                        "ISO3862 R15",
                        "ISO3862-1 R15",
                        "ISO6807-D/MANULI\ufffdDesign",
                        "ISO7751",
                        "ISO7840",
                        "MANULI\ufffdDesign",
                        "R7TM",
                        "SAE J1402",
                        "SAE J1402 AI",
                        "SAE J1402 AII",
                        "SAE J1402A",
                        "SAE J1405",
                        "SAE J1405/SAE J1402",
                        "SAE J1942",
                        "SAE J1942/USCG HF B",
                        "SAE J20 R3",
                        "SAE J2064 A/SAE J2064 C",
                        "SAE J2064 BI",
                        "SAE J2064 C",
                        "SAE J30 R6",
                        "SAE J51 A2/SAE J51 D/SAE J2064 CII",
                        "SAE J844",
                        "SAE100 R15",
                        "SAE100 R1",
                        "SAE100 R12",
                        "SAE100 R12/ISO3862-1 R12",
                        "SAE100 R13",
                        "SAE100 R13/ISO3862-1 R13 ",
                        "SAE100 R14",
                        "SAE100 R14A",
                        "SAE100 R14B",
                        "SAE100 R15",
                        "SAE100 R15/ISO3862-1 R12",
                        "SAE100 R15/ISO3862-1 R15",
                        "SAE100 R16",
                        "SAE100 R16 /ISO11237 R16",
                        "SAE100 R16 S",
                        "SAE100 R16/ISO11237-1 R16",
                        "SAE100 R16/ISO11237-1 R17",
                        "SAE100 R16/SAE100 R17/ISO11237-1 R16/ISO11237-1 R17",
                        "SAE100 R16/SAE100 R17/ISO11237-1 R17",
                        "SAE100 R17",
                        "SAE100 R17/ISO11237 R17",
                        "SAE100 R17/ISO11237-1 R17",
                        "SAE100 R18",
                        "SAE100 R19",
                        "SAE100 R19/ISO11237 R19 ",
                        "SAE100 R1AT",
                        "SAE100 R1TAT",
                        "SAE100 R2",
                        "SAE100 R2 S/SAEJ1405",
                        "SAE100 R2A",
                        "SAE100 R2AT",
                        "SAE100 R2AT S",
                        "SAE100 R2TAT",
                        "SAE100 R3",
                        "SAE100 R4",
                        "SAE100 R5",
                        "SAE100 R6",
                        "SAE100 R7",
                        "SAE100 R8",
                        "SAE30 R2 1",
                        "SAE30 R2 1/SAE30 R2 2",
                        "SAE30 R2/SAE30 R6/SAE30 R7");
            }
        },
        /**
         * Both end comment constants return the same shared list instance.
         */
        END_1_TYPE_COMMENT("End 1", "End 1 Type Comment", true) {
            @Override
            public List<String> getValues() {
                return END_TYPE_COMMENT_VALUES;
            }
        },
        END_2_TYPE_COMMENT("End 2", "End 2 Type Comment", true) {
            @Override
            public List<String> getValues() {
                return END_TYPE_COMMENT_VALUES;
            }
        },
        /**
         * Both gender constants share END_GENDER_VALUES, so editing that list changes the choices
         * for both ends.
         */
        END_1_GENDER("End 1", "End 1 Gender", true) {
            @Override
            public List<String> getValues() {
                return END_GENDER_VALUES;
            }
        },
        END_2_GENDER("End 2", "End 2 Gender", true) {
            @Override
            public List<String> getValues() {
                return END_GENDER_VALUES;
            }
        },
        /**
         * Both degree constants share END_DEGREE_VALUES.
         */
        END_1_DEGREE("End 1", "End 1 Degree", true) {
            @Override
            public List<String> getValues() {
                return END_DEGREE_VALUES;
            }
        },
        END_2_DEGREE("End 2", "End 2 Degree", true) {
            @Override
            public List<String> getValues() {
                return END_DEGREE_VALUES;
            }
        },
        /**
         * Rotation choices are built fresh on each call and are not shared with any other
         * constant.
         */
        ROTATION_ANGLE("Rotation Specification", "Rotation angle", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "N/A",
                        "45\u00b0",
                        "90\u00b0",
                        "135\u00b0",
                        "180\u00b0",
                        "225\u00b0",
                        "270\u00b0",
                        "315\u00b0");
            }
        },
        /**
         * Both material constants share END_MATERIAL_VALUES.
         */
        END_1_MATERIAL("End 1", "End 1 Material", true) {
            @Override
            public List<String> getValues() {
                return END_MATERIAL_VALUES;
            }
        },
        END_2_MATERIAL("End 2", "End 2 Material", true) {
            @Override
            public List<String> getValues() {
                return END_MATERIAL_VALUES;
            }
        },
        /**
         * Group and name are used exactly as written here when matching the property.
         */
        COMMENT("FHAs", "Comment", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "NOV tag INCORRECT",
                        "NO ACCESS",
                        "NOT FOUND ON DRW",
                        "SAP NUMBER INCORRECT",
                        "SAP NUMBER DUPLICATE",
                        "RFID IS DUPLICATING (TO BE VERIFIED)",
                        "WRONG RFID NUMBER",
                        "PIPE INSTALLED",
                        "SHOULD BE DELETED",
                        "TO BE VERIFIED");
            }
        },
        /**
         * Both end type constants share END_TYPE_VALUES.
         */
        END_1_TYPE("End 1", "End 1 Type", true) {
            @Override
            public List<String> getValues() {
                return END_TYPE_VALUES;
            }
        },
        END_2_TYPE("End 2", "End 2 Type", true) {
            @Override
            public List<String> getValues() {
                return END_TYPE_VALUES;
            }
        },
        /**
         * Each status constant offers three entries: the placeholder, NONE, and one code of its
         * own.
         */
        STATUS_DISMANTLED("StatusData", "Dismantled", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "NONE",
                        "DISM");
            }
        },
        STATUS_PRODUCED("StatusData", "Produced", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "NONE",
                        "PROD");
            }
        },
        STATUS_INSTALLED("StatusData", "Installed", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "NONE",
                        "INST");
            }
        },
        STATUS_DATA_COLLECTION("StatusData", "Data Collection", true) {
            @Override
            public List<String> getValues() {
                return Arrays.asList(ENTER_VALUE_TITLE,
                        "NONE",
                        "COLLECT");
            }
        };
        /**
         * The first entry of every list above; getSpinnerValue maps it to an empty string so it is
         * never saved as a value.
         */
        public static final String ENTER_VALUE_TITLE="Enter your value";
        private final String group;
        private final String name;
        /**
         * Passed to CustomValueSpinnerAdapter in createSpinnerDialog together with the values.
         */
        private final boolean hasCustomValue;

        /**
         * Enum constructors run during class initialization, before the static lists below exist,
         * so those lists can only be read from getValues and not passed in here.
         */
        GridUiSpinnerProperty(String group, String name, boolean hasCustomValue) {
            this.group = group;
            this.name = name;
            this.hasCustomValue = hasCustomValue;
        }

        public boolean hasCustomValue() {
            return hasCustomValue;
        }

        /**
         * Scans the constants in declaration order and returns the first whose group and name both
         * match. For example, ("End 2", "End 2 Gender") gives END_2_GENDER, while ("Hose Data",
         * "dash size") gives null because of case, and the text dialog is used. A null group would
         * match only a constant with a null group, and no constant has one; a null name never
         * matches.
         */
        public static GridUiSpinnerProperty getPropertySpinnerType(String group, String name) {
            for (GridUiSpinnerProperty property : GridUiSpinnerProperty.values()) {
                if ((group != null ? property.group.equals(group) : property.group == null) && property.name.equals(name))
                    return property;
            }
            return null;
        }

        /**
         * Each constant supplies its own choices; the shared lists below are reached only through
         * this method.
         */
        public abstract List<String> getValues();

        /**
         * Shared by END_1_TYPE_COMMENT and END_2_TYPE_COMMENT. It is declared after the constants,
         * which works because it is only read inside getValues, after the class is initialized.
         */
        private static final List<String> END_TYPE_COMMENT_VALUES = Arrays.asList(ENTER_VALUE_TITLE,
                "DKL (Ball Nose)",
                "DKS (Ball Nose)",
                "DKOL (With O-ring)",
                "DKOS (With O-ring)",
                "BALL NOSE",
                "DKOR (With O-ring)",
                "CEL",
                "CES",
                "AGR",
                "DKR",
                "DKJ",
                "AGJ",
                "DKM",
                "SOCKET WELD",
                "WELDING FERRULE",
                "HOSE ADAPTER");

        /**
         * Shared by both gender constants; the placeholder comes first, as in every list.
         */
        private static final List<String> END_GENDER_VALUES = Arrays.asList(ENTER_VALUE_TITLE,
                "FEM",
                "MALE",
                "FL",
                "FEM F",
                "MALE S",
                "MALE HUB",
                "INTEGRED MALE HUB",
                "FEM HUB",
                "INTEGRED FEM HUB",
                "NO ACCESS",
                "N/A");

        /**
         * Shared by both degree constants; the entries use the same degree sign as the rotation
         * list, so matching stored values compare equal.
         */
        private static final List<String> END_DEGREE_VALUES = Arrays.asList(ENTER_VALUE_TITLE,
                "STR",
                "45\u00b0",
                "45\u00b0 LONG",
                "90\u00b0",
                "90\u00b0 LONG",
                "NO ACCESS",
                "N/A");

        /**
         * Shared by both material constants.
         */
        private static final List<String> END_MATERIAL_VALUES = Arrays.asList(ENTER_VALUE_TITLE,
                "CS",
                "SS",
                "BRONZE",
                "BRASS",
                "CAST IRON",
                "NOT IDENTIFIED");

        /**
         * Shared by END_1_TYPE and END_2_TYPE. Stored values must match these strings exactly,
         * including escaped quotes, degree signs and doubled spaces, or the spinner will add them
         * as custom values at position 1.
         */
        private static final List<String> END_TYPE_VALUES = Arrays.asList(ENTER_VALUE_TITLE,
                "BSPP 60\u00b0 - 1/8\"",
                "BSPP 60\u00b0 - 1/4\"",
                "BSPP 60\u00b0 - 3/8\"",
                "BSPP 60\u00b0 - 1/2\"",
                "BSPP 60\u00b0 - 5/8\"",
                "BSPP 60\u00b0 - 3/4\"",
                "BSPP 60\u00b0 - 1\"",
                "BSPP 60\u00b0 - 1-1/4\"",
                "BSPT 60\u00b0 - 1/8\"",
                "BSPT 60\u00b0 - 1/4\"",
                "BSPT 60\u00b0 - 3/8\"",
                "BSPT 60\u00b0 - 1/2\"",
                "BSPT 60\u00b0 - 5/8\"",
                "BSPT 60\u00b0 - 3/4\"",
                "BSPT 60\u00b0 - 1\"",
                "BSPT 60\u00b0 - 1-1/4\"",
                "BSPT 60\u00b0 - 1-1/2\"",
                "BSPT 60\u00b0 - 2\"",
                "JIC 37\u02da - 3/16\"",
                "JIC 37\u02da - 1/4\"",
                "JIC 37\u02da - 5/16\"",
                "JIC 37\u02da - 3/8\"",
                "JIC 37\u02da - 1/2\"",
                "JIC 37\u02da - 5/8\"",
                "JIC 37\u02da - 3/4\"",
                "JIC 37\u02da - 7/8\"",
                "JIC 37\u02da - 1\"",
                "JIC 37\u02da - 1-1/4\"",
                "JIC 37\u02da - 1-1/2\"",
                "JIC 37\u02da - 2\"",
                "M (L) - M12x1,5",
                "M (L) - M14x1,5",
                "M (L) - M16x1,5",
                "M (L) - M18x1,5",
                "M (L) - M22x1,5",
                "M (L) - M26x1,5",
                "M (L) - M30x2,0",
                "M (L) - M36x2,0",
                "M (L) - M45x2,0",
                "M (L) - M52x2,0",
                "M (S) - M14x1,5",
                "M (S) - M16x1,5",
                "M (S) - M18x1,5",
                "M (S) - M20x1,5",
                "M (S) - M22x1,5",
                "M (S) - M24x1,5",
                "M (S) - M30x2,0",
                "M (S) - M36x2,0",
                "M (S) - M42x2,0",
                "M (S) - M52x2,0",
                "NPT 30\u00b0  - 1/8\"",
                "NPT 30\u00b0  - 1/4\"",
                "NPT 30\u00b0  - 3/8\"",
                "NPT 30\u00b0  - 1/2\"",
                "NPT 30\u00b0  - 3/4\"",
                "NPT 30\u00b0  - 1\"",
                "NPT 30\u00b0  - 1-1/4\"",
                "NPT 30\u00b0  - 1-1/2\"",
                "NPT 30\u00b0  - 2\"",
                "SAE CODE 61 - 1/2\"",
                "SAE CODE 61 - 3/4\"",
                "SAE CODE 61 - 1\"",
                "SAE CODE 61 - 1-1/4\"",
                "SAE CODE 61 - 1-1/2\"",
                "SAE CODE 61 - 2\"",
                "SAE CODE 61 - 2-1/2\"",
                "SAE CODE 61 - 3\"",
                "SAE CODE 62 - 1/2\"",
                "SAE CODE 62 - 3/4\"",
                "SAE CODE 62 - 1\"",
                "SAE CODE 62 - 1-1/4\"",
                "SAE CODE 62 - 1-1/2\"",
                "SAE CODE 62 - 2\"",
                "NO ACCESS");
    }
}

/*
 * Shows an editable card for each turbine to be created, with fields for the name, the serial
 * number and three blade numbers. Each text change is forwarded through the AddInfoListener
 * setters together with the bound model, so the listener receives the values rather than the
 * adapter storing them. The add and remove buttons also delegate to the listener, and a new list
 * can be handed in through updateItems. After showErrors, every later bind runs field validation,
 * and touching a field hides its error label. The isWorkpack flag picks the item layout and
 * decides whether cards are numbered.
 */
package com.dalrivel.bladeinspectionapp.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.activity.CreateWorkpackActivity;
import com.dalrivel.bladeinspectionapp.entity.TurbineToCreateModel;
import com.dalrivel.bladeinspectionapp.ui.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateTurbineAdapter extends RecyclerView.Adapter<CreateTurbineAdapter.ViewHolder> {
    /**
     * The caller's list is held by reference and replaced as a whole by updateItems; its order
     * gives the position shown on each card.
     */
    private List<TurbineToCreateModel> turbines;
    private List<Boolean> validations = new ArrayList<>();
    private CreateWorkpackActivity.AddInfoListener addInfoListener;
    /**
     * Set by showErrors and never cleared in this class, so every bind after that call validates
     * its row.
     */
    private boolean isNeedToValidate;
    private boolean isAllValid;
    /**
     * Chooses between the two item layouts and between a numbered heading and the fixed "Turbine"
     * heading in bind.
     */
    private boolean isWorkpack;

    public CreateTurbineAdapter(List<TurbineToCreateModel> accounts, CreateWorkpackActivity.AddInfoListener addInfoListener, boolean isWorkpack) {
        this.turbines = accounts;
        this.addInfoListener = addInfoListener;
        this.isWorkpack=isWorkpack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The ViewHolder wires listeners on icCollapse, btnAdd, btnRemove and all five fields
        // without null checks, so both layouts need those view ids.
        if (isWorkpack){
             v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_turbine_item, parent, false);
        }else{
             v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_turbine_not_add, parent, false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(turbines.get(position), position);
    }

    /**
     * Rebinds every visible row so each one runs isAllFieldsValid and shows its error labels.
     */
    public void showErrors() {
        isNeedToValidate=true;

        notifyDataSetChanged();
    }

    public void updateItems(List<TurbineToCreateModel> accounts) {
        this.turbines = accounts;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return turbines.size();
    }

    /**
     * Listeners are attached once in the constructor and read the model field when they fire, so a
     * recycled holder always reports to the model it was last bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textTurbineName;
        EditText turbineName;
        EditText turbineNumber;
        EditText bladeA;
        EditText bladeB;
        EditText bladeC;

        TextView errorTurbineName;
        TextView errorSerialNumber;
        TextView errorBladeA;
        TextView errorBladeB;
        TextView errorBladeC;


        ViewGroup layoutBlades;
        ImageView icCollapse;
        ViewGroup btnAdd;
        ViewGroup btnRemove;
        TextView number;


        private TurbineToCreateModel model;

        private int position;
        /**
         * Collapse state belongs to the holder, not the model, so a recycled holder keeps the
         * expanded or collapsed state of the row it showed before.
         */
        private boolean isExpand = true;
        private int turbinesChecked = 0;

        public ViewHolder(View v) {
            super(v);
            textTurbineName = v.findViewById(R.id.text_turbine_name);

            turbineName = v.findViewById(R.id.et_turbine_name);
            turbineNumber = v.findViewById(R.id.et_turbine_number);
            bladeA = v.findViewById(R.id.et_blade_a);
            bladeB = v.findViewById(R.id.et_blade_b);
            bladeC = v.findViewById(R.id.et_blade_c);

            errorTurbineName = v.findViewById(R.id.error_turbine_name);
            errorSerialNumber = v.findViewById(R.id.error_serial_number);
            errorBladeA = v.findViewById(R.id.error_bladeA);
            errorBladeB = v.findViewById(R.id.error_bladeB);
            errorBladeC = v.findViewById(R.id.error_bladeC);

            layoutBlades = v.findViewById(R.id.layout_blades);
            icCollapse = v.findViewById(R.id.ic_collapse);
            btnAdd = v.findViewById(R.id.layout_add);
            btnRemove = v.findViewById(R.id.layout_remove);
            number = v.findViewById(R.id.text_turbine_n);

            icCollapse.setOnClickListener(view -> collapse());
            btnAdd.setOnClickListener(v1 -> addItem());
            btnRemove.setOnClickListener(v1 -> removeClick());

            // Each watcher sends the whole current text, not just the change, to the listener
            // along with the bound model; the before and after callbacks are left empty.
            turbineName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    addInfoListener.setTurbineName(String.valueOf(s), model);
                    Log.d("&Taf", model.getTurbineName() + " " + model.getId() + " text changed at position" + position);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            turbineNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    addInfoListener.setSerialNumber(String.valueOf(s), model);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            bladeA.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    addInfoListener.setBladeANumber(String.valueOf(s), model);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            bladeB.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    addInfoListener.setBladeBNumber(String.valueOf(s), model);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            bladeC.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    addInfoListener.setBladeCNumber(String.valueOf(s), model);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Touching a field hides its error label; returning false lets the EditText still
            // handle the touch, so focus and cursor placement keep working.
            turbineName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    errorTurbineName.setVisibility(View.GONE);
                    return false;
                }
            });

            turbineNumber.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    errorSerialNumber.setVisibility(View.GONE);
                    return false;
                }
            });

            bladeA.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    errorBladeA.setVisibility(View.GONE);
                    return false;
                }
            });

            bladeB.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    errorBladeB.setVisibility(View.GONE);
                    return false;
                }
            });

            bladeC.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    errorBladeC.setVisibility(View.GONE);
                    return false;
                }
            });


        }

        /**
         * Appends a space and a red star to the label; for "Name" the text becomes "Name *", and
         * the span covers index 5 to 6, which is only the star.
         */
        private void setAsteriks(String text, TextView textView) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(text);
            builder.append(" ");

            int start = builder.length();

            builder.append("*");
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(builder);
        }

        /**
         * The model and position are stored before the fields are filled because each setText
         * below fires a watcher that passes the new text to the listener with this.model. Set
         * later, a recycled holder would write this row's values into the previous row's model.
         */
        public void bind(TurbineToCreateModel account, int position) {
            this.model = account;
            this.position = position;

            setAsteriks(itemView.getContext().getString(R.string.turbine_name), textTurbineName);
            if (isWorkpack){
                // Positions start at 0, so the first card is formatted through the turbine_number
                // string with 1.
                number.setText(itemView.getContext().getString(R.string.turbine_number, position + 1));

            }else{
                number.setText("Turbine");
            }


            // The remove button is hidden only when the list holds a single turbine, so the last
            // card can't be removed from this view.
            if (position == 0 && turbines.size() == 1) {
                btnRemove.setVisibility(View.GONE);
            } else {
                btnRemove.setVisibility(View.VISIBLE);
            }

            // Null or empty values clear the field, so a recycled holder doesn't keep the previous
            // row's text.
            if (!TextUtils.isEmpty(account.getTurbineName())) {
                turbineName.setText(account.getTurbineName());
            } else {
                turbineName.setText("");
            }

            if (!TextUtils.isEmpty(account.getTurbineNumber())) {
                turbineNumber.setText(account.getTurbineNumber());
            } else {
                turbineNumber.setText("");
            }

            if (!TextUtils.isEmpty(account.getBladeANumber())) {
                bladeA.setText(account.getBladeANumber());
            } else {
                bladeA.setText("");
            }

            if (!TextUtils.isEmpty(account.getBladeBNumber())) {
                bladeB.setText(account.getBladeBNumber());
            } else {
                bladeB.setText("");
            }

            if (!TextUtils.isEmpty(account.getBladeCNumber())) {
                bladeC.setText(account.getBladeCNumber());
            } else {
                bladeC.setText("");
            }

            // Only active after showErrors; validation runs on the text just set above, so it
            // checks this row's values.
            if (isNeedToValidate) {
                turbinesChecked++;
                isAllFieldsValid();

            }

        }


        /**
         * Toggles the blade section and swaps the arrow icon: it shows drop_down while collapsed
         * and drop_up while expanded.
         */
        void collapse() {
            if (isExpand) {
                icCollapse.setImageResource(R.drawable.ic_drop_down);
                layoutBlades.setVisibility(View.GONE);
                isExpand = false;
            } else {
                icCollapse.setImageResource(R.drawable.ic_drop_up);
                layoutBlades.setVisibility(View.VISIBLE);
                isExpand = true;
            }

        }

        void addItem() {
            addInfoListener.addItem();

        }

        /**
         * Passes the bound model instead of the position, so the listener identifies the item by
         * object.
         */
        void removeClick() {
            addInfoListener.removeItem(model);

        }


        /**
         * The name is always validated. The other four are checked by ValidationUtils only when
         * non-empty, because || short-circuits, so an empty field counts as valid and its error
         * view isn't passed on. Each check is its own statement, so all five run before the
         * results are combined, and each invalid field gets its own call rather than stopping at
         * the first failure.
         */
        public boolean isAllFieldsValid() {
            boolean isTurbineNameValid = ValidationUtils.isTurbineNameValid(turbineName.getText().toString(), errorTurbineName);
            // Serial numbers are optional: only non-empty values are validated
            boolean isSerialNumberValid = TextUtils.isEmpty(turbineNumber.getText().toString()) || ValidationUtils.isTurbineSerialNumberValid(turbineNumber.getText().toString(), errorSerialNumber);
            boolean isBladeANumberValid = TextUtils.isEmpty(bladeA.getText().toString()) || ValidationUtils.isTurbineSerialNumberValid(bladeA.getText().toString(), errorBladeA);
            boolean isBladeBNumberValid = TextUtils.isEmpty(bladeB.getText().toString()) || ValidationUtils.isTurbineSerialNumberValid(bladeB.getText().toString(), errorBladeB);
            boolean isBladeCNumberValid = TextUtils.isEmpty(bladeC.getText().toString()) || ValidationUtils.isTurbineSerialNumberValid(bladeC.getText().toString(), errorBladeC);
            return isTurbineNameValid && isSerialNumberValid && isBladeANumberValid && isBladeBNumberValid && isBladeCNumberValid;

        }

    }
}

/*
 * Edits a list of users to assign, with one row per user holding an email field and a username
 * field. Typing writes straight back into the AssignUser at that row's position, so the list
 * passed in is the data being edited. Calling checkFields switches on email validation, which then
 * runs for each row as it is bound, showing an error under any invalid email. Touching an email
 * field hides that error again.
 */
package com.dalrivel.bladeinspectionapp.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.model.AssignUser;
import com.dalrivel.bladeinspectionapp.ui.utils.ValidationUtils;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder> {

    private List<AssignUser> users;
    /**
     * Starts false, and only checkFields sets it. Nothing in this adapter clears it, so once set,
     * every later bind validates.
     */
    private boolean isNeedToValidate;

    public UsersAdapter(List<AssignUser> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assign_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(users.get(position), position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void updateItems(List<AssignUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Validation happens in bind, so all rows are redrawn to validate the ones on screen now;
     * off-screen rows validate when they scroll in.
     */
    public void checkFields(){
        isNeedToValidate = true;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        EditText email, username;
        TextView textEmail;
        TextView errorEmail;
        /**
         * Holds the adapter position last bound to this holder; both text watchers use it to
         * choose which user to update.
         */
        private int pos;
        ViewGroup layoutAdd, layoutRemove;

        public ViewHolder(@NonNull View view) {
            super(view);
            textEmail = view.findViewById(R.id.text_email);
            email = view.findViewById(R.id.et_turbine_name);
            username = view.findViewById(R.id.et_turbine_number);
            layoutAdd = view.findViewById(R.id.layout_add);
            layoutRemove = view.findViewById(R.id.layout_remove);
            errorEmail = view.findViewById(R.id.error_email);

            // The watchers are added once, when the holder is created, not in bind. This keeps a
            // recycled holder from stacking extra listeners, and pos keeps each watcher pointed at
            // the current row.
            email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    users.get(pos).setEmail(editable.toString());
                }
            });

            username.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    users.get(pos).setUsername(editable.toString());
                }
            });

            // Returning false leaves the touch unconsumed, so the field still takes focus and
            // places its cursor after the error is hidden.
            email.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    errorEmail.setVisibility(View.GONE);
                    return false;
                }
            });
        }

        public void bind(AssignUser user, int position){
            // Must be set before the setText calls below, because those fire the text watchers.
            // Otherwise, the shown values would be written into the user at the holder's previous
            // position.
            this.pos = position;

            // The remove control is hidden only when this row is the single row in the list; with
            // two or more rows, every row shows it.
            if (position == 0 && users.size() == 1) {
                layoutRemove.setVisibility(View.GONE);
            } else {
                layoutRemove.setVisibility(View.VISIBLE);
            }

            setAsteriks(itemView.getContext().getString(R.string.email), textEmail);

            email.setText(user.getEmail());
            username.setText(user.getUsername());

            // Runs only after checkFields() has been called, on the email just shown.
            if(isNeedToValidate){
                checkAllFields();
            }
        }

        /**
         * Appends a space and a red "*" after the label. For "Email", the span covers index 6 to
         * 7, so only the asterisk is red.
         */
        private void setAsteriks(String text, TextView textView) {
            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append(text);
            str.append(" ");
            int start = str.length();
            str.append("*");
            int end = str.length();
            str.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(str);
        }

        private boolean checkAllFields() {
            if (!ValidationUtils.isEmailValid(email.getText().toString(), errorEmail)) {
                return false;
            }

            return true;
        }
    }
}

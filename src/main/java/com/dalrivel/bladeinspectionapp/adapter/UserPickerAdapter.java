/*
 * Lists company users for picking, showing each user's full name and email in a row. Tapping a row
 * passes that user to the listener supplied by the dialog. The list can be swapped later through
 * updateItems, which redraws every row.
 */
package com.dalrivel.bladeinspectionapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.dialog.UserPickerDialog;
import com.dalrivel.bladeinspectionapp.model.CompanyUser;

import java.util.List;

public class UserPickerAdapter extends RecyclerView.Adapter<UserPickerAdapter.ViewHolder> {

    /**
     * This is the list reference the adapter was given, not a copy, so it is read at bind time;
     * updateItems swaps in a new reference.
     */
    private List<CompanyUser> companyUsers;
    private UserPickerDialog.UserPickerListener listener;

    public UserPickerAdapter(List<CompanyUser> companyUsers, UserPickerDialog.UserPickerListener listener) {
        this.companyUsers = companyUsers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CompanyUser companyUser = companyUsers.get(position);
        holder.bind(companyUser);
    }

    /**
     * Replaces the list reference and redraws all rows, since no finer change notification is
     * given. The new list must be non-null, because getItemCount reads its size.
     */
    public void updateItems(List<CompanyUser> companyUsers) {
        this.companyUsers = companyUsers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return companyUsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, email;

        public ViewHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.name);
            email = view.findViewById(R.id.email);
        }

        /**
         * The click listener is set again on every bind and captures the user being bound. A
         * recycled row view therefore reports the user it currently shows, not the one it first
         * displayed.
         */
        public void bind(CompanyUser companyUser){
            name.setText(companyUser.getFullname());
            email.setText(companyUser.getEmail());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.userPicked(companyUser);
                }
            });
        }
    }
}

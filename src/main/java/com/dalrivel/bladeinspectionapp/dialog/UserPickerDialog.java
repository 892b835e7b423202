/*
 * Shows the given users as a vertical RecyclerView list with a search field. Each text change
 * reruns filter over the full, unchanged user list and passes the matches to the adapter. A tap on
 * a row reaches the adapter's callback, which reports the user to the listener and then closes the
 * dialog. The adapter is created in onCreate, so filter can only run once the dialog has been
 * created.
 */
package com.dalrivel.bladeinspectionapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrivel.bladeinspectionapp.adapter.UserPickerAdapter;
import com.dalrivel.bladeinspectionapp.databinding.DialogUserPickerBinding;
import com.dalrivel.bladeinspectionapp.model.CompanyUser;
import com.dalrivel.bladeinspectionapp.utils.listener.OnTextChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Searchable list of company users. Picking one passes it to the listener and closes the dialog.
 */
public class UserPickerDialog extends Dialog {

    public interface UserPickerListener {
        void userPicked(CompanyUser companyUser);
    }

    /**
     * The source list is never narrowed; every query filters from it, so deleting characters
     * brings hidden users back.
     */
    private final List<CompanyUser> users;
    private final UserPickerListener listener;
    private UserPickerAdapter adapter;

    public UserPickerDialog(Context context, List<CompanyUser> users, UserPickerListener listener) {
        super(context);
        this.users = users;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogUserPickerBinding binding = DialogUserPickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The listener runs before dismiss, so it gets the pick while the dialog is still showing.
        adapter = new UserPickerAdapter(users, user -> {
            listener.userPicked(user);
            dismiss();
        });
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerview.setAdapter(adapter);
        binding.search.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }
        });
    }

    /**
     * Keeps the users whose full name or e-mail contains the text, ignoring case.
     */
    private void filter(String text) {
        // Example: typing "  Ann " gives the query "ann", which matches a full name containing
        // "Ann" or an e-mail containing "ANN". A blank field trims to an empty query, which
        // String.contains finds in every non-null value, so the whole list comes back.
        String query = text.trim().toLowerCase();
        List<CompanyUser> filtered = new ArrayList<>();
        for (CompanyUser user : users) {
            if (contains(user.getFullname(), query) || contains(user.getEmail(), query)) {
                filtered.add(user);
            }
        }
        adapter.updateItems(filtered);
    }

    private static boolean contains(String value, String query) {
        // A null name or e-mail counts as no match instead of throwing.
        return value != null && value.toLowerCase().contains(query);
    }
}

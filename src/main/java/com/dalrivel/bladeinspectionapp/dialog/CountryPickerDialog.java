/*
 * Builds a sorted list of all ISO country names in the default locale once, in the constructor,
 * and shows it in a RecyclerView under a search field. Each text change filters the full list into
 * a new list for the adapter, so the source list is never changed. A tap on a row posts a
 * CountryPickedEvent with the displayed name and dismisses the dialog.
 */
package com.dalrivel.bladeinspectionapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.databinding.DialogCountryPickerBinding;
import com.dalrivel.bladeinspectionapp.databinding.ItemCountryBinding;
import com.dalrivel.bladeinspectionapp.eventbus.CountryPickedEvent;
import com.dalrivel.bladeinspectionapp.utils.listener.OnTextChangedListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Searchable list of country names in the device language. Picking one posts CountryPickedEvent
 * with that name and closes the dialog.
 */
public class CountryPickerDialog extends Dialog {

    /**
     * The full list, filled once in the constructor; filter only reads it.
     */
    private final List<String> countries = new ArrayList<>();
    private CountryAdapter adapter;

    public CountryPickerDialog(Context context) {
        super(context);
        for (String code : Locale.getISOCountries()) {
            // A locale with only a country code yields the country's name in the device's default
            // language, e.g. "Germany" or "Deutschland".
            countries.add(new Locale("", code).getDisplayCountry());
        }
        // Natural String order compares character codes, not the sorting rules of the language.
        Collections.sort(countries);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogCountryPickerBinding binding = DialogCountryPickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new CountryAdapter();
        adapter.setItems(countries);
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
     * Keeps the countries whose name contains the text, ignoring case.
     */
    private void filter(String text) {
        // An empty or blank text gives an empty query, which every name contains, so the full list
        // comes back.
        String query = text.trim().toLowerCase();
        List<String> filtered = new ArrayList<>();
        for (String country : countries) {
            if (country.toLowerCase().contains(query)) filtered.add(country);
        }
        adapter.setItems(filtered);
    }

    private void countryPicked(String country) {
        EventBus.getDefault().post(new CountryPickedEvent(country));
        dismiss();
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

        private List<String> items = new ArrayList<>();

        /**
         * Replaces the list reference instead of copying it: on the first call this is the
         * countries list itself, later a fresh filtered list.
         */
        void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ItemCountryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String country = items.get(position);
            holder.binding.country.setText(country);
            // The listener is set on each bind and captures this position's name, so a recycled
            // row reports the country it now shows.
            holder.itemView.setOnClickListener(v -> countryPicked(country));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ItemCountryBinding binding;

            ViewHolder(ItemCountryBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}

package com.dalrivel.bladeinspectionapp.eventbus;

/**
 * Carries the country chosen in the country picker.
 */
public class CountryPickedEvent {

    private final String country;

    public CountryPickedEvent(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}

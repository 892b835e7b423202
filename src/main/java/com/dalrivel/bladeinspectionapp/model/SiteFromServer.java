/*
 * Holds one site name and its list of LocationToCreateModel records as Jackson reads them from the
 * "Site Name" and "Turbines" keys, and passes both between Android components as a Parcel. The
 * Parcel constructor reads the name and then the list, the same order that writeToParcel writes
 * them.
 */
package com.dalrivel.bladeinspectionapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SiteFromServer implements Parcelable
{
    @JsonProperty("Site Name")
    private String siteName;

    @JsonProperty("Turbines")
    private List<LocationToCreateModel> locations;

    /**
     * Jackson builds instances through this constructor, binding each parameter to the JSON key
     * named on it.
     */
    @JsonCreator
    public SiteFromServer(
            @JsonProperty("Site Name")
                    String siteName,
            @JsonProperty("Turbines")
                    List<LocationToCreateModel> locations)
    {
        this.siteName = siteName;
        this.locations = locations;
    }

    /**
     * Leaves both fields null until the setters fill them.
     */
    public SiteFromServer()
    {
    }

    protected SiteFromServer(Parcel in)
    {
        siteName = in.readString();
        // createTypedArrayList rebuilds each element through LocationToCreateModel.CREATOR; a
        // length of -1 written for a null list comes back as null.
        locations = in.createTypedArrayList(LocationToCreateModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(siteName);
        // writeTypedList writes the list length and then each record through its own
        // writeToParcel, or -1 when the list is null.
        dest.writeTypedList(locations);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<SiteFromServer> CREATOR = new Creator<SiteFromServer>()
    {
        @Override
        public SiteFromServer createFromParcel(Parcel in)
        {
            return new SiteFromServer(in);
        }

        @Override
        public SiteFromServer[] newArray(int size)
        {
            return new SiteFromServer[size];
        }
    };

    public String getSiteName()
    {
        return siteName;
    }

    public void setSiteName(String siteName)
    {
        this.siteName = siteName;
    }

    public List<LocationToCreateModel> getLocations()
    {
        return locations;
    }

    public void setLocations(List<LocationToCreateModel> locations)
    {
        this.locations = locations;
    }

}

/*
 * Holds one work pack, exchanged as JSON and passed between Android components as a Parcelable;
 * Jackson maps each field by its @JsonProperty name. The parcel constructor and writeToParcel must
 * keep the same order: client id, server id, locations, users, with each nullable Integer preceded
 * by a presence byte.
 */
package com.dalrivel.bladeinspectionapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Workpack implements Parcelable {
    @JsonProperty("workPackClientId")
    private Integer workPackClientId;
    @JsonProperty("workPackId")
    private Integer workPackId;
    @JsonProperty("locations")
    private List<LocationToCreateModel> locations;
    @JsonProperty("users")
    private List<AssignUser> users;

    public Workpack() {
    }

    /**
     * Reads a presence byte before each Integer, where 0 restores null and anything else is
     * followed by an int, so workPackClientId = 5 with workPackId = null arrives as 1, 5, 0 before
     * the lists.
     */
    protected Workpack(Parcel in) {
        if (in.readByte() == 0) {
            workPackClientId = null;
        } else {
            workPackClientId = in.readInt();
        }
        if (in.readByte() == 0) {
            workPackId = null;
        } else {
            workPackId = in.readInt();
        }
        // Both lists are rebuilt with the element types' CREATORs, matching writeTypedList in
        // writeToParcel.
        locations = in.createTypedArrayList(LocationToCreateModel.CREATOR);
        users = in.createTypedArrayList(AssignUser.CREATOR);
    }

    public static final Creator<Workpack> CREATOR = new Creator<Workpack>() {
        @Override
        public Workpack createFromParcel(Parcel in) {
            return new Workpack(in);
        }

        @Override
        public Workpack[] newArray(int size) {
            return new Workpack[size];
        }
    };

    public List<LocationToCreateModel> getLocations() {
        return locations;
    }

    public void setLocations(List<LocationToCreateModel> locations) {
        this.locations = locations;
    }

    public List<AssignUser> getUsers() {
        return users;
    }

    public void setUsers(List<AssignUser> users) {
        this.users = users;
    }

    public Integer getWorkPackClientId() {
        return workPackClientId;
    }

    public void setWorkPackClientId(Integer workPackClientId) {
        this.workPackClientId = workPackClientId;
    }

    /**
     * Exposes workPackId, the value under the JSON key "workPackId", under the name server id.
     */
    public Integer getServerId() {
        return workPackId;
    }

    public void setServerId(Integer workPackId) {
        this.workPackId = workPackId;
}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 for null, or 1 followed by the int, which is the layout the parcel constructor
        // reads back.
        if (workPackClientId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(workPackClientId);
        }
        if (workPackId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(workPackId);
        }
        dest.writeTypedList(locations);
        dest.writeTypedList(users);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

/*
 * Holds a workpack user's e-mail and user name, filled by Jackson from the "email" and "username"
 * JSON properties and carried between Android components as a Parcelable.
 */
package com.dalrivel.bladeinspectionapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user assigned to a workpack, by e-mail and user name.
 */
public class AssignUser implements Parcelable {
    @JsonProperty("email")
    private String email;
    @JsonProperty("username")
    private String username;

    /**
     * Jackson uses this no-argument constructor before it sets the annotated fields.
     */
    public AssignUser() {
    }

    /**
     * Reads email and then username, the same order writeToParcel writes them.
     */
    protected AssignUser(Parcel in) {
        email = in.readString();
        username = in.readString();
    }

    /**
     * Android looks this field up by the exact name CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<AssignUser> CREATOR = new Creator<AssignUser>() {
        @Override
        public AssignUser createFromParcel(Parcel in) {
            return new AssignUser(in);
        }

        @Override
        public AssignUser[] newArray(int size) {
            return new AssignUser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the Parcel constructor at the same
        // position, or the strings after it land in the wrong fields.
        dest.writeString(email);
        dest.writeString(username);
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written.
        return 0;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

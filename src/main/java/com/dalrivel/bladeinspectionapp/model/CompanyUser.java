/*
 * One company user with email and full name, read from JSON through Jackson annotations and sent
 * between Android components as a Parcelable. The parcel form holds the full name first and then
 * the email.
 */
package com.dalrivel.bladeinspectionapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CompanyUser implements Parcelable {
    @JsonProperty("email")
    private String email;
    /**
     * The JSON key is "fullName" even though the Java field is spelled fullname.
     */
    @JsonProperty("fullName")
    private String fullname;

    /**
     * Reads fullname before email, mirroring writeToParcel; a change to one order must be made in
     * the other too.
     */
    protected CompanyUser(Parcel in) {
        fullname = in.readString();
        email = in.readString();
    }

    public static final Creator<CompanyUser> CREATOR = new Creator<CompanyUser>() {
        @Override
        public CompanyUser createFromParcel(Parcel in) {
            return new CompanyUser(in);
        }

        @Override
        public CompanyUser[] newArray(int size) {
            return new CompanyUser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullname);
        dest.writeString(email);
    }

    public CompanyUser(String fullName, String email) {
        this.fullname = fullName;
        this.email = email;
    }

    /**
     * No-arg constructor, which Jackson needs to create the object before it fills the annotated
     * fields.
     */
    public CompanyUser() {
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

/*
 * Holds a company name with its list of users, filled from JSON through Jackson's property
 * annotations. It can also be passed between Android components as a Parcelable: writeToParcel
 * writes the name and then the list, and the Parcel constructor reads them back in that same
 * order.
 */
package com.dalrivel.bladeinspectionapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CompanyModel implements Parcelable {
    @JsonProperty("companyName")
    private String companyName;
    @JsonProperty("iimUsers")
    private List<CompanyUser> iimUsers;

    public CompanyModel() {

    }

    /**
     * Reads must follow the write order in writeToParcel (name, then list); swapping them would
     * read the list's data as the name.
     */
    protected CompanyModel(Parcel in) {
        companyName = in.readString();
        // CompanyUser's class loader lets the list's elements be rebuilt as CompanyUser objects.
        iimUsers = in.readArrayList(CompanyUser.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<CompanyModel> CREATOR = new Creator<CompanyModel>() {
        @Override
        public CompanyModel createFromParcel(Parcel in) {
            return new CompanyModel(in);
        }

        @Override
        public CompanyModel[] newArray(int size) {
            return new CompanyModel[size];
        }
    };

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<CompanyUser> getIimUsers() {
        return iimUsers;
    }

    public void setIimUsers(List<CompanyUser> iimUsers) {
        this.iimUsers = iimUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyName);
        dest.writeList(iimUsers);
    }
}

/*
 * Holds a workpack being created: its name, optional server and client ids, country, company,
 * inspection type, a date kept as text, and the turbines to create with it. writeToParcel flattens
 * it field by field, and CREATOR rebuilds it through the Parcel constructor, which reads back the
 * same sequence. The turbines are written with writeTypedList and recreated through
 * TurbineToCreateModel.CREATOR, so that class must parcel itself consistently as well. Every field
 * has a setter.
 */
package com.dalrivel.bladeinspectionapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A workpack being put together on the device, with its turbines, carried between the creation
 * screens through a Parcel.
 */
public class WorkpackToCreateModel implements Parcelable {

    private String name;

    /**
     * Null until the server has assigned an id. The presence byte in the parcel keeps that null
     * across the trip instead of turning it into 0.
     */
    private Integer serverId;

    private Integer clientId;

    private String country;

    private String company;

    private String inspectionType;

    private String date;

    private List<TurbineToCreateModel> turbineToCreateModels;

    public WorkpackToCreateModel() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Each nullable Integer is
     * preceded by a presence byte, 0 for null and 1 for a value that follows.
     */
    protected WorkpackToCreateModel(Parcel in) {
        name = in.readString();
        if (in.readByte() == 0) {
            serverId = null;
        } else {
            serverId = in.readInt();
        }
        if (in.readByte() == 0) {
            clientId = null;
        } else {
            clientId = in.readInt();
        }
        country = in.readString();
        company = in.readString();
        inspectionType = in.readString();
        date = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        turbineToCreateModels = in.createTypedArrayList(TurbineToCreateModel.CREATOR);
    }

    public static final Creator<WorkpackToCreateModel> CREATOR = new Creator<WorkpackToCreateModel>() {
        @Override
        public WorkpackToCreateModel createFromParcel(Parcel in) {
            return new WorkpackToCreateModel(in);
        }

        @Override
        public WorkpackToCreateModel[] newArray(int size) {
            return new WorkpackToCreateModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Example: serverId 57 writes byte 1 and then int 57. Null writes only byte 0, and the
        // reader, seeing 0, skips reading an int.
        if (serverId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(serverId);
        }
        if (clientId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(clientId);
        }
        // A new field must be written here and read at the same position in the Parcel
        // constructor. Any mismatch shifts every later read.
        dest.writeString(country);
        dest.writeString(company);
        dest.writeString(inspectionType);
        dest.writeString(date);
        dest.writeTypedList(turbineToCreateModels);
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<TurbineToCreateModel> getTurbineToCreateModels() {
        return turbineToCreateModels;
    }

    public void setTurbineToCreateModels(List<TurbineToCreateModel> turbineToCreateModels) {
        this.turbineToCreateModels = turbineToCreateModels;
    }
}

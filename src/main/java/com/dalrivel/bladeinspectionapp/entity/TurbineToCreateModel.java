/*
 * Carries a turbine's id, name, number and one number per blade A, B and C, and can be passed
 * between Android components as a Parcelable. writeToParcel writes the id and then the five
 * strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order. The public constructors and setters fill the fields on the sending side.
 */
package com.dalrivel.bladeinspectionapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TurbineToCreateModel implements Parcelable {

    /**
     * Stays 0 unless setId is called, since neither public constructor sets it; it is still
     * written to and read from the parcel.
     */
    private int id;

    private String turbineName;

    private String turbineNumber;

    private String bladeANumber;

    private String bladeBNumber;

    private String bladeCNumber;

    /**
     * Empty Constructor.
     */
    public TurbineToCreateModel() {

    }

    /**
     * Constructor with turbineName and turbineNumber parameters.
     *
     * @param aTurbineName   The turbine name
     * @param aTurbineNumber The turbine number
     */
    public TurbineToCreateModel(String aTurbineName, String aTurbineNumber) {
        // The blade numbers stay null and the id stays 0 until their setters are called.
        this.turbineName = aTurbineName;
        this.turbineNumber = aTurbineNumber;
    }

    /**
     * Method constructor of TurbineToCreateModel.
     *
     * @param in The parcel turbine
     */
    protected TurbineToCreateModel(Parcel in) {
        // Read order must mirror writeToParcel exactly: the int, then name, number, blade A, B and
        // C. Swapping any two reads silently puts values into the wrong fields.
        id = in.readInt();
        turbineName = in.readString();
        turbineNumber = in.readString();
        bladeANumber = in.readString();
        bladeBNumber = in.readString();
        bladeCNumber = in.readString();
    }

    /**
     * Required by the Parcelable contract; the platform uses it to rebuild single instances and
     * arrays when unparceling.
     */
    public static final Creator<TurbineToCreateModel> CREATOR = new Creator<TurbineToCreateModel>() {
        @Override
        public TurbineToCreateModel createFromParcel(Parcel in) {
            return new TurbineToCreateModel(in);
        }

        @Override
        public TurbineToCreateModel[] newArray(int size) {
            return new TurbineToCreateModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must also be read at the same position in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(turbineName);
        dest.writeString(turbineNumber);
        dest.writeString(bladeANumber);
        dest.writeString(bladeBNumber);
        dest.writeString(bladeCNumber);
    }

    public String getTurbineName() {
        return turbineName;
    }

    public void setTurbineName(String aTurbineName) {
        this.turbineName = aTurbineName;
    }

    public String getTurbineNumber() {
        return turbineNumber;
    }

    public void setTurbineNumber(String aTurbineNumber) {
        this.turbineNumber = aTurbineNumber;
    }

    public String getBladeANumber() {
        return bladeANumber;
    }

    public void setBladeANumber(String aBladeANumber) {
        this.bladeANumber = aBladeANumber;
    }

    public String getBladeBNumber() {
        return bladeBNumber;
    }

    public void setBladeBNumber(String aBladeBNumber) {
        this.bladeBNumber = aBladeBNumber;
    }

    public String getBladeCNumber() {
        return bladeCNumber;
    }

    public void setBladeCNumber(String aBladeCNumber) {
        this.bladeCNumber = aBladeCNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

/*
 * Holds one blade record for a turbine at a site, with its inspection details, reference document
 * details and the names and comments of four photo sections, and carries it through JSON and
 * Android Parcels. The short constructor builds a new record locally and fills the status,
 * technician, document and section text with fixed values. The long constructor lets Jackson build
 * a record from JSON keys such as "Turbine name" and "Blade Status", and Gson reads and writes the
 * same keys through the field annotations. writeToParcel and the Parcel constructor share one
 * fixed field order, so a change to either must be made in the other too. CREATOR is how Android
 * rebuilds records, including the list inside SiteFromServer.
 */
package com.dalrivel.bladeinspectionapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * model representing a blade to be create/inspected
 */
public class LocationToCreateModel implements Parcelable,Serializable
{

    /**
     * Jackson and Gson both serialize this under the key "clientId", although the Java name is id.
     * It is an Integer, so it can be null, and the Parcel code handles that with a presence byte.
     */
    @JsonProperty("clientId")
    @SerializedName("clientId")

    private Integer id;

    /**
     * Builds a new record from values the caller supplies: names, serial numbers, location,
     * inspection type and date, id, site and path. Statuses, technicians, document details and the
     * four section texts are fixed here. hermesId is not a parameter and keeps its initializer
     * value "", while region and siteType stay null.
     */
    public LocationToCreateModel(String bladeName1, String bladeSerialNumber, String turbineName, String turbineSerialNumber, String country, String company, String inspectionType, String inspectionDate, Integer id, String site, String path)
    {
        this.bladeName1 = bladeName1;
        this.bladeSerialNumber = bladeSerialNumber;
        this.turbineName           = turbineName;
        this.turbineSerialNumber = turbineSerialNumber;
        this.company = company;
        this.country = country;
        this.id         = id;
        // A null inspection type becomes "", so later reads get an empty string instead of null;
        // inspectionDate is stored as given, null included.
        this.inspectionType = inspectionType != null ? inspectionType : "";
        this.inspectionDate = inspectionDate;
        this.path = path;

        // These section names and comments repeat the field initializer texts exactly, so the two
        // must be edited together to stay the same.
        this.section4Name= "Web Start - Side view";
        this.section3Name= "Web start overview";
        this.section4Comment= "According to WI Step 13 in: D1684698 – General Blade Inspection";
        this.section3Comment= "According to WI Step 12 in: D1684698 – General Blade Inspection";
        this.section2Comment= "According to WI Step 10 in: D1684698 – General Blade Inspection";
        this.section2Name= "Shell surface - From Web towards Root";
        this.section1Name= "Shell surface  - from Root towards Tip";
        this.section1Comment= "According to WI Step 9 in: D1684698 – General Blade Inspection";
        // status has no field initializer, so this is where a locally created record gets
        // "Released"; turbineStatus and bladeStatus repeat their initializers.
        this.status = "Released";
        this.turbineStatus = "Open";
        this.site = site;
        this.bladeStatus = "Not Checked";
        // Technician names and companies start as empty strings, not null, matching their
        // initializers.
        this.technician1 = "";
        this.technician2 = "";
        this.technicianCompany1 = "";
        this.technicianCompany2 = "";

        // The document details are constants that repeat the field initializers; the approval date
        // stays a plain string and is never parsed in this class.
        this.documentAuthor= "J. Doe";
        this.documentComment= "Updated photo requirements";
        this.documentNumber= "D1684699";
        this.documentRevision= "001";
        this.documentApprovalDate = "28-11-2019T00:00:00Z";
        this.documentApprovedBy = "M. Roe";
    }

    /**
     * Constructor for Jackson: each parameter names its JSON key, and these match the keys on the
     * fields, so one JSON object maps straight onto a record. Each assignment replaces the field
     * initializer value, so under Jackson's default settings a key missing from the JSON leaves
     * its field null instead of, for example, "Open" or "Not Checked". delete is not a parameter;
     * Jackson can still fill it from the "delete" key through its field annotation.
     */
    public LocationToCreateModel(@JsonProperty("clientId")
                                  Integer id
            , @JsonProperty("Turbine name")
                                      String turbineName
            , @JsonProperty("Turbine Serial number")
                                      String turbineSerialNumber
            , @JsonProperty("Blade Serial Number")
                                      String bladeSerialNumber
            , @JsonProperty("Site")
                                      String site
            , @JsonProperty("Blade name")
                                      String bladeName1
            , @JsonProperty("Status")
                                      String status
            , @JsonProperty("Turbine Status")
                                      String turbineStatus
            , @JsonProperty("Blade Status")
                                      String bladeStatus
            , @JsonProperty("Hermes ID")
                                      String hermesId
            , @JsonProperty("Company")
                                      String company
            , @JsonProperty("Country")
                                      String country
            , @JsonProperty("1st Technician")
                                      String technician1
            , @JsonProperty("1st Technician Company")
                                      String technicianCompany1
            , @JsonProperty("2nd Technician")
                                      String technician2
            , @JsonProperty("2nd Technician Company")
                                      String technicianCompany2
            , @JsonProperty("Inspection Type")
                                      String inspectionType
            , @JsonProperty("Inspection Date")
                                      String inspectionDate
            , @JsonProperty("Document Author")
                                      String docAutor
            , @JsonProperty("Document Comment")
                                      String docComment
            , @JsonProperty("Document Number")
                                      String docNumber
            , @JsonProperty("Document Revision")
                                      String docRevision
            , @JsonProperty("Document Approval Date")
                                      String docApprovalDate
            , @JsonProperty("Document Approved By")
                                      String docApprovedBy

            , @JsonProperty("Section 1 Name")
                                      String section1Name
            , @JsonProperty("Section 1 Comment")
                                      String section1Comment
            , @JsonProperty("Section 2 Name")
                                      String section2Name
            , @JsonProperty("Section 2 Comment")
                                      String section2Comment
            , @JsonProperty("Section 3 Name")
                                      String section3Name
            , @JsonProperty("Section 3 Comment")
                                      String section3Comment
            , @JsonProperty("Section 4 Name")
                                      String section4Name
            , @JsonProperty("Section 4 Comment")
                                      String section4Comment
            , @JsonProperty("Region")
                                      String region
            , @JsonProperty("Site Type")
                                      String siteType
            , @JsonProperty("Path")
                                      String path
    )
    {
        this.id         = id;
        this.turbineName           = turbineName;
        this.turbineSerialNumber = turbineSerialNumber;
        this.bladeSerialNumber = bladeSerialNumber;
        this.site = site;
        this.bladeName1 = bladeName1;
        this.path = path;
        this.status = status;
        this.turbineStatus = turbineStatus;
        this.bladeStatus = bladeStatus;
        this.hermesId = hermesId;
        this.company = company;
        this.country = country;
        this.technician1 = technician1;
        this.technicianCompany1 = technicianCompany1;
        this.technician2 = technician2;
        this.technicianCompany2 = technicianCompany2;
        this.inspectionType = inspectionType;
        this.inspectionDate = inspectionDate;
       // Each doc* parameter feeds the document* field of the same meaning, one to one.
       this.documentAuthor= docAutor;
       this.documentComment= docComment;
       this.documentNumber= docNumber;
       this.documentRevision= docRevision;
       this.documentApprovalDate = docApprovalDate;
       this.documentApprovedBy = docApprovedBy;

        this.section1Name= section1Name;
        this.section1Comment= section1Comment;
        this.section2Name= section2Name;
        this.section2Comment= section2Comment;
        this.section3Name= section3Name;
        this.section3Comment= section3Comment;
        this.section4Name= section4Name;
        this.section4Comment= section4Comment;
        // region and siteType are set only here, in the Parcel constructor and by their setters;
        // the short constructor leaves them null.
        this.region = region;
        this.siteType = siteType;

    }

    /**
     * Rebuilds a record from a Parcel written by writeToParcel, reading values in exactly the
     * order they were written. Parcel values carry no names, so a read out of order shifts every
     * later field; for instance, the turbine serial number would land in turbineName.
     */
    protected LocationToCreateModel(Parcel in)
    {
        // A leading byte tells whether an id follows: 0 means the id was null and no int was
        // written, any other value means the next int is the id. For id 7 the stream holds byte 1
        // then int 7; for null it holds only byte 0.
        if (in.readByte() == 0)
        {
            id = null;
        }
        else
        {
            id = in.readInt();
        }
        // The strings from here on match writeToParcel one for one, starting with turbineName.
        turbineName = in.readString();
        turbineSerialNumber = in.readString();
        bladeSerialNumber = in.readString();
        site = in.readString();
        bladeName1 = in.readString();
        status = in.readString();
        turbineStatus = in.readString();
        bladeStatus = in.readString();
        hermesId = in.readString();

        company = in.readString();
        country = in.readString();
        technician1 = in.readString();
        technicianCompany1 = in.readString();
        technician2 = in.readString();
        technicianCompany2 = in.readString();
        inspectionType = in.readString();
        inspectionDate = in.readString();
        this.documentAuthor= in.readString();
        this.documentComment= in.readString();
        this.documentNumber= in.readString();
        this.documentRevision= in.readString();
        this.documentApprovalDate = in.readString();
        this.documentApprovedBy = in.readString();
        this.section1Name= in.readString();
        this.section1Comment= in.readString();
        this.section2Name= in.readString();
        this.section2Comment= in.readString();
        this.section3Name= in.readString();
        this.section3Comment= in.readString();
        this.section4Name= in.readString();
        this.section4Comment= in.readString();

        // region and siteType follow the six document strings and the eight section strings, the
        // same position they have in writeToParcel.
        region = in.readString();
        siteType = in.readString();
        // delete travels as a single byte: any non-zero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        delete = in.readByte() != 0;
        // path is the last value in the stream, so a new field must be added after it on both the
        // reading and the writing side.
        path = in.readString();
    }

    /**
     * This has only a Jackson annotation; Gson uses the field name delete, which is the same text.
     * It defaults to false.
     */
    @JsonProperty("delete")
    private boolean delete;

    @JsonProperty("Hermes Id")
    private String hermesID;

    @JsonProperty("Inspection ID")
    private String inspectionID;

    /**
     * Each pair of annotations gives Jackson and Gson the same key, so both libraries produce and
     * accept the same JSON for these fields.
     */
    @JsonProperty("Turbine name")
    @SerializedName("Turbine name")
    private String turbineName;

    @JsonProperty("Turbine Serial number")
    @SerializedName("Turbine Serial number")
    private String turbineSerialNumber;

    @JsonProperty("Blade Serial Number")
    @SerializedName("Blade Serial Number")
    private String bladeSerialNumber;

    @JsonProperty("Site")
    @SerializedName("Site")
    private String site;


    @JsonProperty("Blade name")
    @SerializedName("Blade name")
    private String bladeName1;


    @JsonProperty("Status")
    @SerializedName("Status")
    private String status;

    /**
     * Starts as "Open" through the initializer. The Jackson constructor overwrites it with the
     * "Turbine Status" value, which can be null.
     */
    @JsonProperty("Turbine Status")
    @SerializedName("Turbine Status")
    private String turbineStatus ="Open" ;

    @JsonProperty("Blade Status")
    @SerializedName("Blade Status")
    private String bladeStatus ="Not Checked";

    /**
     * Starts as "". Only the Jackson constructor, the Parcel constructor and setHermesId reassign
     * it; the short constructor relies on this initializer.
     */
    @JsonProperty("Hermes ID")
    @SerializedName("Hermes ID")
    private String hermesId="";

    @JsonProperty("Company")
    @SerializedName("Company")
    private String company;

    @JsonProperty("Country")
    @SerializedName("Country")
    private String country;

    /**
     * The four technician fields default to "" so a record made without them never holds null here
     * unless a later assignment passes null.
     */
    @JsonProperty("1st Technician")
    @SerializedName("1st Technician")
    private String technician1="";

    @JsonProperty("1st Technician Company")
    @SerializedName("1st Technician Company")
    private String technicianCompany1="";

    @JsonProperty("2nd Technician")
    @SerializedName("2nd Technician")
    private String technician2="";

    @JsonProperty("2nd Technician Company")
    @SerializedName("2nd Technician Company")
    private String technicianCompany2="";

    @JsonProperty("Inspection Type")
    @SerializedName("Inspection Type")
    private String inspectionType;
    @JsonProperty("Inspection Date")
    @SerializedName("Inspection Date")
    private String inspectionDate;

    /**
     * This has only a Jackson name, so Jackson uses "Path" while Gson falls back to the field name
     * path.
     */
    @JsonProperty("Path")
    private String path;

    /**
     * Field initializers run before any constructor body, so the Jackson and Parcel constructors
     * always overwrite these document values, while the short constructor assigns the same values
     * again.
     */
    @JsonProperty("Document Author")
    @SerializedName("Document Author")
    private String documentAuthor= "J. Doe";

    @JsonProperty("Document Comment")
    @SerializedName("Document Comment")
    private String documentComment= "Updated photo requirements";

    @JsonProperty("Document Number")
    @SerializedName("Document Number")
    private String documentNumber= "D1684699";

    @JsonProperty("Document Revision")
    @SerializedName("Document Revision")
    private String documentRevision= "001";

    @JsonProperty("Document Approval Date")
    @SerializedName("Document Approval Date")
    private String documentApprovalDate = "28-11-2019T00:00:00Z";

    @JsonProperty("Document Approved By")
    @SerializedName("Document Approved By")
    private String documentApprovedBy = "M. Roe";

    /**
     * The section names and comments default to the same texts the short constructor assigns; the
     * Jackson and Parcel constructors replace them.
     */
    @JsonProperty("Section 1 Name")
    @SerializedName("Section 1 Name")
    private String section1Name= "Shell surface  - from Root towards Tip";

    @JsonProperty("Section 1 Comment")
    @SerializedName("Section 1 Comment")
    private String section1Comment= "According to WI Step 9 in: D1684698 – General Blade Inspection";

    @JsonProperty("Section 2 Name")
    @SerializedName("Section 2 Name")
    private String section2Name= "Shell surface - From Web towards Root";

    @JsonProperty("Section 2 Comment")
    @SerializedName("Section 2 Comment")
    private String section2Comment= "According to WI Step 10 in: D1684698 – General Blade Inspection";

    @JsonProperty("Section 3 Name")
    @SerializedName("Section 3 Name")
    private String section3Name= "Web start overview";

    @JsonProperty("Section 3 Comment")
    @SerializedName("Section 3 Comment")
    private String section3Comment= "According to WI Step 12 in: D1684698 – General Blade Inspection";

    @JsonProperty("Section 4 Name")
    @SerializedName("Section 4 Name")
    private String section4Name= "Web Start - Side view";

    @JsonProperty("Section 4 Comment")
    @SerializedName("Section 4 Comment")
    private String section4Comment= "According to WI Step 13 in: D1684698 – General Blade Inspection";

    @JsonProperty("Region")
    @SerializedName("Region")
    private String region;

    @JsonProperty("Site Type")
    @SerializedName("Site Type")
    private String siteType;



    /**
     * Returns 0 because the record holds only strings, an Integer and a boolean, with no file
     * descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes each parcelled field in a fixed order that the Parcel constructor reads back; flags
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // An Integer can be null but writeInt needs an int, so a marker byte records whether the
        // id is present, and the int is written only when it is.
        if (id == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        // From here on the order must match the reads in the Parcel constructor one for one.
        dest.writeString(turbineName);
        dest.writeString(turbineSerialNumber);
        dest.writeString(bladeSerialNumber);
        dest.writeString(site);
        dest.writeString(bladeName1);
        dest.writeString(status);
        dest.writeString(turbineStatus);
        dest.writeString(bladeStatus);
        dest.writeString(hermesId);
        dest.writeString(company);
        dest.writeString(country);
        dest.writeString(technician1);
        dest.writeString(technicianCompany1);
        dest.writeString(technician2);
        dest.writeString(technicianCompany2);
        dest.writeString(inspectionType);

        dest.writeString(inspectionDate);

        dest.writeString(this.documentAuthor);
        dest.writeString(this.documentComment);
        dest.writeString(this.documentNumber);
        dest.writeString(this.documentRevision);
        dest.writeString(this.documentApprovalDate);
        dest.writeString(this.documentApprovedBy);

        dest.writeString(this.section1Name);
        dest.writeString(this.section1Comment);
        dest.writeString(this.section2Name);
        dest.writeString(this.section2Comment);
        dest.writeString(this.section3Name);
        dest.writeString(this.section3Comment);
        dest.writeString(this.section4Name);
        dest.writeString(this.section4Comment);

        dest.writeString(region);
        dest.writeString(siteType);
        // The boolean is stored as byte 1 for true and 0 for false; the reader compares the byte
        // with 0.
        dest.writeByte((byte) (delete ? 1 : 0));
        dest.writeString(path);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild records from Parcels;
     * SiteFromServer passes it to createTypedArrayList for its turbine list.
     */
    public static final Creator<LocationToCreateModel> CREATOR = new Creator<LocationToCreateModel>()
    {
        @Override
        public LocationToCreateModel createFromParcel(Parcel in)
        {
            // Delegates to the protected Parcel constructor, so all of the reading logic stays in
            // one place.
            return new LocationToCreateModel(in);
        }

        @Override
        public LocationToCreateModel[] newArray(int size)
        {
            // Returns an array of nulls of the requested size, which Android then fills with
            // records read from the Parcel.
            return new LocationToCreateModel[size];
        }
    };

    /**
     * This can return null, because the Parcel constructor restores null when the marker byte is
     * 0.
     */
    public Integer getId()
    {
        return id;
    }

    /**
     * Accepts null; writeToParcel then writes only the 0 marker byte for it.
     */
    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getTurbineName()
    {
        return turbineName;
    }

    public void setTurbineName(String turbineName)
    {
        this.turbineName = turbineName;
    }

    public String getTurbineSerialNumber()
    {
        return turbineSerialNumber;
    }

    public void setTurbineSerialNumber(String turbineSerialNumber)
    {
        this.turbineSerialNumber = turbineSerialNumber;
    }

    public String getBladeSerialNumber()
    {
        return bladeSerialNumber;
    }

    public void setBladeSerialNumber(String bladeSerialNumber)
    {
        this.bladeSerialNumber = bladeSerialNumber;
    }

    public String getSite()
    {
        return site;
    }

    public void setSite(String site)
    {
        this.site = site;
    }

    public String getBladeName1()
    {
        return bladeName1;
    }

    public void setBladeName1(String bladeName1)
    {
        this.bladeName1 = bladeName1;
    }

    public String getCompany()
    {
        return company;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    /**
     * Null for records made with the short constructor unless setRegion is called.
     */
    public String getRegion()
    {
        return region;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public String getSiteType()
    {
        return siteType;
    }

    public void setSiteType(String siteType)
    {
        this.siteType = siteType;
    }


    /**
     * Holds "Released" for records from the short constructor; for records from JSON it holds
     * whatever the "Status" key held.
     */
    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }


    /**
     * Holds "Open" by default, or the value that JSON, a Parcel or the setter supplied.
     */
    public String getTurbineStatus()
    {
        return turbineStatus;
    }

    public void setTurbineStatus(String turbineStatus)
    {
        this.turbineStatus = turbineStatus;
    }

    /**
     * Holds "Not Checked" by default, or the value that JSON, a Parcel or the setter supplied.
     */
    public String getBladeStatus()
    {
        return bladeStatus;
    }

    public void setBladeStatus(String bladeStatus)
    {
        this.bladeStatus = bladeStatus;
    }

    /**
     * Holds "" rather than null unless JSON, a Parcel or the setter supplied another value.
     */
    public String getHermesId()
    {
        return hermesId;
    }

    public void setHermesId(String hermesId)
    {
        this.hermesId = hermesId;
    }

    public String getTechnician1()
    {
        return technician1;
    }

    public void setTechnician1(String technician1)
    {
        this.technician1 = technician1;
    }

    public String getTechnicianCompany1()
    {
        return technicianCompany1;
    }

    public void setTechnicianCompany1(String technicianCompany1)
    {
        this.technicianCompany1 = technicianCompany1;
    }

    public String getTechnician2()
    {
        return technician2;
    }

    public void setTechnician2(String technician2)
    {
        this.technician2 = technician2;
    }

    public String getTechnicianCompany2()
    {
        return technicianCompany2;
    }

    public void setTechnicianCompany2(String technicianCompany2)
    {
        this.technicianCompany2 = technicianCompany2;
    }

    /**
     * Never null after the short constructor, which turns null into ""; the Jackson constructor
     * and setInspectionType store null as given.
     */
    public String getInspectionType()
    {
        return inspectionType;
    }

    public void setInspectionType(String inspectionType)
    {
        this.inspectionType = inspectionType;
    }

    public String getInspectionDate()
    {
        return inspectionDate;
    }

    public void setInspectionDate(String inspectionDate)
    {
        this.inspectionDate = inspectionDate;
    }

    public String getDocumentAuthor()
    {
        return documentAuthor;
    }

    public void setDocumentAuthor(String documentAuthor)
    {
        this.documentAuthor = documentAuthor;
    }

    public String getDocumentComment()
    {
        return documentComment;
    }

    public void setDocumentComment(String documentComment)
    {
        this.documentComment = documentComment;
    }

    public String getDocumentNumber()
    {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber)
    {
        this.documentNumber = documentNumber;
    }

    public String getDocumentRevision()
    {
        return documentRevision;
    }

    public void setDocumentRevision(String documentRevision)
    {
        this.documentRevision = documentRevision;
    }

    /**
     * Returned as the stored text; nothing here checks or parses its format.
     */
    public String getDocumentApprovalDate()
    {
        return documentApprovalDate;
    }

    public void setDocumentApprovalDate(String documentApprovalDate)
    {
        this.documentApprovalDate = documentApprovalDate;
    }

    public String getDocumentApprovedBy()
    {
        return documentApprovedBy;
    }

    public void setDocumentApprovedBy(String documentApprovedBy)
    {
        this.documentApprovedBy = documentApprovedBy;
    }

    public String getSection1Name()
    {
        return section1Name;
    }

    public void setSection1Name(String section1Name)
    {
        this.section1Name = section1Name;
    }

    public String getSection1Comment()
    {
        return section1Comment;
    }

    public void setSection1Comment(String section1Comment)
    {
        this.section1Comment = section1Comment;
    }

    public String getSection2Name()
    {
        return section2Name;
    }

    public void setSection2Name(String section2Name)
    {
        this.section2Name = section2Name;
    }

    public String getSection2Comment()
    {
        return section2Comment;
    }

    public void setSection2Comment(String section2Comment)
    {
        this.section2Comment = section2Comment;
    }

    public String getSection3Name()
    {
        return section3Name;
    }

    public void setSection3Name(String section3Name)
    {
        this.section3Name = section3Name;
    }

    public String getSection3Comment()
    {
        return section3Comment;
    }

    public void setSection3Comment(String section3Comment)
    {
        this.section3Comment = section3Comment;
    }

    public String getSection4Name()
    {
        return section4Name;
    }

    public void setSection4Name(String section4Name)
    {
        this.section4Name = section4Name;
    }

    public String getSection4Comment()
    {
        return section4Comment;
    }

    public void setSection4Comment(String section4Comment)
    {
        this.section4Comment = section4Comment;
    }


    /**
     * Returns false unless Jackson read a "delete" key, a Parcel carried a non-zero byte, or
     * setDelete was called.
     */
    public boolean isDelete()
    {
        return delete;
    }

    public void setDelete(boolean delete)
    {
        this.delete = delete;
    }

    /**
     * Jackson serializes this under "Path" and Gson under "path".
     */
    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }


}

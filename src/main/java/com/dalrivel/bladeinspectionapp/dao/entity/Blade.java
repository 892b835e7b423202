/*
 * Maps one row of the ORMLite table blade, which holds descriptive data for an inspected blade:
 * turbine, site and blade identifiers, document metadata, four named sections with comments,
 * technicians, a path and three status strings. Rows are built from a LocationToCreateModel, then
 * written and queried by BladeDaoImpl, which filters on the public column-name constants. The
 * class implements IEntity but returns no report and ignores the deleted flag, so blades are
 * removed by real row deletes.
 */
package com.dalrivel.bladeinspectionapp.dao.entity;

import com.dalrivel.bladeinspectionapp.entity.IEntity;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The daoClass setting makes ORMLite build a BladeDaoImpl, not a plain BaseDaoImpl, whenever a DAO
 * is created for this class.
 */
@DatabaseTable(daoClass = BladeDaoImpl.class, tableName = "blade")
public class Blade implements IEntity {


    /**
     * Column names in the SQL table. Queries must use these strings, not the Java field names; for
     * example, BladeDaoImpl passes FIELD_SITE_NAME to where().eq. Changing a value changes the
     * column ORMLite reads and writes, so the stored table must have a column with the new name.
     */
    public static final String FIELD_SITE_TYPE = "Site_type" ;
    public static final String FIELD_REGION = "Region" ;
    public static final String FIELD_INSPECTION_DATE = "Inspection_Date" ;
    public static final String FIELD_DOCUMENT_APPROVAL_DATE = "Document_approval_date" ;
    public static final String FIELD_DOCUMENT_APPROVED_BY = "Document_approved_by" ;
    public static final String FIELD_DOCUMENT_AUTHOR = "Document_Author" ;
    public static final String FIELD_DOCUMENT_COMMENT = "Document_Comment" ;
    public static final String FIELD_DOCUMENT_NUMBER = "Document_number" ;
    public static final String FIELD_DOCUMENT_REVISION = "Document_revision" ;
    public static final String FIELD_SECTION_4_COMMENT = "Section_4_comment" ;
    public static final String FIELD_SECTION_4_NAME = "Section_4_name" ;
    public static final String FIELD_SECTION_3_COMMENT = "Section_3_comment" ;
    public static final String FIELD_SECTION_3_NAME = "Section_3_name" ;
    public static final String FIELD_SECTION_2_COMMENT = "Section_2_comment" ;
    public static final String FIELD_SECTION_2_NAME = "Section_2_name" ;
    public static final String FIELD_SECTION_1_COMMENT = "Section_1_comment" ;
    public static final String FIELD_SECTION_1_NAME = "Section_1_name" ;

    /**
     * BladeDaoImpl.getBlade matches blade_name, site_name, turbine_name and turbine_serial_number
     * together, while getListById and the site-name queries use turbine_name or site_name alone.
     */
    public static final String FIELD_TURBINE_NAME = "turbine_name";
    public static final String FIELD_TURBINE_SERIAL_NUMBER = "turbine_serial_number";
    public static final String FIELD_BLADE_NAME = "blade_name";
    public static final String FIELD_BLADE_SERIAL_NUMBER = "blade_serial_number";
    public static final String FIELD_SITE_NAME = "site_name";
    public static final String FIELD_COMPANY = "Company";
    public static final String FIELD_COUNTRY = "Country";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_TURBINE_STATUS = "turbine_status";
    public static final String FIELD_BLADE_STATUS = "blade_status";
    public static final String FIELD_HERMES_ID = "Hermes_id";

    public static final String FIELD_1ST_TECHNICIAN = "Technician_1st";
    public static final String FIELD_1ST_TECHNICIAN_COMPANY = "Technician_Company_1st";
    public static final String FIELD_2ST_TECHNICIAN = "Technician_2st";
    public static final String FIELD_2ST_TECHNICIAN_COMPANY = "Technician_Company_2st";
    public static final String FIELD_PATH = "PathString";

    /**
     * ORMLite needs this no-argument constructor to create an instance for each row it reads. The
     * field initializers still run, so a fresh Blade starts with the three default statuses until
     * the stored values are filled in.
     */
    public Blade(){
    }

    /**
     * Lets a caller set the key by hand; create normally fills id itself because the column is
     * generatedId.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Copies the model's values into a new, unsaved Blade, and id stays null until the row is
     * created. bladeName comes from getBladeName1. The model's turbine and blade statuses replace
     * the defaults, so a null from the model leaves those columns null. status keeps Released
     * because the model does not set it.
     */
    public Blade(LocationToCreateModel model) {
        turbineName = model.getTurbineName();
        turbineSerialNumber = model.getTurbineSerialNumber();
        bladeName = model.getBladeName1();
        bladeSerialNumber = model.getBladeSerialNumber();
        site = model.getSite();
        company = model.getCompany();
        country = model.getCountry();
        siteType = model.getSiteType();
        region= model.getRegion();
        inspectionDate =model.getInspectionDate();
        documentApprovalDate = model.getDocumentApprovalDate();
        documentApprovedBy = model.getDocumentApprovedBy();
        documentAuthor = model.getDocumentAuthor();
        documentComment = model.getDocumentComment();
        documentNumber = model.getDocumentNumber();
        documentRevision = model.getDocumentRevision();
        section1Comment = model.getSection1Comment();
        section1Name = model.getSection1Name();
        section2Comment = model.getSection2Comment();
        section2Name = model.getSection2Name();
        section3Comment = model.getSection3Comment();
        section3Name = model.getSection3Name();
        section4Comment = model.getSection4Comment();
        section4Name = model.getSection4Name();
        hermesId = model.getHermesId();
        technician1 = model.getTechnician1();
        technician2 = model.getTechnician2();
        technicianCompany1 = model.getTechnicianCompany1();
        technicianCompany2 = model.getTechnicianCompany2();
        bladeStatus = model.getBladeStatus();
        turbineStatus = model.getTurbineStatus();
        path = model.getPath();
    }

    /**
     * Filled in by the database on insert and null until then; deleteBlade and updateBlade locate
     * the row by this value.
     */
    @DatabaseField(generatedId = true)
    protected Integer id;

    /**
     * These defaults apply under both constructors, because field initializers run before either
     * constructor body.
     */
    @DatabaseField(columnName = FIELD_STATUS)
    private String status = "Released";

    @DatabaseField(columnName = FIELD_TURBINE_STATUS)
    private String turbineStatus = "Open";

    @DatabaseField(columnName = FIELD_BLADE_STATUS)
    private String bladeStatus= "Not Checked";

    @DatabaseField(columnName = FIELD_TURBINE_NAME)
    private String turbineName;

    @DatabaseField(columnName = FIELD_TURBINE_SERIAL_NUMBER)
    private String turbineSerialNumber;

    @DatabaseField(columnName = FIELD_BLADE_NAME)
    private String bladeName;

    @DatabaseField(columnName = FIELD_BLADE_SERIAL_NUMBER)
    private String bladeSerialNumber;

    @DatabaseField(columnName = FIELD_SITE_NAME)
    private String site;

    @DatabaseField(columnName = FIELD_COMPANY)
    private String company;

    @DatabaseField(columnName = FIELD_COUNTRY)
    private String country;

    @DatabaseField(columnName = FIELD_SITE_TYPE)
    private String siteType;

    @DatabaseField(columnName = FIELD_REGION)
    private String region;

    /**
     * Dates are kept as the strings given, so nothing here parses or validates them.
     */
    @DatabaseField(columnName = FIELD_INSPECTION_DATE)
    private String inspectionDate;

    @DatabaseField(columnName = FIELD_DOCUMENT_APPROVAL_DATE)
    private String documentApprovalDate;

    @DatabaseField(columnName = FIELD_DOCUMENT_APPROVED_BY)
    private String documentApprovedBy;

    @DatabaseField(columnName = FIELD_DOCUMENT_AUTHOR)
    private String documentAuthor;

    @DatabaseField(columnName = FIELD_DOCUMENT_COMMENT)
    private String documentComment;

    @DatabaseField(columnName = FIELD_DOCUMENT_NUMBER)
    private String documentNumber;

    @DatabaseField(columnName = FIELD_DOCUMENT_REVISION)
    private String documentRevision;

    /**
     * The section names and comments have no getters or setters in this class. They are set only
     * by the model constructor and reach the database through ORMLite's access to the annotated
     * fields.
     */
    @DatabaseField(columnName = FIELD_SECTION_1_COMMENT)
    private String section1Comment;

    @DatabaseField(columnName = FIELD_SECTION_1_NAME)
    private String section1Name;

    @DatabaseField(columnName = FIELD_SECTION_2_COMMENT)
    private String section2Comment;

    @DatabaseField(columnName = FIELD_SECTION_2_NAME)
    private String section2Name;

    @DatabaseField(columnName = FIELD_SECTION_3_COMMENT)
    private String section3Comment;

    @DatabaseField(columnName = FIELD_SECTION_3_NAME)
    private String section3Name;

    @DatabaseField(columnName = FIELD_SECTION_4_COMMENT)
    private String section4Comment;

    @DatabaseField(columnName = FIELD_SECTION_4_NAME)
    private String section4Name;

    @DatabaseField(columnName = FIELD_HERMES_ID)
    private String hermesId;

    @DatabaseField(columnName = FIELD_1ST_TECHNICIAN)
    private String technician1;

    @DatabaseField(columnName = FIELD_2ST_TECHNICIAN)
    private String technician2;

    @DatabaseField(columnName = FIELD_1ST_TECHNICIAN_COMPANY)
    private String technicianCompany1;

    @DatabaseField(columnName = FIELD_2ST_TECHNICIAN_COMPANY)
    private String technicianCompany2;

    /**
     * The path is likewise set only from the model and read by ORMLite directly, since no accessor
     * exists for it.
     */
    @DatabaseField(columnName = FIELD_PATH)
    private String path;

    /**
     * siteType and region have getters but no setters, so after construction they change only when
     * ORMLite loads a row.
     */
    public String getSiteType() {
        return siteType;
    }

    public String getRegion() {
        return region;
    }

    public String getTurbineName() {
        return turbineName;
    }

    public void setTurbineName(String turbineName) {
        this.turbineName = turbineName;
    }

    public String getTurbineSerialNumber() {
        return turbineSerialNumber;
    }

    public void setTurbineSerialNumber(String turbineSerialNumber) {
        this.turbineSerialNumber = turbineSerialNumber;
    }

    public String getBladeSerialNumber() {
        return bladeSerialNumber;
    }

    public void setBladeSerialNumber(String bladeSerialNumber) {
        this.bladeSerialNumber = bladeSerialNumber;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getBladeName() {
        return bladeName;
    }

    public void setBladeName(String bladeName) {
        this.bladeName = bladeName;
    }

    /**
     * The model constructor never sets status, so this setter is the only way to move it off
     * Released before saving.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTurbineStatus() {
        return turbineStatus;
    }

    public void setTurbineStatus(String turbineStatus) {
        this.turbineStatus = turbineStatus;
    }

    public String getBladeStatus() {
        return bladeStatus;
    }

    public void setBladeStatus(String bladeStatus) {
        this.bladeStatus = bladeStatus;
    }

    public String getHermesId() {
        return hermesId;
    }

    public void setHermesId(String hermesId) {
        this.hermesId = hermesId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTechnician1() {
        return technician1;
    }

    public void setTechnician1(String technician1) {
        this.technician1 = technician1;
    }

    public String getTechnicianCompany1() {
        return technicianCompany1;
    }

    public void setTechnicianCompany1(String technicianCompany1) {
        this.technicianCompany1 = technicianCompany1;
    }

    public String getTechnician2() {
        return technician2;
    }

    public void setTechnician2(String technician2) {
        this.technician2 = technician2;
    }

    public String getTechnicianCompany2() {
        return technicianCompany2;
    }

    public void setTechnicianCompany2(String technicianCompany2) {
        this.technicianCompany2 = technicianCompany2;
    }

    public String getInspectionDate() {
        return inspectionDate;
    }

    public void setInspectionDate(String inspectionDate) {
        this.inspectionDate = inspectionDate;
    }

    public String getDocumentAuthor() {
        return documentAuthor;
    }

    public void setDocumentAuthor(String documentAuthor) {
        this.documentAuthor = documentAuthor;
    }

    public String getDocumentComment() {
        return documentComment;
    }

    public void setDocumentComment(String documentComment) {
        this.documentComment = documentComment;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getDocumentRevision() {
        return documentRevision;
    }

    public void setDocumentRevision(String documentRevision) {
        this.documentRevision = documentRevision;
    }

    public String getDocumentApprovalDate() {
        return documentApprovalDate;
    }

    public void setDocumentApprovalDate(String documentApprovalDate) {
        this.documentApprovalDate = documentApprovalDate;
    }

    /**
     * documentApprovedBy can be written here but has no getter in this class; it is persisted
     * through its annotated field.
     */
    public void setDocumentApprovedBy(String documentApprovedBy) {
        this.documentApprovedBy = documentApprovedBy;
    }

    /**
     * Always null, because a blade is not tied to a report.
     */
    @Override
    public Report getReport() {
        return null;
    }

    /**
     * Always false, and setDeleted below discards its argument, so a soft-delete flag never takes
     * effect for blades.
     */
    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public void setDeleted(boolean deleted) {

    }

    /**
     * Returns the generated key, which is null for a Blade not yet created.
     */
    @Override
    public Integer getId() {
        return id;
    }
}

/*
 * String constants for blade, inspection, turbine and location fields; each value is a
 * human-readable label, so changing one changes the text itself, not just the Java name.
 */
package com.dalrivel.bladeinspectionapp.model;

public interface BladeProperties {
    static final String SERIAL_NUMBER = "Blade Serial Number";
    static final String NAME = "Blade name";
    static final String HERMES_ID = "Hermes ID";

    static final String INSPECTION_ID = "Inspection ID";
    static final String INSPECTION_DATE = "Inspection Date";
    static final String INSPECTION_TYPE = "Inspection Type";

    static final String BLADE_STATUS = "Blade Status";
    /**
     * The value "Checked" sits beside the "Blade Status" label, as the value that status can take
     * rather than another label.
     */
    static final String BLADE_STATUS_CHECKED = "Checked";

    static final String TURBINE_STATUS = "Turbine Status";

    static final String TURBINE_SERIAL_NUMBER = "Turbine Serial number";
    static final String TURBINE_NAME  = "Turbine name";

    static final String SITE = "Site";
    static final String COMPANY ="Company";
    static final String COUNTRY = "Country";
}

/*
 * String keys and labels for equipment inspection data: debond results, error codes and sizes,
 * blade zones and surfaces, shapes and image file names. Some values are compact camel-case
 * identifiers and others are display labels with units, so each value must be used exactly as
 * written.
 */
package com.dalrivel.bladeinspectionapp.model;

public interface EquipmentProperties {

    static final String DATE = "Date";
    static final String USER = "User";

    /**
     * Constant names differ from their values here: SEQUENCE holds "SelectBladeSide" and EDGE
     * holds "BladeSide".
     */
    static final String SEQUENCE = "SelectBladeSide";
    static final String EDGE = "BladeSide";
    static final String LAYERS = "Layers";
    static final String LAYER = "Layer";

    static final String DEBONDED_SHELL = "DebondedShell";
    /**
     * The unit, meters, is part of the label text itself.
     */
    static final String DISTANCE_FROM = "Distance from Edge (meter)";
    static final String SEVERITY = "Severity";
    static final String COMMENTS = "Comments";

    static final String EDGE_DEBOND = "EdgeDebond";
    static final String UPPER_JOINT = "UpperJoint";
    static final String LOWER_JOINT = "LowerJoint";
    static final String OVERLAP_DEBOND = "OverlapDebond";
    static final String TOTAL_DEBOND = "TotalDebond";

    /**
     * A long single identifier string, not a sentence; it matches only if copied exactly.
     */
    static final String RESULT_DEBOND_INSPECTION = "IdentifyIfResultOfSoftShellDebondInspectionIs";

    static final String ERROR_CODE = "IdentifyErrorCode";
    static final String ERROR_SIZE = "IdentifyErrorSize";
    static final String SURFACE = "Surface";
    /**
     * Width and height carry millimetres in the label, while the distance labels use meters.
     */
    static final String WIDTH = "Width(mm)";
    static final String HEIGHT = "Height(mm)";

    static final String QUADRANT = "Quadrant";
    static final String BLADE_ZONE = "Blade Zone";
    static final String BLADE_SURFACE = "Blade Surface";
    /**
     * DTR holds the distance-to-root label, measured in meters.
     */
    static final String DTR = "Distance to Root (meter)";
    static final String FAILURE_SIZE = "Failure Size";
    static final String WEB_LOCATION = "Web Location";
    static final String FINDING_TYPE = "Finding Type";

    static final String SHAPE = "Shape";
    static final String IMAGE_FILE_NAME = "Image File Name";

}

/*
 * Lists three inspection kinds, each with a display text and a type string, and maps stored
 * strings back to a kind. from accepts either field or several older spellings. list and
 * displayList offer only GeneralBlade and SG145Rev6, so SG145Rev2 is still recognised but not
 * offered.
 */
package com.dalrivel.bladeinspectionapp.model

enum class InspectionType(var displayText : String,
                          var type : String) {
    GeneralBlade(
        "Integral blades",
        "General Blade Inspection"
    ),
    SG145Rev2(
        "SG-145 Quality Alert Rev2",
        "SG-145 Quality Alert Rev2"
    ),
    SG145Rev6(
        "4X SG145 TPN inspection",
        "SG-145 Quality Alert Rev6"
    );

    companion object {

        private const val GENERAL_BLADE_OLD = "General Blade Inspection"
        private const val SG145_REV_2_OLD = "SG145 Internal Blade Inspection"
        private const val SG145_REV_6_IOS_OLD = "SG-145 Quality Alert - TD021626"
        private const val SG145_REV_6_OLD = "SG145 Inspection – TD021626" // en dash, not a hyphen

        fun list() = arrayOf(GeneralBlade, SG145Rev6)
        /**
         * Checks the kinds in a fixed order and returns null for null or unknown input;
         * GENERAL_BLADE_OLD equals GeneralBlade.type, so both lead to GeneralBlade.
         */
        fun from(type: String?): InspectionType? {
            return if (GeneralBlade.displayText == type || GeneralBlade.type == type
                || GENERAL_BLADE_OLD == type) {
                GeneralBlade
            } else if (SG145Rev2.displayText == type || SG145Rev2.type == type
                || SG145_REV_2_OLD == type) {
                SG145Rev2
            } else if (SG145Rev6.displayText == type || SG145Rev6.type == type
                || SG145_REV_6_OLD == type ||
                SG145_REV_6_IOS_OLD == type) {
                SG145Rev6
            } else {
                null
            }
        }
        fun displayList() =  arrayOf(GeneralBlade.displayText, SG145Rev6.displayText)
    }
}

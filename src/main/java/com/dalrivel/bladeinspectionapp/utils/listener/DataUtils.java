/*
 * Holds the fixed lookup data for the blade inspection forms. This includes the finding types with
 * the layers each can occur in, the blade sides, the edge choices offered for each side, and the
 * option arrays for the form fields. A static initializer fills the three shared lists once when
 * the class loads. The instance methods read those same static lists. getSequenceDisplayName and
 * getEdgeListBySelectedBladeSide rebuild their list before reading it, so the sequence lookups see
 * whichever version of the list the last getSequenceDisplayName call built. Most lookups map a
 * display name to the server name or back, and return an empty string or an empty list when there
 * is no match.
 */
package com.dalrivel.bladeinspectionapp.utils.listener;

import com.dalrivel.bladeinspectionapp.model.Edge;
import com.dalrivel.bladeinspectionapp.model.Layer;
import com.dalrivel.bladeinspectionapp.model.Sequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataUtils {
    private static DataUtils instance;

    public static String LPS_SECTION = "LPS Root Terminal";
    public static String SWT_108_GROUP = "Web Overview - Radius = 8-12m (SWT-108)";
    public static String SWT_108_GROUP_FILENAME_KEY = "WebOverviewRadius8_12m";
    public static String SERIAL_NUMBER_KEY = "serial_number";
    public static String WEB_TO_ROOT_GROUP = "Shell surface from Web towards Root";
    /**
     * Each Layer pairs a display name and a server name with the layer constants the finding can
     * occur in. Entry 0 is a blank placeholder.
     */
    private static List<Layer> layerValues = new ArrayList<>();
    /**
     * Shared by all instances and rebuilt by getSequenceDisplayName, so
     * getDisplayedSequenceValueFromSaved and getSavedSequenceValueFromDisplayed search whichever
     * variant was built last.
     */
    private static List<Sequence> sequenceList = new ArrayList<>();

    /**
     * Holds the edge choices offered for each selected blade side. It is rebuilt on every
     * getEdgeListBySelectedBladeSide call.
     */
    private static List<Edge> edgeValues = new ArrayList<>();

    /**
     * Returns the live static list itself, so any change a caller makes also affects
     * getStringToDisplayBySavedType.
     */
    public List<Layer> getLayerValues() {
        return layerValues;
    }

    private DataUtils() {
    }

    /**
     * Creates the instance lazily on the first call. Since every field is static, the instance
     * only gives callers access to the instance methods.
     */
    public static DataUtils getInstance() {
        if (instance == null) {
            instance = new DataUtils();
        }

        return instance;
    }

    static {
        layerValues.clear();
        sequenceList.clear();
        edgeValues.clear();

        // getLayerList appends without clearing, so it must run only here, once; a second call
        // would duplicate every finding type.
        getLayerList();
        getSequenceList();
        // With true, the if (!showEmptyValue) branches are skipped, so the initial edge lists hold
        // no blank entries.
        getEdgeValuesList(true);
    }

    /**
     * Each array begins with an empty string, so index 0 means no choice and real options start at
     * index 1. For example, SEVERITY_INTERNAL[3] is "2".
     */
    public static final String QUADRANTS[] = new String[]{"", "Q1", "Q2", "Q3", "Q4"};
    public static final String SURFACES[] = new String[]{"", "Surface from Root toward Tip", "Surface from Web toward Root", "Web start - Overview", "Web start - Side view"};
    public static final String WEB_LOCATIONS[] = new String[]{"", "Web foot", "Web overlap", "Web start", "Web pin", "Web cut-out", "Web panel"};
    public static final String FINDING_TYPES_INTERNAL[] = new String[]{"", "Unfinished repairs", "Delamination", "Longitudinal Whitening", "Wrinkle in Laminate", "Poorly Impregnated Glass", "Dry Glass", "LPS damage", "Contamination", "Blade Bushing damage", "Inclusion in Laminate", "Superficial Cracks", "Structural Cracks", "Longitudinal Cracks between root segments", "LOPC System", "Unknown - to investigate", "Other"};
    public static final String SEVERITY_INTERNAL[] = new String[]{"", "0", "1", "2", "3", "4", "5"};
    public static final String LAYER[] = new String[]{"", "Surface", "Add-on", "Resin", "1st & 2nd Biax", "Laminate"};
    public static final String BLADE_ZONE[] = new String[]{"", "Leading Edge", "Trailing Edge", "Standard Zone", "Web"};

    public static final String SWT_108_LE_QUADRANT = "LE";
    public static final String SWT_108_TE_QUADRANT = "TE";

    public static final String LPS_SECTOR = "LPS";

    /**
     * Builds a blank entry followed by the four blade sides. Each side is stored as a display name
     * and a server name, such as "Leading Edge" and "LeadingEdge".
     */
    private static void getSequenceList() {
        sequenceList.clear();
        sequenceList.add(new Sequence("", ""));
        sequenceList.add(new Sequence("Leading Edge", "LeadingEdge"));
        sequenceList.add(new Sequence("Trailing Edge", "TrailingEdge"));
        sequenceList.add(new Sequence("Suction Side", "SuctionSide"));
        sequenceList.add(new Sequence("Pressure Side", "PressureSide"));
    }

    /**
     * Writes to the same sequenceList as getSequenceList, so calling either one replaces the
     * other's content.
     */
    private static void getSequenceListWithoutEmptyValue() {
        sequenceList.clear();
        sequenceList.add(new Sequence("Leading Edge", "LeadingEdge"));
        sequenceList.add(new Sequence("Trailing Edge", "TrailingEdge"));
        sequenceList.add(new Sequence("Suction Side", "SuctionSide"));
        sequenceList.add(new Sequence("Pressure Side", "PressureSide"));
    }

    /**
     * These names fill the layer lists in getLayerList, giving the layers each finding type may be
     * recorded in.
     */
    public static final String LAYER_LEP = "LEP";
    public static final String LAYER_SURFACE = "Surface";
    public static final String LAYER_PAINT = "Paint";
    public static final String LAYER_FILLER = "Filler";
    public static final String LAYER_ADD_ON = "Add-on";
    public static final String LAYER_LAMINATE = "Laminate";
    public static final String LAYER_CRITICAL = "Critical defects";

    private static void getEdgeValuesList(boolean showEmptyValue) {
        // Rebuild from scratch so repeated calls don't accumulate stale entries
        edgeValues.clear();

        // New inner lists are created on every call, so lists returned by an earlier call are not
        // emptied by the clear above.
        List<Sequence> sides = new ArrayList<>();
        List<Sequence> edgeType1 = new ArrayList<>();
        List<Sequence> edgeType2 = new ArrayList<>();
        List<Sequence> edgeType3 = new ArrayList<>();


        if (!showEmptyValue) {
            sides.add(new Sequence("", ""));
        }
        sides.add(new Sequence("Suction Side", "SuctionSide"));
        sides.add(new Sequence("Pressure Side", "PressureSide"));

        // Trailing Edge offers only "Dimmed", whatever the flag is.
        edgeType1.add(new Sequence("Dimmed", "Dimmed"));

        if (!showEmptyValue) {
            edgeType2.add(new Sequence("", ""));
        }

        edgeType2.add(new Sequence("Leading Edge", "LeadingEdge"));
        edgeType2.add(new Sequence("Trailing Edge", "TrailingEdge"));

        if (!showEmptyValue)
            edgeValues.add(new Edge("", new ArrayList<>()));

        edgeValues.add(new Edge("Leading Edge", sides));
        edgeValues.add(new Edge("Trailing Edge", edgeType1));
        // Suction Side and Pressure Side share the same edgeType2 object, so changing the list
        // returned for one side also changes the list for the other.
        edgeValues.add(new Edge("Suction Side", edgeType2));
        edgeValues.add(new Edge("Pressure Side", edgeType2));

    }

    /**
     * Rebuilds edgeValues, then returns the edge types of the first entry whose getSelectedSide()
     * equals bladeSide exactly. For example, "Trailing Edge" gives ["Dimmed"]. A null bladeSide or
     * an unknown side gives a new empty list.
     */
    public List<Sequence> getEdgeListBySelectedBladeSide(String bladeSide, boolean showEmptyValue) {
        if (bladeSide == null)
            return new ArrayList<>();

        getEdgeValuesList(showEmptyValue);

        for (Edge edge : edgeValues) {
            if (edge.getSelectedSide().equals(bladeSide))
                return edge.getEdgeTypes();
        }

        return new ArrayList<>();
    }

    /**
     * Rebuilds sequenceList as the flag asks, then copies out the display names in order. true
     * gives 4 names, and false gives 5 with "" first. This also changes what the two sequence
     * lookups below search.
     */
    public String[] getSequenceDisplayName(boolean withoutEmptyList) {
        if (withoutEmptyList)
            getSequenceListWithoutEmptyValue();
        else
            getSequenceList();

        String[] arr = new String[sequenceList.size()];

        for (int i = 0; i < sequenceList.size(); i++) {
            arr[i] = sequenceList.get(i).getDisplayedName();
        }

        return arr;
    }

    /**
     * Accepts either form of the name: "LeadingEdge" and "Leading Edge" both return "Leading
     * Edge". A null or unmatched input returns "".
     */
    public String getDisplayedSequenceValueFromSaved(String savedName) {
        if (savedName == null)
            return "";

        for (Sequence sequence : sequenceList) {
            if (sequence.getDisplayedName().equals(savedName)
                    || sequence.getServerName().equals(savedName))
                return sequence.getDisplayedName();
        }
        return "";
    }

    /**
     * Matches display names only, so "Suction Side" returns "SuctionSide" while "SuctionSide"
     * returns "". A null input also returns "".
     */
    public String getSavedSequenceValueFromDisplayed(String displayedName) {
        if (displayedName == null)
            return "";

        for (Sequence sequence : sequenceList) {
            if (sequence.getDisplayedName().equals(displayedName))
                return sequence.getServerName();
        }
        return "";
    }

    /**
     * Appends to layerValues without clearing it first, so it relies on the static block having
     * cleared the list.
     */
    private static void getLayerList() {
        layerValues.add(new Layer("", "", new ArrayList<>()));
        layerValues.add(new Layer("Contamination", "Contamination", Arrays.asList(LAYER_SURFACE)));
        layerValues.add(new Layer("Pinholes", "Pinholes", Arrays.asList(LAYER_PAINT)));
        layerValues.add(new Layer("Surface Voids", "SurfaceVoids", Arrays.asList(LAYER_PAINT, LAYER_FILLER)));
        // Erosion, for example, may be recorded in the LEP, Paint, Filler, Laminate or Critical
        // defects layer.
        layerValues.add(new Layer("Erosion", "Erosion", Arrays.asList(LAYER_LEP, LAYER_PAINT, LAYER_FILLER, LAYER_LAMINATE, LAYER_CRITICAL)));
        layerValues.add(new Layer("Superficial Longitudinal crack", "SuperficialLongitudinalCrack", Arrays.asList(LAYER_ADD_ON, LAYER_FILLER)));
        layerValues.add(new Layer("Superficial Transverse crack", "SuperficialTransverseCrack", Arrays.asList(LAYER_ADD_ON, LAYER_FILLER)));
        layerValues.add(new Layer("Structural Cracks", "StructuralCracks", Arrays.asList(LAYER_LAMINATE, LAYER_CRITICAL)));
        layerValues.add(new Layer("Edge Delamination", "EdgeDelamination", Arrays.asList(LAYER_LAMINATE, LAYER_CRITICAL)));
        layerValues.add(new Layer("Surface Delamination", "SurfaceDelamination", Arrays.asList(LAYER_LAMINATE, LAYER_CRITICAL)));
        layerValues.add(new Layer("Scratches and Gouges", "ScratchesAndGouges", Arrays.asList(LAYER_ADD_ON, LAYER_LEP, LAYER_PAINT, LAYER_FILLER, LAYER_LAMINATE, LAYER_CRITICAL)));
        layerValues.add(new Layer("Chipped paint", "ChippedPaint", Arrays.asList(LAYER_LEP, LAYER_PAINT, LAYER_FILLER)));
        layerValues.add(new Layer("Peeling paint", "PeelingPaint", Arrays.asList(LAYER_LEP, LAYER_PAINT, LAYER_FILLER)));
        layerValues.add(new Layer("Drain Hole defects", "DrainHoleDefects", Arrays.asList(LAYER_ADD_ON)));
        layerValues.add(new Layer("Trailing Edge Laminate damage", "TrailingEdgeDamage", Arrays.asList(LAYER_LAMINATE, LAYER_CRITICAL)));
        layerValues.add(new Layer("Vortex Generator", "VortexGenerator", Arrays.asList(LAYER_ADD_ON)));
        layerValues.add(new Layer("Stall Strip", "StallStrip", Arrays.asList(LAYER_ADD_ON)));
        layerValues.add(new Layer("Gurney Flap", "GurneyFlap", Arrays.asList(LAYER_ADD_ON)));
        layerValues.add(new Layer("Dino Tail", "DinoTail", Arrays.asList(LAYER_ADD_ON)));
        layerValues.add(new Layer("Dino Shell", "DinoShell", Arrays.asList(LAYER_ADD_ON)));
        layerValues.add(new Layer("LPS", "Lps", Arrays.asList(LAYER_ADD_ON)));
        layerValues.add(new Layer("Power Edge", "PowerEdge", Arrays.asList(LAYER_ADD_ON)));
        layerValues.add(new Layer("Unknown (to investigate)", "Unknown", Arrays.asList(LAYER_SURFACE, LAYER_ADD_ON, LAYER_LEP, LAYER_PAINT, LAYER_FILLER, LAYER_LAMINATE, LAYER_CRITICAL)));
        layerValues.add(new Layer("Previous repairs", "PreviousRepairs", Arrays.asList(LAYER_SURFACE)));
        layerValues.add(new Layer("Observation", "Observation", Arrays.asList(LAYER_SURFACE)));
    }

    /**
     * Compares savedName with server names only, case-sensitively. "SurfaceVoids" returns "Surface
     * Voids", while the display form "Surface Voids" returns "". A null or unknown input returns
     * "".
     */
    public String getStringToDisplayBySavedType(String savedName) {
        if (savedName == null)
            return "";

        for (Layer layer : layerValues) {
            if (savedName.equals(layer.getServerName()))
                return layer.getDisplayName();
        }
        return "";
    }


}

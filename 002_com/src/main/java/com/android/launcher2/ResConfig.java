/*
 * Computes and caches, in static fields, the home-screen grid geometry for the running device:
 * icon and cell pixel sizes, row and column counts, hotseat slot count, side padding and column
 * gap, widget measurement sizes, and the resource ids of many layout dimensions. Init must run
 * first. It normalizes the screen to portrait and derives a scale ratio. It picks the grid from
 * resources, from an adaptive rule keyed on the diagonal in the built-in model table, and from a
 * stored preference. It then calls initialCellSize to choose dimension ids and the cell size, and
 * resolves the rest. The chosen grid also names the launcher database and the default workspace
 * XML, and is written back to preferences so the next Init reuses it.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.android.launcher2.gadget.Utils;
import com.miui.home.prefs.UserPreferenceManager;
import com.xiaomi.common.library.CommonConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import ming.util.BuildModelUtil;

/**
 * Holds only static state and static methods; the private constructor prevents instances. All
 * fields are shared across the process, so each Init call overwrites every computed value at once,
 * and readers see whatever the last run produced.
 */
public class ResConfig {
    private static final String TAG = "ResConfig";

    /**
     * Fallback grid of 4 by 4, used when a stored layout string has a count below MIN_CELL_SIZE.
     * getCellSizeType also builds its 4x5, 5x5, 5x6, 6x5 and 6x6 checks as offsets of 0, 1 or 2
     * from these two values.
     */
    private static final int DEFAULT_CELL_X_SIZE = 4, DEFAULT_CELL_Y_SIZE = 4;
    /**
     * A grid of exactly 3 columns by 4 rows is the only one for which Init skips the stored layout
     * preference, so that combination from resources is kept as it is. It is public so other code
     * can test for it.
     */
    public static final int XLARGE_CELL_X_SIZE = 3, XLARGE_CELL_Y_SIZE = 4;
    /**
     * Floor applied to every resource-derived count and to stored counts. Keeping the column count
     * at 2 or more means the divisor mCellCountX - 1 in Init's gap calculation is at least 1.
     */
    private static final int MIN_CELL_SIZE = 2;

    /**
     * Same value as the -1 that getCellSizeType returns for any grid outside the six listed types;
     * that result sends initialCellSize to its default branch.
     */
    public static final int INIT_TYPE_UNKOWN = -1;

    /**
     * Codes returned by getCellSizeType. initialCellSize handles them in pairs that share
     * dimension ids: 4x4 with 4x5, 5x5 with 5x6, and 6x5 with 6x6. Only 4x4 additionally switches
     * the cell layout bottom padding.
     */
    public static final int INIT_TYPE_4x4 = 0;
    public static final int INIT_TYPE_4x5 = 1;
    public static final int INIT_TYPE_5x5 = 2;
    public static final int INIT_TYPE_5x6 = 3;
    public static final int INIT_TYPE_6x5 = 4;
    public static final int INIT_TYPE_6x6 = 5;

    /**
     * Pixel sizes and counts start at -1, so a read before Init is recognisable; Init assigns all
     * of them. mHotseatCount is derived from the others, not read from resources.
     */
    private static int mIconWidth = -1,
                       mIconHeight = -1,
                       mCellCountX = -1,
                       mCellCountY = -1,
                       mHotseatCount = -1;

    /**
     * Cell size in pixels, written only by initialCellSize. The fields are public and mutable, so
     * other classes can overwrite them. Init's side padding and gap calculations read them right
     * after initialCellSize sets them.
     */
    public static int mCellWidth = -1,
                      mCellHeight = -1;

    /**
     * Widget cell sizes in pixels, resolved in Init from the ids that initialCellSize picked. The
     * two measure sizes are the divisors in getWidgetSpanX and getWidgetSpanY, so they stay 0
     * until Init runs.
     */
    private static int mWidgetCellMeasureWidth,
                       mWidgetCellMeasureHeight,
                       mWidgetCellMinWidth,
                       mWidgetCellMinHeight;

    /**
     * Resource ids, not pixels, chosen by initialCellSize per grid type, screen size and density;
     * callers resolve them through the getters. sPaddingSide is the exception in this list: Init
     * stores a pixel value in it.
     */
    private static int sWidgetCellMinWidthId,
                       sWidgetCellMinHeightId,
                       sWidgetCellWidthId,
                       sWidgetCellHeightId,
                       sWorkspaceWidgetPaddingTopId,
                       sWorkspaceWidgetPaddingBottomId,
                       sPaddingTopId,
                       sPaddingSide,
                       sHotSeatPaddingSideId,
                       sHotSeatPaddingTopId,
                       sHotSeatPaddingBottomId,
                       sFolderPreviewHeightId,
                       sFolderPreviewWidthId,
                       sClearButtonWidthId,
                       sClearButtonHeightId;

    /**
     * Horizontal pixel gap between adjacent columns. Init computes it so that the two side
     * paddings, the cells and the gaps add up to the screen width, up to integer rounding.
     */
    private static int sWidthGap;

    /**
     * Display size with the width always the shorter side, so width-based checks such as
     * isSpecialLayout give the same answer in landscape and portrait.
     */
    private static int sScreenHeight,
                       sScreenWidth;

    /**
     * hotseat height
     */
    private static int sHotSeatHeightId;

    /**
     * workspace seek bar form bottom height
     */
    private static int sWorkspaceSeekbarHeightId;

    /**
     * Default ids for these three are set at the start of initialCellSize, and only some branches
     * replace them, so each holds a valid id after Init.
     */
    private static int sClearButtonTitlePaddingTopId;

    private static int sWorkspaceMarginBottomId;

    private static int sWorkspacePaddingBottomId;

    /**
     * Database file name derived from the final grid, e.g. launcher5x5.db; the 4x4 grid uses plain
     * launcher.db.
     */
    private static String mLauncherDatabaseName;

    /**
     * Holds the raw densityDpi after Init, or a bucketed value after setCurrentLayoutDensity;
     * whichever ran last decides what getCurrentLayoutDensity returns.
     */
    private static int sCurrentLayoutDensityDpi;

    private static int sMultiSelectContainerHeightId;

    private static int sIconTitlePaddingBottomId;

    /**
     * Factor applied to resource cell sizes in the last branch of initialCellSize. getScaleRatio
     * computes it at the start of Init, before initialCellSize reads it.
     */
    private static float sScaleRatio;

    /**
     * Model-to-diagonal table, filled once in the static block below and afterwards only read,
     * through getScreenSize.
     */
    private static HashMap<String, Float> sScreenSize = new HashMap<String, Float>();

    /**
     * Ratios of the base widget minimum size to the minimum size of the chosen layout. Init forces
     * both to 1 on screens larger than 7 inches.
     */
    private static float sGadgetScaleX, sGadgetScaleY;

    /**
     * Custom workspace path.
     */
    private static final String CUSTOMIZED_DEFAULT_WORKSPACE_PATH = "/data/media/customized/";

    /**
     * CUSTOMIZED_DEFAULT_WORKSPACE_PATH plus the workspace base name plus .xml. Init builds it
     * before that name receives the package prefix.
     */
    private static String mCustomizedDefaultWorkspacePath;

    /**
     * Grid string left out of generated names, so 4x4 maps to launcher.db and default_workspace,
     * while other grids carry their suffix.
     */
    private static final String DEFAULT_4x4_DATABASE_SUFFIX = "4x4";

    /**
     * Used in two stages inside Init: first the bare base name (default_workspace or
     * default_workspace5x5), then the fully qualified package:xml/name form that
     * Resources.getIdentifier needs.
     */
    private static String mDefaultWorkspaceName;

    /**
     * Xml resource id for the grid-specific default workspace, or R.xml.default_workspace when no
     * resource exists under the qualified name.
     */
    private static int mDefaultWorkspaceId;

    /**
     * Resource id chosen in initialCellSize, and the pixel value Init resolves from it afterwards.
     */
    private static int sCellLayoutPaddingBottomId, sCellLayoutPaddingBottom;

    /**
     * Status bar height in pixels, read in Init from this app's own dimension resource.
     */
    private static int sStatusBarHeight;

    private static HashMap<Integer, ArrayList<String>> sStandardLayout;

    static {
        // screen diagonal in inches, keyed by the lower-cased device model
        sScreenSize.put("gt-i9300", 4.8f);
        // These values drive every size rule in this class. With adaptive layout on, 5.0 to 5.7
        // enlarges the rows and values above 5.7 also widen the grid. 6 or more enables the xxhdpi
        // and special dimension sets. 7 or more enables the low-density large-screen cell sizes
        // and the gadget inner scale. Values strictly above 7 reset the gadget scales to 1.
        sScreenSize.put("gt-i9500", 5f);
        sScreenSize.put("gt-n7100", 5.5f);
        sScreenSize.put("m040", 4.4f);
        sScreenSize.put("huawei g750-t01", 5.5f);
        sScreenSize.put("coolpad 8297", 5.0f);
        sScreenSize.put("h30-u10", 5.0f);
        sScreenSize.put("sm-n9005", 5.7f);
        sScreenSize.put("nexus 5", 4.95f);
        sScreenSize.put("nx403a", 4.7f);
        sScreenSize.put("m353", 5.1f);
        sScreenSize.put("huawei c8815", 5f);
        sScreenSize.put("m351", 5.1f);
        sScreenSize.put("gt-i9100", 4.3f);
        sScreenSize.put("huawei c8813q", 4.5f);
        sScreenSize.put("h30-t00", 5.0f);
        sScreenSize.put("sm-n9006", 5.7f);
        sScreenSize.put("sm-n9009", 5.7f);
        sScreenSize.put("coolpad 8720l", 5.0f);
        sScreenSize.put("sm-n900", 5.7f);
        sScreenSize.put("huawei y511-t00", 4.5f);
        sScreenSize.put("mi 2", 4.3f);
        sScreenSize.put("u9180", 5.0f);
        sScreenSize.put("lenovo a820t", 4.5f);
        sScreenSize.put("sm-n9002", 5.7f);
        sScreenSize.put("nexus 4", 4.7f);
        sScreenSize.put("huawei a199", 5.0f);
        sScreenSize.put("lg-d802", 5.2f);
        sScreenSize.put("huawei c8816", 5.0f);
        sScreenSize.put("sm-n9008v", 5.7f);
        sScreenSize.put("sch-i959", 5.0f);
        sScreenSize.put("m045", 4.4f);
        sScreenSize.put("gt-n7102", 5.5f);
        sScreenSize.put("huawei c8813", 4.5f);
        sScreenSize.put("huawei g750-t00", 5.5f);
        sScreenSize.put("mi 2s", 4.3f);
        sScreenSize.put("huawei p6-c00", 4.7f);
        sScreenSize.put("2013022", 4.7f);
        sScreenSize.put("gt-i9508", 5.0f);
        sScreenSize.put("lenovo a788t", 5.0f);
        sScreenSize.put("h30-t10", 5.0f);
        sScreenSize.put("coolpad 5950", 5.5f);
        sScreenSize.put("vivo x3t", 5.0f);
        sScreenSize.put("coolpad8720q", 5.0f);
        sScreenSize.put("gt-i9502", 5.0f);
        sScreenSize.put("m355", 5.1f);
        sScreenSize.put("lenovo a630t", 4.5f);
        sScreenSize.put("htc one x", 4.7f);
        sScreenSize.put("zte grand s ii lte", 5.5f);
        sScreenSize.put("huawei t8951", 4.5f);
        sScreenSize.put("blade", 4.5f);
        sScreenSize.put("sm-n9008", 5.7f);
        sScreenSize.put("gt-i9308", 4.8f);
        sScreenSize.put("gt-i9505", 5.0f);
        sScreenSize.put("gt-i8552", 4.7f);
        sScreenSize.put("sch-n719", 5.5f);
        sScreenSize.put("k-touch t619+", 4.5f);
        sScreenSize.put("huawei p6-t00", 4.7f);
        sScreenSize.put("huawei y310-5000", 4.5f);
        // Entries of exactly 7.0 count for the 7-inch-or-more rules in getGadgetInnerScale and the
        // large-screen low-density checks. Only values strictly above 7, such as 8 or 10.1, make
        // Init set the gadget scales to 1.
        sScreenSize.put("nexus 7", 7.0f);
        sScreenSize.put("gt-n7000", 5.3f);
        sScreenSize.put("huawei u9508", 4.5f);
        sScreenSize.put("x909", 5.0f);
        sScreenSize.put("8085", 4.7f);
        sScreenSize.put("mi 2a", 4.5f);
        sScreenSize.put("htc 802d", 4.7f);
        sScreenSize.put("zte u817", 4.5f);
        sScreenSize.put("huawei b199", 5.5f);
        sScreenSize.put("gt-n7108", 5.5f);
        sScreenSize.put("zte u950", 4.3f);
        sScreenSize.put("zte u930", 4.5f);
        sScreenSize.put("htc 802w", 4.7f);
        sScreenSize.put("m3", 5.0f);
        sScreenSize.put("a0001", 5.5f);
        sScreenSize.put("lenovo a850", 5.5f);
        sScreenSize.put("galaxy nexus", 4.65f);
        sScreenSize.put("huawei g520-0000", 4.5f);
        sScreenSize.put("zte u930hd", 4.5f);
        sScreenSize.put("m356", 5.1f);
        sScreenSize.put("huawei g610-u00", 5f);
        sScreenSize.put("mediapad x1 7.0", 7.0f);
        sScreenSize.put("lt26i", 4.3f);
        sScreenSize.put("lenovo a670t", 4.5f);
        sScreenSize.put("c6603", 5.0f);
        sScreenSize.put("lenovo a820", 4.5f);
        sScreenSize.put("coolpad7295", 5.0f);
        sScreenSize.put("c6903", 5.0f);
        sScreenSize.put("8720", 5.0f);
        sScreenSize.put("htc d816w", 5.5f);
        sScreenSize.put("coolpad 8297w", 5.0f);
        sScreenSize.put("coolpad 9976a", 7.0f);
        sScreenSize.put("gt-i9100g", 4.3f);
        sScreenSize.put("coolpad 8079", 4.5f);
        sScreenSize.put("coolpad 5891", 5.0f);
        sScreenSize.put("gt-i8268", 4.3f);
        sScreenSize.put("vivo xplay", 5.7f);
        sScreenSize.put("huawei g610-t11", 5.0f);
        sScreenSize.put("coolpad 5890", 4.5f);
        sScreenSize.put("lenovo k910", 5.5f);
        sScreenSize.put("nibiru h1", 5.0f);
        sScreenSize.put("htc sensation xl with beats audio x315e", 4.7f);
        sScreenSize.put("x9007", 5.5f);
        sScreenSize.put("lenovo s880i", 5.0f);
        sScreenSize.put("huawei p6-u06", 4.7f);
        sScreenSize.put("huawei y210-2010", 5.0f);
        sScreenSize.put("coolpad 7296", 5.5f);
        sScreenSize.put("u51gt-w", 7.0f);
        sScreenSize.put("nx40x", 4.7f);
        sScreenSize.put("amoi n820", 4.5f);
        sScreenSize.put("lenovo a658t", 5.0f);
        sScreenSize.put("vivo x510t", 5.7f);
        sScreenSize.put("zte n881e", 4.5f);
        sScreenSize.put("vivo xplay3s", 6.0f);
        sScreenSize.put("vivo x520l", 6.0f);
        sScreenSize.put("lenovo k860i", 5.0f);
        sScreenSize.put("x909t", 5.0f);
        sScreenSize.put("a1_07", 7.0f);
        sScreenSize.put("huawei y210-0010", 5.0f);
        sScreenSize.put("huawei g520-5000", 4.5f);
        sScreenSize.put("huawei g606-t00", 5.0f);
        sScreenSize.put("zte n909", 4.5f);
        sScreenSize.put("htc one", 5.4f);
        sScreenSize.put("gt-i8262d", 4.3f);
        sScreenSize.put("w9", 5.7f);
        sScreenSize.put("k-touch t760", 4.5f);
        sScreenSize.put("lenovo s868t", 5.0f);
        sScreenSize.put("lenovo a798t", 4.5f);
        sScreenSize.put("gt-n7105", 5.5f);
        sScreenSize.put("huawei y310-t10", 4.5f);
        sScreenSize.put("gt-i9220", 5.3f);
        sScreenSize.put("infocus m310", 4.7f);
        sScreenSize.put("huawei c8813d", 4.5f);
        sScreenSize.put("k-touch tou ch3", 5.0f);
        sScreenSize.put("zte u819", 4.5f);
        sScreenSize.put("htc 802t", 4.7f);
        sScreenSize.put("coolpad 7295c", 5.0f);
        sScreenSize.put("zte u956", 5.0f);
        sScreenSize.put("lt26ii", 4.3f);
        sScreenSize.put("shv-e120l", 4.65f);
        sScreenSize.put("coolpad 7290", 4.5f);
        sScreenSize.put("huawei g520-t10", 4.5f);
        sScreenSize.put("s39h", 5.0f);
        sScreenSize.put("sch-i879", 5.0f);
        sScreenSize.put("8190", 4.5f);
        sScreenSize.put("8190q", 4.5f);
        sScreenSize.put("huawei g700-u00", 4.7f);
        sScreenSize.put("coolpad 7269", 4.5f);
        sScreenSize.put("vivo y15t", 4.5f);
        sScreenSize.put("gt-i9152", 5.8f);
        sScreenSize.put("lenovo s890", 5.0f);
        sScreenSize.put("lenovo p770", 4.5f);
        sScreenSize.put("zte v967s", 5.0f);
        sScreenSize.put("lenovo s899t", 4.5f);
        sScreenSize.put("gt-i9082", 5.0f);
        sScreenSize.put("coolpad 8705", 4.7f);
        sScreenSize.put("lenovo a708t", 5.5f);
        sScreenSize.put("v9", 4.5f);
        sScreenSize.put("gn708w", 4.5f);
        sScreenSize.put("htc t528t", 4.3f);
        sScreenSize.put("zte v975", 5.0f);
        sScreenSize.put("gt-i9200", 6.3f);
        sScreenSize.put("xt1032", 4.5f);
        sScreenSize.put("custom version", 4.5f);
        sScreenSize.put("l39h", 5.0f);
        sScreenSize.put("huawei c8812e", 4.5f);
        sScreenSize.put("coolpad 7270", 5.0f);
        sScreenSize.put("la2-t", 5.0f);
        sScreenSize.put("coolpad 8089", 5.0f);
        sScreenSize.put("htc one (2013)", 4.7f);
        sScreenSize.put("htc 801e", 4.7f);
        sScreenSize.put("htc m7", 4.7f);
        sScreenSize.put("la-q1", 4.7f);
        sScreenSize.put("s880", 5.0f);
        sScreenSize.put("vivo x1st", 4.7f);
        sScreenSize.put("sch-i869", 4.66f);
        sScreenSize.put("umi3", 5.0f);
        sScreenSize.put("htc d816t", 5.5f);
        sScreenSize.put("coolpad 5951", 5.5f);
        sScreenSize.put("huawei g610-c00", 5.0f);
        sScreenSize.put("xt910", 4.3f);
        sScreenSize.put("zte u879", 5.0f);
        sScreenSize.put("coolpad 7295a", 5.0f);
        sScreenSize.put("iocean x7", 5.0f);
        sScreenSize.put("gt-i8558", 4.7f);
        sScreenSize.put("k-touch u6", 4.5f);
        sScreenSize.put("r815t", 4.3f);
        sScreenSize.put("optimus 2x", 4.7f);
        sScreenSize.put("mt917", 4.5f);
        sScreenSize.put("coolpad8198t", 5.0f);
        sScreenSize.put("u51gt_c4", 7.0f);
        sScreenSize.put("zte n986", 5.0f);
        sScreenSize.put("vivo y17t", 4.7f);
        sScreenSize.put("gt-i9305", 4.8f);
        sScreenSize.put("coolpad8295m", 5.0f);
        sScreenSize.put("lenovo k900", 5.5f);
        sScreenSize.put("mi 2sc", 4.3f);
        sScreenSize.put("r809t", 4.7f);
        sScreenSize.put("sch-i829", 4.3f);
        sScreenSize.put("u705t", 4.5f);
        sScreenSize.put("sm-g7106", 5.25f);
        sScreenSize.put("t29", 4.5f);
        sScreenSize.put("l36h", 5.0f);
        sScreenSize.put("tcl s820", 4.7f);
        sScreenSize.put("lenovo s720", 4.5f);
        sScreenSize.put("huawei hn3-u01", 4.7f);
        sScreenSize.put("coolpad 8730l", 5.5f);
        sScreenSize.put("huawei c8813dq", 4.5f);
        sScreenSize.put("lenovo s898t", 5.3f);
        sScreenSize.put("htc sensation xe with beats audio z715e", 4.3f);
        sScreenSize.put("huawei t8950", 4.5f);
        sScreenSize.put("lenovo a398t", 4.5f);
        sScreenSize.put("x907", 4.3f);
        sScreenSize.put("r827t", 4.7f);
        sScreenSize.put("tcl s950", 5.0f);
        sScreenSize.put("gn9000", 5.0f);
        sScreenSize.put("shv-e160l", 5.3f);
        sScreenSize.put("lenovo p780", 5.0f);
        sScreenSize.put("coolpad8750", 5.5f);
        sScreenSize.put("lenovo a586", 4.5f);
        sScreenSize.put("vivo y19t", 4.5f);
        sScreenSize.put("zte g717c", 5.0f);
        sScreenSize.put("sch-i939d", 4.8f);
        sScreenSize.put("tcl s720t", 5.5f);
        sScreenSize.put("lenovo a388t", 5.0f);
        sScreenSize.put("huawei g610-t00", 5.0f);
        sScreenSize.put("sm-g9008v", 5.1f);
        sScreenSize.put("huawei c8950d", 4.5f);
        sScreenSize.put("htc t528w", 4.3f);
        sScreenSize.put("zte q802t", 5.0f);
        sScreenSize.put("zte n5", 5.7f);
        sScreenSize.put("sch-i939", 4.8f);
        sScreenSize.put("zte n880f", 4.5f);
        sScreenSize.put("huawei g510-0010", 4.5f);
        sScreenSize.put("lenovo a800", 4.5f);
        sScreenSize.put("lenovo a3000-h", 7.0f);
        sScreenSize.put("mc002", 5.3f);
        sScreenSize.put("a5300", 5.5f);
        sScreenSize.put("huawei u8950d", 4.5f);
        sScreenSize.put("lenovo k860", 5.0f);
        sScreenSize.put("htc t528d", 4.3f);
        sScreenSize.put("e3", 4.7f);
        sScreenSize.put("hs-eg950", 4.5f);
        sScreenSize.put("r831t", 4.5f);
        sScreenSize.put("lg-lu6200", 4.5f);
        sScreenSize.put("p80w", 4.5f);
        sScreenSize.put("lt29i", 4.6f);
        sScreenSize.put("zte v818", 4.5f);
        sScreenSize.put("htc 609d", 4.5f);
        sScreenSize.put("htc evo 3d x515m", 4.3f);
        sScreenSize.put("r819t", 4.7f);
        sScreenSize.put("c6602", 5.0f);
        sScreenSize.put("lenovo a378t", 4.5f);
        sScreenSize.put("gt-i9082i", 5.0f);
        sScreenSize.put("gt-i9158", 5.79f);
        sScreenSize.put("coolpad 7295+", 5.0f);
        sScreenSize.put("la-m1", 4.5f);
        sScreenSize.put("lg-p880", 4.7f);
        sScreenSize.put("vs980 4g", 5.2f);
        sScreenSize.put("zte v987", 5.0f);
        sScreenSize.put("huawei y500-t00", 4.3f);
        sScreenSize.put("gt-i9260", 4.65f);
        sScreenSize.put("c6802", 6.4f);
        sScreenSize.put("amoi n828", 4.5f);
        sScreenSize.put("e6", 5.0f);
        sScreenSize.put("lenovo a760", 4.5f);
        sScreenSize.put("sm-g3812", 4.5f);
        sScreenSize.put("zte n919", 5.0f);
        sScreenSize.put("zte v955", 4.5f);
        sScreenSize.put("sch-i919u", 4.52f);
        sScreenSize.put("colorfly e708 q1", 7.0f);
        sScreenSize.put("vivo y13", 4.5f);
        sScreenSize.put("huawei g525-u00", 4.5f);
        sScreenSize.put("hosin v70", 4.5f);
        sScreenSize.put("lenovo a678t", 5.0f);
        sScreenSize.put("htc 608t", 4.5f);
        sScreenSize.put("5860s", 4.3f);
        sScreenSize.put("gt-n5100", 8f);
        sScreenSize.put("n9180", 5.0f);
        sScreenSize.put("sph-l720", 5.0f);
        sScreenSize.put("gt-i9268", 4.65f);
        sScreenSize.put("r829t", 5.0f);
        sScreenSize.put("lenovo a830", 5.0f);
        sScreenSize.put("zte u985", 4.5f);
        sScreenSize.put("la-m2", 4.5f);
        sScreenSize.put("v980", 4.5f);
        sScreenSize.put("huawei g700-t00", 4.7f);
        sScreenSize.put("huawei mt1-t00", 6.1f);
        sScreenSize.put("sm-g3818", 4.5f);
        sScreenSize.put("8195", 5f);
        sScreenSize.put("la-m1-1", 4.5f);
        sScreenSize.put("lenovo a820e", 4.5f);
        sScreenSize.put("lgl22", 5.2f);
        sScreenSize.put("y511-u00", 4.5f);
        sScreenSize.put("hasee x50 ts", 5.0f);
        sScreenSize.put("lt28h", 4.6f);
        sScreenSize.put("sc-01f", 5.5f);
        sScreenSize.put("gt-i9108", 4.3f);
        sScreenSize.put("sch-p709", 5.8f);
        sScreenSize.put("zte n983", 4.5f);
        sScreenSize.put("vivo x1", 4.7f);
        sScreenSize.put("me865", 4.3f);
        sScreenSize.put("hs-eg970", 5.0f);
        sScreenSize.put("xt1033", 4.5f);
        sScreenSize.put("htc x920e", 5.0f);
        sScreenSize.put("i545", 4.8f);
        sScreenSize.put("haier hw-w910", 4.5f);
        sScreenSize.put("zte v970", 4.3f);
        sScreenSize.put("sm-g3509", 4.3f);
        sScreenSize.put("v182", 4.5f);
        sScreenSize.put("e210l", 4.8f);
        sScreenSize.put("lg-e988", 5.5f);
        sScreenSize.put("i535", 4.8f);
        sScreenSize.put("gt-p3100", 7.0f);
        sScreenSize.put("lenovo a590", 5.0f);
        sScreenSize.put("gt-9205", 6.3f);
        sScreenSize.put("shw-m440s", 4.8f);
        sScreenSize.put("im-a850k", 5.3f);
        sScreenSize.put("coolpad 5930", 5.0f);
        sScreenSize.put("v8", 4.5f);
        sScreenSize.put("mot-xt788", 4.3f);
        sScreenSize.put("h30-l01", 5.0f);

        // Values need not be whole or half inches. Fractional diagonals are compared directly
        // against the thresholds, so an entry of exactly 5.7 still falls in the inclusive 5.0 to
        // 5.7 band, while 5.75 would fall in the band above it.
        sScreenSize.put("n1t", 5.9f);
        sScreenSize.put("zte u960s3", 4.3f);
        sScreenSize.put("opsson ivo6655", 4.5f);
        sScreenSize.put("xt928", 4.5f);
        sScreenSize.put("u9200", 4.3f);
        sScreenSize.put("zte n881f", 4.5f);
        sScreenSize.put("zte v956", 4.5f);
        sScreenSize.put("htc one m8x", 5.0f);
        sScreenSize.put("gt-i9128", 5.0f);
        sScreenSize.put("sm-g3508", 4.3f);
        sScreenSize.put("amoi n821", 4.5f);
        sScreenSize.put("ht-i860", 5.0f);
        sScreenSize.put("h30-l01m", 5.0f);
        sScreenSize.put("dkl01", 5.0f);
        sScreenSize.put("lenovo a880", 6.0f);
        sScreenSize.put("zte u988s", 5.0f);
        sScreenSize.put("k-touch u86", 4.5f);
        sScreenSize.put("lenovo a680", 5.0f);
        sScreenSize.put("huawei g730-u00", 5.5f);
        sScreenSize.put("mi 3", 5.0f);
        sScreenSize.put("c6833", 6.44f);
        sScreenSize.put("coolpad 7268", 4.5f);
        sScreenSize.put("lenovo p700i", 4.5f);
        sScreenSize.put("x9077", 5.5f);
        sScreenSize.put("lnv-lenovo s870e", 4.5f);
        sScreenSize.put("hm note 1td", 5.5f);
        sScreenSize.put("gt-i9228", 5.3f);
        sScreenSize.put("gt-i9103", 4.3f);
        sScreenSize.put("gn708t", 4.5f);
        sScreenSize.put("sm-g900f", 5.1f);
        sScreenSize.put("sm-g9006v", 5.1f);
        sScreenSize.put("lenovo p700", 4.0f);
        sScreenSize.put("huawei mt2-c00", 5.9f);
        sScreenSize.put("e3t", 4.7f);
        sScreenSize.put("gt-i9105p", 4.3f);
        sScreenSize.put("sm-g3502u", 4.3f);
        sScreenSize.put("coolpad8085q", 4.7f);
        sScreenSize.put("c6902", 5.0f);
        sScreenSize.put("doov s1", 4.5f);
        sScreenSize.put("hm 1", 4.7f);
        sScreenSize.put("zte n818", 4.5f);
        sScreenSize.put("huawei mt2-l01", 6.1f);
        sScreenSize.put("htc s720e", 4.7f);
        sScreenSize.put("htc 606w", 4.5f);
        sScreenSize.put("find 5", 5.0f);
        sScreenSize.put("lenovo a765e", 4.5f);
        sScreenSize.put("htc j one", 4.3f);
        sScreenSize.put("sm-g9009d", 5.1f);
        sScreenSize.put("lt26w", 4.3f);
        sScreenSize.put("lenovo s820", 4.7f);
        sScreenSize.put("8295", 5.0f);
        sScreenSize.put("vivo s9", 4.5f);
        sScreenSize.put("h60-l02", 5.0f);
        sScreenSize.put("lg-f240l", 5.5f);
        sScreenSize.put("coolpad 5219", 5.0f);
        sScreenSize.put("coolpad 8670", 5.5f);
        sScreenSize.put("onda mid", 7.0f);
        sScreenSize.put("h30-c00", 5.0f);
        sScreenSize.put("sm-g3819d", 4.5f);
        sScreenSize.put("iusai us6", 4.5f);
        sScreenSize.put("droid razr", 4.5f);
        sScreenSize.put("hs-x8t", 5.0f);
        sScreenSize.put("r833t", 4.3f);
        sScreenSize.put("t9508", 4.5f);
        sScreenSize.put("bambook s1", 4.3f);
        sScreenSize.put("lg-f160l", 4.7f);
        sScreenSize.put("e7", 5.5f);
        sScreenSize.put("huawei d2-2010", 5.0f);
        sScreenSize.put("htc one s", 4.3f);
        sScreenSize.put("vivo s11t", 4.3f);
        sScreenSize.put("x805", 5.5f);
        sScreenSize.put("gn700w", 4.3f);
        sScreenSize.put("zte star", 5.0f);
        sScreenSize.put("sch-i535", 4.8f);
        sScreenSize.put("zte u5", 5.7f);
        sScreenSize.put("sm-g3502", 4.3f);
        sScreenSize.put("huawei c8816d", 5.0f);
        sScreenSize.put("htc one 801e", 4.7f);
        sScreenSize.put("p79hd 3g(c4k5)", 7.0f);
        sScreenSize.put("m35c", 4.6f);
        sScreenSize.put("jy-g4", 4.7f);
        sScreenSize.put("sm-t211", 7.0f);
        sScreenSize.put("coolpad 7270_w00", 5.0f);
        sScreenSize.put("m701", 5.0f);
        sScreenSize.put("gn700t", 4.3f);
        sScreenSize.put("coolpad 5218s", 4.5f);
        sScreenSize.put("lenovo a766", 5.0f);
        sScreenSize.put("v185", 5.0f);
        sScreenSize.put("h60-l01", 5.0f);
        sScreenSize.put("sm-c101", 4.3f);
        sScreenSize.put("zte u960e", 4.5f);
        sScreenSize.put("gt-n7108d", 5.5f);
        sScreenSize.put("huawei g730-t00", 5.5f);
        sScreenSize.put("htc sensation z710e", 4.3f);
        sScreenSize.put("umi3(td)", 5.0f);
        sScreenSize.put("lg-f200k", 5.0f);
        sScreenSize.put("hs-eg939", 4.5f);
        sScreenSize.put("k-touch tou ch 2", 4.5f);
        sScreenSize.put("hasee e50 s1", 5.0f);
        sScreenSize.put("vivo y20t", 5.5f);
        sScreenSize.put("yusun t50", 5.0f);
        sScreenSize.put("shv-e210s", 4.8f);
        sScreenSize.put("shv-e330s", 5.0f);
        sScreenSize.put("lenovo s898t+", 5.3f);
        sScreenSize.put("mt788", 4.3f);
        sScreenSize.put("m2", 4.3f);
        sScreenSize.put("u707t", 5.5f);
        sScreenSize.put("vivo x3s w", 5.0f);
        sScreenSize.put("g620-l75", 5.0f);
        sScreenSize.put("amoi a920w", 5.0f);
        sScreenSize.put("5910", 4.3f);
        sScreenSize.put("d5503", 4.3f);
        sScreenSize.put("lenovo a750e", 5.0f);
        sScreenSize.put("htc m8t", 5.0f);
        sScreenSize.put("lg-e975", 4.7f);
        sScreenSize.put("sm-n9008s", 5.7f);
        sScreenSize.put("zte q505t", 4.5f);
        sScreenSize.put("huawei y600-u00", 5.0f);
        sScreenSize.put("k-touch s5t", 5.0f);
        sScreenSize.put("coolpad 7298a", 5.5f);
        sScreenSize.put("shv-e160s", 5.3f);
        sScreenSize.put("100b", 5.0f);
        sScreenSize.put("htc 5088", 4.3f);
        sScreenSize.put("htc d816d", 5.5f);
        sScreenSize.put("zte u818", 4.5f);
        sScreenSize.put("e6mini", 4.5f);
        sScreenSize.put("sm-g3509i", 4.3f);
        sScreenSize.put("la3s", 5.5f);
        sScreenSize.put("e5", 4.8f);
        sScreenSize.put("meeg 201", 4.5f);
        sScreenSize.put("jy-g3", 4.5f);
        sScreenSize.put("v9180", 5.0f);
        sScreenSize.put("k-touch s5", 5.0f);
        sScreenSize.put("la2-e", 5.0f);
        sScreenSize.put("x9180", 5.0f);
        sScreenSize.put("sch-r530u", 4.8f);
        sScreenSize.put("infocus m320", 5.5f);
        sScreenSize.put("doeasy e700", 4.5f);
        sScreenSize.put("gn705t", 4.5f);
        sScreenSize.put("t9200", 4.3f);
        sScreenSize.put("mi2", 4.3f);
        sScreenSize.put("sm-t311", 8.0f);
        sScreenSize.put("hasee w50 t2", 5.0f);
        sScreenSize.put("gt-i9128i", 5.0f);
        sScreenSize.put("v983", 4.5f);
        sScreenSize.put("lg-f160", 4.7f);
        sScreenSize.put("sm-g7108", 5.25f);
        sScreenSize.put("coolpad 5891q", 5.5f);
        sScreenSize.put("huawei g730-c00", 5.5f);
        sScreenSize.put("baidu 100b", 5.0f);
        sScreenSize.put("mt887", 4.3f);
        sScreenSize.put("lenovo a656", 5.0f);
        sScreenSize.put("gt-i9205", 6.3f);
        sScreenSize.put("htc 802t 16gb", 4.7f);
        sScreenSize.put("lenovo s880", 5.0f);
        sScreenSize.put("htc sensation", 4.3f);
        sScreenSize.put("sm-g7108v", 5.25f);
        sScreenSize.put("htc butterfly", 5.0f);
        sScreenSize.put("sch-i929", 4.52f);
        sScreenSize.put("u9500", 4.5f);
        sScreenSize.put("shv-e210l", 4.8f);
        sScreenSize.put("htc 8088", 5.9f);
        sScreenSize.put("hs-e956q", 4.5f);
        sScreenSize.put("h1", 5.0f);
        sScreenSize.put("ramosi9", 8.9f);
        sScreenSize.put("lenovo a630", 4.5f);
        sScreenSize.put("lenovo s920", 5.3f);
        sScreenSize.put("hasee x60 ts", 6.0f);
        sScreenSize.put("lg-f160k", 4.7f);
        sScreenSize.put("l39t", 5.0f);
        sScreenSize.put("c5303", 4.6f);
        sScreenSize.put("zte q701c", 5.5f);
        sScreenSize.put("k-touch t6", 4.5f);
        sScreenSize.put("ideataba2207a-h", 7f);
        sScreenSize.put("sch-p729", 6.3f);
        sScreenSize.put("htl22", 4.7f);
        sScreenSize.put("huawei g750-t20", 5.5f);
        sScreenSize.put("shv-e210k", 4.8f);
        sScreenSize.put("8185", 4.5f);
        sScreenSize.put("lenovo a770e", 5.0f);
        sScreenSize.put("hong m2", 4.7f);
        sScreenSize.put("u1203", 4.3f);
        sScreenSize.put("gn800", 5.0f);
        sScreenSize.put("a-onex", 7.0f);
        sScreenSize.put("sm-n900v", 5.7f);
        sScreenSize.put("droid bionic", 4.3f);
        sScreenSize.put("r8007", 5.0f);
        sScreenSize.put("c2305", 5.0f);
        sScreenSize.put("la2-l", 5.0f);
        sScreenSize.put("2013023", 4.7f);
        sScreenSize.put("sp6825c1", 4.7f);
        sScreenSize.put("lg-p705", 4.3f);
        sScreenSize.put("d6503", 5.2f);
        sScreenSize.put("k-touch u83t", 4.5f);
        sScreenSize.put("shv-e160k", 5.3f);
        sScreenSize.put("zte n880g", 4.5f);
        sScreenSize.put("mb865", 4.3f);
        sScreenSize.put("lenovo s720i", 4.5f);
        sScreenSize.put("zte n900", 4.5f);
        sScreenSize.put("gt-n8000", 10.1f);
        sScreenSize.put("thl t3", 5f);
        sScreenSize.put("htc 809d", 5.9f);
        sScreenSize.put("sm-g7109", 5.25f);
        sScreenSize.put("sph-l710", 4.8f);
        sScreenSize.put("5876", 4.5f);
        sScreenSize.put("ideataba1000-t", 7.0f);
        sScreenSize.put("sch-i545", 5f);
        sScreenSize.put("v975m core4", 9.7f);
        sScreenSize.put("k-touch u81t", 4.5f);
        sScreenSize.put("lg-f320l", 5.2f);
        sScreenSize.put("h45", 4.5f);
        sScreenSize.put("lg-f240s", 5.5f);
        sScreenSize.put("zte u887", 5.0f);
        sScreenSize.put("thl w8", 5.0f);
        sScreenSize.put("ty-k touch e88", 5.0f);
        sScreenSize.put("padfone infinity", 5.0f);
        sScreenSize.put("neken n3", 5.7f);
        sScreenSize.put("neken n6", 5.0f);
        sScreenSize.put("zopo c2", 5.0f);
        sScreenSize.put("newman k1", 5.0f);
        sScreenSize.put("philips w8355", 5.3f);
        sScreenSize.put("gn810", 5.3f);
        sScreenSize.put("tcl n3", 6f);
        sScreenSize.put("bee 1", 5f);
        sScreenSize.put("vsun i1", 5.8f);
        sScreenSize.put("k-touch kis 1", 5f);
        sScreenSize.put("tcl y900", 5f);
        sScreenSize.put("w990", 5f);
        sScreenSize.put("k-touch w710", 5f);
        sScreenSize.put("pioneer s90w", 5f);
        sScreenSize.put("im-a860s", 5.5f);
        sScreenSize.put("coolpad 8920", 5f);
        sScreenSize.put("hs-u960q", 5f);
        sScreenSize.put("mx58 pro", 5f);
        sScreenSize.put("ginwave gnote2", 5.3f);
        sScreenSize.put("pioneer e90w", 5.3f);
        sScreenSize.put("yuanda77_ics2", 5.5f);
        sScreenSize.put("huawei mt1-u06", 6.1f);
        sScreenSize.put("mt1-u06", 6.1f);
        sScreenSize.put("tcl y910", 6f);
        sScreenSize.put("ideatab s6000-h", 10.1f);
        sScreenSize.put("hmi h4", 7f);
        sScreenSize.put("aosp on flo", 7f);

        // Some keys are shorter stems of other model strings. Because the lookup needs an exact
        // match, each spelling of a model string needs its own entry.
        sScreenSize.put("9900", 5f);
        sScreenSize.put("gt-n900", 5.7f);
        sScreenSize.put("gt-i930", 4.8f);
        sScreenSize.put("gt-i939", 4.8f);
        sScreenSize.put("gt-i950", 5.0f);
        sScreenSize.put("gt-i959", 5.0f);
        sScreenSize.put("sc-04e", 5.0f);
        sScreenSize.put("gt-n700", 5.3f);
        sScreenSize.put("zte n5s", 5.7f);
        sScreenSize.put("sgh-n719", 5.5f);
        sScreenSize.put("e330s", 5.0f);
        sScreenSize.put("lenovo a860e", 5.5f);
        sScreenSize.put("im-a890", 5.9f);
        sScreenSize.put("im-a900", 5.6f);
        sScreenSize.put("xt901", 4.3f);
        sScreenSize.put("xt907", 4.3f);
        sScreenSize.put("gt-n719", 5.5f);
        sScreenSize.put("e160s", 5.3f);
        sScreenSize.put("x1 7.0", 7.0f);
        sScreenSize.put("coolpad 9970", 5.9f);
        sScreenSize.put("gt-n710", 5.5f);
        sScreenSize.put("zte v5s", 5.7f);
        sScreenSize.put("xperia z ultra", 6.4f);
        sScreenSize.put("sgh n075t", 5.0f);
        sScreenSize.put("k-touch tou ch 1", 5.5f);
        sScreenSize.put("l50t", 5.2f);
        sScreenSize.put("xl39h", 6.4f);
        sScreenSize.put("l39u", 5.0f);
        sScreenSize.put("i9150", 5.8f);
        sScreenSize.put("gt-i9208", 6.3f);
        sScreenSize.put("i9220+", 5.3f);
        sScreenSize.put("sch-i889", 5.3f);
        sScreenSize.put("gt-n7005", 5.3f);
        sScreenSize.put("samsung-sgh-i717", 5.3f);
        sScreenSize.put("v930", 5.3f);

        sScreenSize.put("k-touch t619", 4.5f);
        sScreenSize.put("thl w7", 5.7f);
        sScreenSize.put("zte n880e", 4.5f);
        sScreenSize.put("td800", 5f);
        sScreenSize.put("sh530u", 5f);
        sScreenSize.put("tcl d920", 5f);
        sScreenSize.put("a700", 5f);
        sScreenSize.put("zp900", 5f);
        sScreenSize.put("mx58t air", 5f);
        sScreenSize.put("mx86_hasz", 5f);
        sScreenSize.put("hs-t960", 5f);
        sScreenSize.put("v936", 5f);
        sScreenSize.put("zp950", 5.7f);
        sScreenSize.put("thl w6", 5.3f);
        sScreenSize.put("conor eg189", 5.3f);
        sScreenSize.put("v990", 5.3f);
        sScreenSize.put("zp950h", 5.3f);
        sScreenSize.put("mlais mx86", 5.7f);
        sScreenSize.put("dxuan x90", 5.0f);
        sScreenSize.put("p550t", 5.0f);
        sScreenSize.put("mx3", 5.1f);
        sScreenSize.put("galaxy s5", 5.f);
        sScreenSize.put("k900", 5.f);
        sScreenSize.put("vivo x3", 5.f);
        sScreenSize.put("hwc8815", 5.f);
        sScreenSize.put("gt-i9006", 5.7f);
        sScreenSize.put("gt-n9002", 5.7f);
        sScreenSize.put("gt-n9008", 5.7f);
        sScreenSize.put("gt-n9009", 5.7f);
        sScreenSize.put("nx505j", 5.5f);
        sScreenSize.put("nx506j", 5.5f);
        sScreenSize.put("nx507j", 5f);
        sScreenSize.put("coolpad 9190l", 5.95f);
        sScreenSize.put("nx503a", 5f);
        sScreenSize.put("vivo x3l", 5f);
        sScreenSize.put("m811", 5f);
        sScreenSize.put("coolpad 8729", 5.5f);
        sScreenSize.put("coolpad 8702", 4.5f);
        sScreenSize.put("huawei p7-l09", 5f);
        sScreenSize.put("zte q301c", 5f);
        sScreenSize.put("huawei g6-c00", 5f);
        sScreenSize.put("sm-g900h", 5.1f);
        sScreenSize.put("lenovo a398t+", 4.5f);
        sScreenSize.put("coolpad 7232", 4.5f);
        sScreenSize.put("htc d316d", 5f);
        sScreenSize.put("huawei y516-t00", 4.5f);
        sScreenSize.put("htc one_m8", 5f);
        sScreenSize.put("lenovo s658t", 4.7f);
        sScreenSize.put("moto g", 4.5f);
        sScreenSize.put("zte m901c", 6f);
        sScreenSize.put("zte q201t", 4.5f);
        sScreenSize.put("iph-800", 4.7f);
        sScreenSize.put("hs-e968", 5f);
        sScreenSize.put("qmi", 4.5f);
        sScreenSize.put("sm-g3502i", 4.3f);
        sScreenSize.put("huawei p7-l07", 5f);
        sScreenSize.put("htcone", 4.7f);
        // Keys may contain spaces, parentheses, plus signs and non-ASCII characters. toLowerCase
        // with Locale.ROOT changes only characters that have case, so such keys must match the
        // model string exactly as reported.
        sScreenSize.put("大qq1", 5f);
        sScreenSize.put("大qq1+", 5f);

        sScreenSize.put("大qnote", 5.7f);
        sScreenSize.put("k-touch t91", 5f);
        sScreenSize.put("coolpad 7236", 4.5f);
        sScreenSize.put("r831s", 4.5f);
        sScreenSize.put("gt-i9128e", 5.f);
        sScreenSize.put("tcl s950t", 5f);
        sScreenSize.put("htc 919d", 5f);
        sScreenSize.put("la3-w", 5f);
        sScreenSize.put("adr6425lvw", 4.3f);
        sScreenSize.put("gt-i9152p", 5.8f);
        sScreenSize.put("doov s2y", 5f);
        sScreenSize.put("opsson ivo6666", 5f);
        sScreenSize.put("zte u969", 5.5f);

        sScreenSize.put("sm-g3508i", 4.3f);
        sScreenSize.put("shv-e120s", 4.65f);
        sScreenSize.put("lg-f180l", 4.7f);
        sScreenSize.put("coolpad8295c", 5.0f);

        sScreenSize.put("honor h30-l01", 5.0f);
        sScreenSize.put("zte n980", 5.0f);
        sScreenSize.put("iuni u810", 4.7f);
        sScreenSize.put("iph-3", 5.0f);
        sScreenSize.put("8730", 5.0f);
        sScreenSize.put("sm-g3502c", 4.3f);

        sScreenSize.put("ebest t7", 4.5f);
        sScreenSize.put("uimi3", 5.5f);
        sScreenSize.put("k-touch w806+", 4.3f);
        sScreenSize.put("m 3", 5f);
        sScreenSize.put("xt1058", 4.7f);
        sScreenSize.put("xm50h", 6f);
        sScreenSize.put("zte grand s", 5f);
        sScreenSize.put("lnv-lenovo a630e", 4.5f);
        sScreenSize.put("sm-g3518", 4.52f);
        sScreenSize.put("lenovo s650", 4.7f);
        sScreenSize.put("e6t", 5f);
        sScreenSize.put("nokia_xl", 5f);
        sScreenSize.put("sph-l900", 5.5f);
        sScreenSize.put("sm-g900p", 5.1f);
        sScreenSize.put("huawei p7-l00", 5f);

        sScreenSize.put("htc x515d", 4.3f);
        sScreenSize.put("ascend p6 s-u06", 4.7f);
        sScreenSize.put("ascend p6s", 4.7f);
        sScreenSize.put("p6升级版", 4.7f);
        sScreenSize.put("huawei p6 s-u06", 4.7f);
        sScreenSize.put("aux v965t", 4.7f);

        sScreenSize.put("lenovo a828t", 5.0f);
        sScreenSize.put("im-a860k", 5.9f);
        sScreenSize.put("t9510e", 4.5f);
        sScreenSize.put("one", 5.5f);

        sScreenSize.put("geak_mars", 5.85f);

        sScreenSize.put("sm-n7509v", 5.5f);
        sScreenSize.put("sm-g9008w", 5.1f);
        sScreenSize.put("sm-g9009w", 5.1f);

        sScreenSize.put("lg-f320s", 5.2f);
        sScreenSize.put("lg-f320k", 5.2f);
        sScreenSize.put("lg-f320", 5.2f);

        sScreenSize.put("htc 8060", 5.9f);
        sScreenSize.put("r2017", 4.7f);
        sScreenSize.put("gt-i9300i", 4.8f);
        sScreenSize.put("lenovo a628t", 5.0f);

        sScreenSize.put("r6007", 4.7f);
        sScreenSize.put("hs-t959s1", 4.5f);
        sScreenSize.put("g9006v", 5.1f);
        sScreenSize.put("联通版s5", 5.1f);
        sScreenSize.put("s5联通版", 5.1f);
        sScreenSize.put("gn150", 4.5f);
        sScreenSize.put("coolpad 7298d", 5.5f);
        sScreenSize.put("zte q503u", 5.5f);
        sScreenSize.put("lenovo a706", 4.5f);
        sScreenSize.put("vivo y22l", 4.5f);
        sScreenSize.put("umi-r1(td)", 5.5f);
        sScreenSize.put("g808 3g", 8.0f);
        sScreenSize.put("vivo y18l", 4.7f);
        sScreenSize.put("gt-i9118", 5f);
        sScreenSize.put("huawei g6-t00", 4.5f);
        sScreenSize.put("gt-i9128v", 5f);
        sScreenSize.put("hs-t959", 4.5f);
        sScreenSize.put("coolpad 7320", 5.5f);
        sScreenSize.put("doov d350", 4.5f);
        sScreenSize.put("e71t", 4.5f);
        sScreenSize.put("gt-i9158p", 5.8f);
        sScreenSize.put("lenovo s696", 4.5f);
        sScreenSize.put("vivo x1s", 4.7f);
        sScreenSize.put("gn9002", 5.5f);

        sScreenSize.put("huawei g6-u00", 4.5f);
        sScreenSize.put("g6-c00", 4.5f);
        sScreenSize.put("华为 g6", 4.5f);
        sScreenSize.put("ascend p6简配版", 4.5f);
        sScreenSize.put("my001-b", 5f);

        sScreenSize.put("lnv-lenovo a385e", 4.5f);
        sScreenSize.put("hs-eg936d", 4.5f);
        sScreenSize.put("opsson ivo 8800", 4.5f);
        sScreenSize.put("lenovo a850+", 5.5f);
        sScreenSize.put("台电p98hd四核", 9.7f);
        sScreenSize.put("hs-u980", 5.5f);
        sScreenSize.put("coolpad 7620l", 5.5f);
        sScreenSize.put("meeg m201s", 4.5f);
        sScreenSize.put("htc m8sw", 5.0f);
        sScreenSize.put("mlled x3", 4.7f);
        sScreenSize.put("huawei g716-l070", 5.0f);
        sScreenSize.put("coolpad8908", 4.5f);
        sScreenSize.put("k-touch t96", 5.0f);
        sScreenSize.put("htc d516w", 5.0f);
        sScreenSize.put("htc d610t", 4.7f);
        sScreenSize.put("zte v965", 4.5f);
        sScreenSize.put("deovo v5", 4.7f);
        sScreenSize.put("iusai us8", 5.0f);
        sScreenSize.put("doov d500", 4.5f);
        sScreenSize.put("lenovo s5000-h", 7.0f);
        sScreenSize.put("k-touch w70", 4.5f);
        sScreenSize.put("mytel u-86", 5.5f);
        sScreenSize.put("onda昂达v975m", 9.7f);
        sScreenSize.put("zte u968", 5.5f);
        sScreenSize.put("gt-i9168i", 5.0f);
        sScreenSize.put("thl w11", 5.0f);
        sScreenSize.put("go n1", 5.0f);
        sScreenSize.put("lg-f100l", 5.0f);
        sScreenSize.put("lenovo a560", 5.0f);
        sScreenSize.put("hs-t958", 4.5f);
        sScreenSize.put("htc 7088", 5.0f);
        sScreenSize.put("coolpad 5892", 5.0f);
        sScreenSize.put("lenovo s930", 6.0f);
        sScreenSize.put("hasee e50 t1", 5.0f);
        sScreenSize.put("me371mg", 7.0f);
        sScreenSize.put("zte u5s", 5.7f);
        sScreenSize.put("hosin t80", 5.0f);
        sScreenSize.put("mlled_m3", 5.5f);
        sScreenSize.put("hoow-g6", 4.63f);
        sScreenSize.put("lg-f240k", 5.5f);
        sScreenSize.put("asus华硕me173x", 7.0f);
        sScreenSize.put("lg-ls980", 5.2f);
        sScreenSize.put("gt-p6800", 7.7f);
        sScreenSize.put("la2-t1", 5.0f);
        sScreenSize.put("青春版红辣椒", 5.0f);
        sScreenSize.put("红辣椒青春版", 5.0f);
        sScreenSize.put("coolpad 5879", 5.0f);
        sScreenSize.put("小宇宙x1", 5.0f);
        sScreenSize.put("htc d516d", 5.0f);
        sScreenSize.put("台电p98 3g八核", 5.0f);
        sScreenSize.put("zte q501t", 5.0f);
        sScreenSize.put("htc m8", 5.0f);
        sScreenSize.put("htc one+", 5.0f);
        sScreenSize.put("htc one (2014)", 5.0f);
        sScreenSize.put("htc m8x", 5.0f);
        sScreenSize.put("htc one2", 5.0f);
        sScreenSize.put("doov d800", 5.5f);
        sScreenSize.put("nx601j", 6.4f);
        sScreenSize.put("努比亚单反手机", 6.4f);
        sScreenSize.put("努比亚牛魔王", 6.4f);
        sScreenSize.put("coolpad 8297_4.4", 5.0f);
        sScreenSize.put("中国移动m701", 5.0f);
        sScreenSize.put("联想a880(联通版)", 6.0f);
        sScreenSize.put("im-a900l", 5.65f);
        sScreenSize.put("imini p70", 7.0f);
        sScreenSize.put("mt8382_std", 7.0f);
        sScreenSize.put("lenovo a808t", 5.0f);
        sScreenSize.put("oppor830(联通版)", 4.5f);
        sScreenSize.put("oppor831t(移动版)", 4.5f);
        sScreenSize.put("asus_t00f", 5.0f);
        sScreenSize.put("zenfone5", 5.0f);
        sScreenSize.put("oppon1 mini(n5117/移动4g)", 5.0f);
        sScreenSize.put("oppo n-lens", 5.9f);
        sScreenSize.put("oppo r8007", 5.0f);
        sScreenSize.put("coolpad 7251", 5.0f);
        sScreenSize.put("vivo y17w", 4.7f);
        sScreenSize.put("vivo y613", 4.5f);
        sScreenSize.put("vivo y22", 4.5f);
        sScreenSize.put("huawei c8817l", 5.0f);
        sScreenSize.put("华为c8816升级版", 5.0f);
        sScreenSize.put("华为c8817", 5.0f);
        sScreenSize.put("lenovo s850t", 5.0f);
        sScreenSize.put("htc m8st", 5.0f);
        sScreenSize.put("m8 ace", 5.0f);
        sScreenSize.put("htc one e8", 5.0f);
        sScreenSize.put("m8塑料版", 5.0f);
        sScreenSize.put("htc one时尚版", 5.0f);
        sScreenSize.put("塑料版m8", 5.0f);
        sScreenSize.put("m8时尚版", 5.0f);
        sScreenSize.put("时尚版m8", 5.0f);
        sScreenSize.put("m8st", 5.0f);
        sScreenSize.put("gt-i9308i", 4.8f);
        sScreenSize.put("asus_t00j", 5.0f);
        sScreenSize.put("coolpad 5872", 5.0f);
        sScreenSize.put("zte q705u", 5.7f);
        sScreenSize.put("opsson ivo 6688", 4.5f);
        sScreenSize.put("gt-i9508v", 4.99f);
        sScreenSize.put("k-touch t87+", 4.5f);
        sScreenSize.put("zte n900d", 4.5f);
        sScreenSize.put("lnv-lenovo a380e", 4.5f);
        sScreenSize.put("ht-i857", 5.0f);
        sScreenSize.put("hs-x68t", 5.5f);
        sScreenSize.put("coolpad 5311", 5.0f);
        sScreenSize.put("k-touch t93", 5.0f);
        sScreenSize.put("bird t9600", 5.3f);
        sScreenSize.put("zte g718c", 5.0f);
        sScreenSize.put("sm-g3588v", 4.7f);
        sScreenSize.put("tcl s720", 5.5f);
        sScreenSize.put("htc d516t", 5.0f);
        sScreenSize.put("gt-i9168", 5.0f);
        sScreenSize.put("htc m8w", 5.0f);
        sScreenSize.put("gt-i9507v", 5.0f);
        sScreenSize.put("sop-i5s", 4.5f);
        sScreenSize.put("lenovo s820e", 4.7f);
        sScreenSize.put("lenovo a516", 4.5f);
        sScreenSize.put("vivo x710l", 5.2f);
        sScreenSize.put("zte u9815", 5.7f);
        sScreenSize.put("zte q501u", 5.0f);
        sScreenSize.put("coolpad 5310", 4.5f);
        sScreenSize.put("zte n919d", 5.0f);
        sScreenSize.put("coolpad 7296s", 5.5f);
        sScreenSize.put("coolpad 9150", 4.5f);
        sScreenSize.put("vivo xshot", 5.2f);
        sScreenSize.put("xt1060", 4.7f);
        sScreenSize.put("ty-k touch e616", 4.5f);
        sScreenSize.put("tcl j726t", 5.0f);
        sScreenSize.put("yusun t55", 5.0f);
        sScreenSize.put("voto vt808", 4.5f);
        sScreenSize.put("coolpad 8736", 5.0f);
        sScreenSize.put("iusai us12", 4.5f);
        sScreenSize.put("lenovo s810t", 5.5f);
        sScreenSize.put("lenovo a889", 6.0f);
        sScreenSize.put("sm-n7508v", 5.5f);
        sScreenSize.put("小宇宙 ×1", 4.5f);
        sScreenSize.put("coolpad 9150w", 4.5f);
        sScreenSize.put("boway v9", 5.0f);
        sScreenSize.put("a862w", 4.5f);
        sScreenSize.put("k-touch w95", 5.0f);
        sScreenSize.put("tcl j600t", 4.5f);
        sScreenSize.put("uoogou_q8", 4.5f);
        sScreenSize.put("tcl s960", 5.0f);
        sScreenSize.put("lg-su640", 4.5f);
        sScreenSize.put("yusun l63", 5.0f);
        sScreenSize.put("x817", 5.7f);
        sScreenSize.put("gn151", 4.7f);
        sScreenSize.put("lt30p", 4.6f);
        sScreenSize.put("gn706l", 4.7f);
        sScreenSize.put("g610-u00", 5.0f);
        sScreenSize.put("r7007", 5.0f);
        sScreenSize.put("bird t9608", 5.0f);
        sScreenSize.put("sm-n7506v", 5.5f);
        sScreenSize.put("xm50t", 6.0f);
        sScreenSize.put("sch-i605", 5.5f);
        sScreenSize.put("tcl p728m", 5.5f);
        sScreenSize.put("lenovo a3300-t", 7.0f);
        sScreenSize.put("hs-t967", 5.0f);
        sScreenSize.put("sm-t310", 8.0f);
        sScreenSize.put("i9300", 4.8f);
        sScreenSize.put("oka51", 5.0f);
        sScreenSize.put("find7", 5.5f);
        sScreenSize.put("u705w", 4.5f);
        sScreenSize.put("yusun la2-w", 5.0f);
        sScreenSize.put("lenovo k910e", 5.5f);
        sScreenSize.put("voto x2", 5.0f);
        sScreenSize.put("htc6435lvw", 5.4f);
        sScreenSize.put("mi3", 5.0f);
        sScreenSize.put("p90(h3u6)", 8.9f);
        sScreenSize.put("gt-n5110", 8.0f);
        sScreenSize.put("zp980", 5.0f);
        sScreenSize.put("oku3", 4.8f);
        sScreenSize.put("sm-t210", 7.0f);
        sScreenSize.put("tcl j630t", 4.5f);
        sScreenSize.put("eton t860", 4.5f);
        sScreenSize.put("v976", 4.7f);
        sScreenSize.put("hs-eg958", 4.5f);
        sScreenSize.put("zte u889", 5.0f);
        sScreenSize.put("malata i8", 4.5f);
        sScreenSize.put("compaq 7", 7.0f);
        sScreenSize.put("gn705w", 4.5f);
        sScreenSize.put("amoi a900t", 5.5f);
        sScreenSize.put("htc x720d", 4.7f);
        sScreenSize.put("bird i9", 5.0f);
        sScreenSize.put("huawei y610-u00", 5.0f);
        sScreenSize.put("htc s720t", 4.7f);
        sScreenSize.put("im-a820l", 4.5f);
        sScreenSize.put("k-touch t85+", 4.5f);
        sScreenSize.put("m35t", 4.6f);
        sScreenSize.put("hm1", 4.7f);
        sScreenSize.put("huawei g610c", 5.0f);
        sScreenSize.put("m7009", 5.0f);
        sScreenSize.put("hs-eg980", 5.5f);
        sScreenSize.put("hosin t702(open)", 4.5f);
        sScreenSize.put("zte v985", 4.5f);
        sScreenSize.put("gt-n7102i", 5.5f);
        sScreenSize.put("huawei mt7-tl10", 6.0f);
        sScreenSize.put("huawei mt7-cl00", 6.0f);
        sScreenSize.put("huawei mt7-tl00", 6.0f);
        sScreenSize.put("im-a860", 5.9f);
        sScreenSize.put("lg-d857", 5.5f);
        sScreenSize.put("sm-g900v", 5.1f);
        sScreenSize.put("lg-d858", 5.5f);
    }

    /**
     * Blocks instantiation; everything is reached through static members.
     */
    private ResConfig() {}

    /**
     * Fills every cached value from the given Context and must run before any getter is used. The
     * order matters: screen size and scale ratio come first, then the grid counts, then
     * initialCellSize, which needs both of those. Values that depend on the chosen ids and the
     * cell width come last. The final grid is saved to the default SharedPreferences with
     * commit(), which writes synchronously.
     */
    public static void Init(Context context) {
        Resources resources = context.getResources();
        // always store the screen size in portrait orientation
        if (resources.getDisplayMetrics().widthPixels < resources.getDisplayMetrics().heightPixels) {
            sScreenWidth = resources.getDisplayMetrics().widthPixels;
            sScreenHeight = resources.getDisplayMetrics().heightPixels;
        } else {
            sScreenHeight = resources.getDisplayMetrics().widthPixels;
            sScreenWidth = resources.getDisplayMetrics().heightPixels;
        }
        sScaleRatio = getScaleRatio(resources);
        mIconWidth = resources.getDimensionPixelSize(R.dimen.icon_width);
        mIconHeight = resources.getDimensionPixelSize(R.dimen.icon_height);
        // Column count from resources. Only the branch for screens above 5.7 inches, or a usable
        // stored preference, replaces it later.
        mCellCountX = Math.max(MIN_CELL_SIZE, resources.getInteger(R.integer.cell_count_x));
        boolean adaptiveCellLayout = UserPreferenceManager.isAdaptiveCellLayoutEnabled(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 for a model missing from the table. That fails both size bands below, so the choice
        // falls to Utils.isDefaultHighCellLayout.
        float screenSize = getScreenSize();
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "screen size is " + screenSize + "inches");
        }
        // Adaptive mode picks the rows, and on the largest screens also the columns, from the
        // diagonal. The 5.0 to 5.7 band is inclusive at both ends and excludes models matched by
        // either BuildModelUtil check. Those models fail the next test too, because they are at
        // most 5.7, and so reach the isDefaultHighCellLayout test.
        if (adaptiveCellLayout) {
            if (screenSize >= 5.0f && screenSize <= 5.7 && !BuildModelUtil.isSony6602()
                    && !BuildModelUtil.isMeiZuMX2()) {
                // Rows grow here, but the columns stay at the cell_count_x value read above.
                mCellCountY = Math.max(MIN_CELL_SIZE, resources.getInteger(R.integer.cell_count_y_large));
            } else if (screenSize > 5.7) {
                // Above 5.7 inches both counts use the large resources, and no model exclusions
                // apply.
                mCellCountX = Math.max(MIN_CELL_SIZE, resources.getInteger(R.integer.cell_count_x_large));
                mCellCountY = Math.max(MIN_CELL_SIZE, resources.getInteger(R.integer.cell_count_y_large));
            } else if (Utils.isDefaultHighCellLayout(context)) {
                mCellCountY = Math.max(MIN_CELL_SIZE, resources.getInteger(R.integer.cell_count_y_large));
            } else {
                mCellCountY = Math.max(MIN_CELL_SIZE, resources.getInteger(R.integer.cell_count_y));
            }
        } else {
            // Non-adaptive mode ignores the diagonal entirely.
            mCellCountY = Math.max(MIN_CELL_SIZE, resources.getInteger(R.integer.cell_count_y));
        }
        // A grid of exactly 3 columns by 4 rows skips this block and keeps the resource values.
        // Any other result, 4x4 included, is replaced by a usable stored choice. Init later saves
        // its final grid under this same key, so after the first run the stored value normally
        // decides the grid.
        if (mCellCountX != XLARGE_CELL_X_SIZE || mCellCountY != XLARGE_CELL_Y_SIZE) {
            // a layout size chosen by the user, stored as "<x>x<y>"
            String cellLayoutSize = preferences.getString("pref_key_cell_layout_size", null);
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "CELL_LAYOUT_SIZE in preference is " + cellLayoutSize);
            }
            if (cellLayoutSize != null) {
                // Parsing example: "5x6" gives separator 1, 5 columns and 6 rows. A string without
                // 'x' is ignored, and the resource grid stays. A non-numeric part makes
                // Integer.parseInt throw NumberFormatException, which Init does not catch. Only
                // the first 'x' splits the string, so "5x6x7" leaves "6x7" for the row parse,
                // which throws.
                int separator = cellLayoutSize.indexOf('x');
                if (separator != -1) {
                    mCellCountX = Integer.parseInt(cellLayoutSize.substring(0, separator));
                    // Steps past the 'x', so the row count starts on the next character.
                    separator++;
                    mCellCountY = Integer.parseInt(cellLayoutSize.substring(separator, cellLayoutSize.length()));
                    // A stored count below 2, e.g. "1x5", resets both counts to 4x4 instead of
                    // clamping only the bad one. The stored string itself is overwritten with the
                    // result later in Init.
                    if (mCellCountX < MIN_CELL_SIZE || mCellCountY < MIN_CELL_SIZE) {
                        mCellCountX = DEFAULT_CELL_X_SIZE;
                        mCellCountY = DEFAULT_CELL_Y_SIZE;
                    }
                }
            }
        }
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "mCellCountX = " + mCellCountX + ", mCellCountY = " + mCellCountY);
        }
        // Must run at this point. It reads the final counts through getCellSizeType and uses the
        // scale ratio computed above. It sets mCellWidth and the id fields that the rest of Init
        // resolves.
        initialCellSize(resources);
        // For models matched by this BuildModelUtil check, the icon size is replaced after the
        // cell size was chosen. The new value feeds the hotseat count just below.
        if (BuildModelUtil.isMeiZu1()) {
            mIconWidth = resources.getDimensionPixelSize(R.dimen.meizu_one_icon_size);
            mIconHeight = resources.getDimensionPixelSize(R.dimen.meizu_one_icon_size);
        }
        // Hotseat slots are the column count plus the number of whole times one full row of icons
        // (icon width times columns) fits into the screen width. Example: width 1080, icon width
        // 144, 4 columns gives 1080 / 576 = 1, so 5 slots. With 5 columns, 1080 / 720 = 1, so 6
        // slots.
        mHotseatCount = mCellCountX + sScreenWidth / (mIconWidth * mCellCountX);
        // Saves the final grid, whether it came from resources, from the stored value or from the
        // 4x4 reset; the next Init reads this string.
        String cellSizeVal = getCellSizeVal(mCellCountX, mCellCountY);
        preferences.edit().putString("pref_key_cell_layout_size", cellSizeVal).commit();
        // Example: "5x5" gives launcher5x5.db, the base name default_workspace5x5, and
        // default_workspace5x5.xml in the customized directory. "4x4" gives launcher.db and
        // default_workspace.
        mLauncherDatabaseName = getDatabaseNameBySuffix(cellSizeVal);
        mDefaultWorkspaceName = "default_workspace"
                + (DEFAULT_4x4_DATABASE_SUFFIX.equals(cellSizeVal) ? "" : cellSizeVal);
        // Built from the bare base name, so the file path carries no package prefix.
        mCustomizedDefaultWorkspacePath = CUSTOMIZED_DEFAULT_WORKSPACE_PATH + mDefaultWorkspaceName + ".xml";
        mDefaultWorkspaceName = context.getPackageName() + ":xml/" + mDefaultWorkspaceName;
        // With null type and package arguments, getIdentifier accepts the fully qualified
        // package:type/name string and returns 0 when no such resource exists.
        mDefaultWorkspaceId = resources.getIdentifier(mDefaultWorkspaceName, null, null);
        // 0 means the grid-specific workspace does not exist; the generic one is used instead, so
        // the id is never 0 after Init.
        if (mDefaultWorkspaceId == 0) {
            mDefaultWorkspaceId = R.xml.default_workspace;
        }
        // These reads need the ids set by initialCellSize. Before it runs they are 0, which is not
        // a valid resource id.
        mWidgetCellMeasureWidth = resources.getDimensionPixelSize(getWidgetCellMeatureWidthId());
        mWidgetCellMeasureHeight = resources.getDimensionPixelSize(getWidgetCellMeatureHeightId());
        mWidgetCellMinWidth = resources.getDimensionPixelSize(getWidgetCellMinWidthId());
        mWidgetCellMinHeight = resources.getDimensionPixelSize(getWidgetCellMinHeightId());
        int hotSeatPaddingSide = resources.getDimensionPixelSize(getHotSeatPaddingSideId());
        // Centres each cell inside an equal share of the width left after the hotseat side
        // padding. Example: width 1080, hotseat side padding 20, 4 columns, cell width 200 gives
        // (1080 - 40) / 4 = 260 and (260 - 200) / 2 = 30, so the side padding is 50.
        sPaddingSide = hotSeatPaddingSide
                + ((sScreenWidth - hotSeatPaddingSide * 2) / getCellCountX() - mCellWidth) / 2;
        // Spreads the remaining width over the gaps between columns. Continuing the example: (1080
        // - 800 - 100) / 3 = 60, and 50 + 4 * 200 + 3 * 60 + 50 = 1080. Columns are at least 2, so
        // the divisor is at least 1.
        sWidthGap = (sScreenWidth - mCellCountX * mCellWidth - sPaddingSide * 2) / (mCellCountX - 1);
        // Raw density; setCurrentLayoutDensity may later replace it with a bucket value.
        sCurrentLayoutDensityDpi = resources.getDisplayMetrics().densityDpi;
        // Ratio of the base widget minimum width to the one for the chosen layout. For example, a
        // base of 80 px against a layout minimum of 64 px gives 1.25. The same id on both sides
        // gives exactly 1.
        sGadgetScaleX = (float) resources.getDimensionPixelSize(R.dimen.widget_cell_min_width) / mWidgetCellMinWidth;
        sGadgetScaleY = (float) resources.getDimensionPixelSize(R.dimen.widget_cell_min_height) / mWidgetCellMinHeight;
        // Strictly above 7 inches only; a 7.0 entry keeps the computed ratios.
        if (screenSize > 7.0f) {
            sGadgetScaleX = 1.0f;
            sGadgetScaleY = 1.0f;
        }
        // Resolved here, after initialCellSize may have switched the id to the 4x4 variant.
        sCellLayoutPaddingBottom = resources.getDimensionPixelSize(getCellLayoutPaddingBottomId());
        sStatusBarHeight = resources.getDimensionPixelSize(getStatusBarHeightId());
    }

    public static final int getStatusBarHeight() {
        return sStatusBarHeight;
    }

    private static final int getStatusBarHeightId() {
        return R.dimen.status_bar_height;
    }

    public static final int getIconWidth() {
        return mIconWidth;
    }

    public static final int getIconHeight() {
        return mIconHeight;
    }

    /**
     * At least 2 after Init: resource values are floored to MIN_CELL_SIZE, and stored values below
     * it reset the grid to 4x4.
     */
    public static final int getCellCountX() {
        return mCellCountX;
    }

    public static final int getCellCountY() {
        return mCellCountY;
    }

    public static final int getCellWidth() {
        return mCellWidth;
    }

    public static final int getCellHeight() {
        return mCellHeight;
    }

    /**
     * Builds the grid string used as the preference value and as the name suffix; for example, (5,
     * 6) gives "5x6". Init's parser expects exactly this form.
     */
    public static final String getCellSizeVal(int cellX, int cellY) {
        return cellX + "x" + cellY;
    }

    /**
     * "4x4" maps to launcher.db. Any other suffix is inserted as it is, so "5x5" gives
     * launcher5x5.db. A null suffix does not equal "4x4" and, through string concatenation, yields
     * launchernull.db.
     */
    public static final String getDatabaseNameBySuffix(String suffix) {
        return "launcher"
                + (DEFAULT_4x4_DATABASE_SUFFIX.equals(suffix) ? "" : suffix)
                + ".db";
    }

    /**
     * Slot count computed in Init from the column count, icon width and screen width; -1 before
     * Init.
     */
    public static final int getHotseatCount() {
        return mHotseatCount;
    }

    /**
     * null until Init.
     */
    public static final String getDatabaseName() {
        return mLauncherDatabaseName;
    }

    /**
     * Path built from the bare workspace name; null until Init.
     */
    public static final String getCustomizedDefaultWorkspaceXmlPath() {
        return mCustomizedDefaultWorkspacePath;
    }

    /**
     * Either the grid-specific xml id or the default_workspace fallback, so never 0 after Init.
     */
    public static final int getDefaultWorkspaceXmlId() {
        return mDefaultWorkspaceId;
    }

    /**
     * Integer division followed by + 1, so every width yields at least one span, capped at the
     * column count. Example with a measure width of 160 and an added offset of 2: w = 250 gives
     * 252 / 160 + 1 = 2, w = 318 gives 320 / 160 + 1 = 3, and w = 1000 on 4 columns gives 7,
     * capped to 4. Before Init the measure width is 0, and the division throws
     * ArithmeticException.
     */
    public static final int getWidgetSpanX(int w) {
        int span = (AppUtils.scaleToDensity(1) + w) / mWidgetCellMeasureWidth + 1;
        return Math.min(span, mCellCountX);
    }

    /**
     * Same rule for rows, using the measure height and capped at mCellCountY.
     */
    public static final int getWidgetSpanY(int h) {
        int span = (AppUtils.scaleToDensity(1) + h) / mWidgetCellMeasureHeight + 1;
        return Math.min(span, mCellCountY);
    }

    /**
     * Writes both spans into the given widget, computed from its provider's minimum width and
     * height; the object is changed in place.
     */
    public static final void calcWidgetSpans(LauncherAppWidgetProviderInfo widget) {
        widget.spanX = getWidgetSpanX(widget.providerInfo.minWidth);
        widget.spanY = getWidgetSpanY(widget.providerInfo.minHeight);
    }

    /**
     * Pixel minimum widget width for the chosen layout; it is also the denominator of the gadget X
     * scale.
     */
    public static final int getWidgetCellMinWidth() {
        return mWidgetCellMinWidth;
    }

    public static final int getWidgetCellMinHeight() {
        return mWidgetCellMinHeight;
    }

    /**
     * Matches the counts against the six supported grids, expressed as offsets from the 4x4
     * default. Example: 5 columns by 6 rows gives INIT_TYPE_5x6 (3), while 3x4, 4x6 or 6x4 give
     * -1.
     */
    public static final int getCellSizeType() {
        int type = -1;
        if (mCellCountX == DEFAULT_CELL_X_SIZE && mCellCountY == DEFAULT_CELL_Y_SIZE) {
            type = INIT_TYPE_4x4;
        } else if (mCellCountX == DEFAULT_CELL_X_SIZE && mCellCountY == (DEFAULT_CELL_Y_SIZE + 1)) {
            type = INIT_TYPE_4x5;
        } else if (mCellCountX == (DEFAULT_CELL_X_SIZE + 1)
                && mCellCountY == (DEFAULT_CELL_Y_SIZE + 1)) {
            type = INIT_TYPE_5x5;
        } else if (mCellCountX == (DEFAULT_CELL_X_SIZE + 1)
                && mCellCountY == (DEFAULT_CELL_Y_SIZE + 2)) {
            type = INIT_TYPE_5x6;
        } else if (mCellCountX == (DEFAULT_CELL_X_SIZE + 2)
                && mCellCountY == (DEFAULT_CELL_Y_SIZE + 1)) {
            type = INIT_TYPE_6x5;
        } else if (mCellCountX == (DEFAULT_CELL_X_SIZE + 2)
                && mCellCountY == (DEFAULT_CELL_Y_SIZE + 2)) {
            type = INIT_TYPE_6x6;
        }
        return type;
    }

    /**
     * Chooses the resource ids for cell size, paddings, folder preview, clear button and widget
     * dimensions from the grid type, the screen diagonal and the density. It then sets mCellWidth
     * and mCellHeight. Each case first sets a base group of ids, then lets more specific
     * conditions overwrite some of them, so later assignments win. Called from Init after the
     * counts and sScaleRatio are final.
     */
    private static final void initialCellSize(final Resources resources) {
        int initType = getCellSizeType(); // layout key
        float screenSize = getScreenSize(); // screen size in inches
        int density = resources.getDisplayMetrics().densityDpi; // screen density

        // Every case assigns both of these. The final override branches that do not read them set
        // the cell size directly.
        int cellWidthId = 0, cellHeightId = 0;
        // Defaults for ids that only the large-screen branches or the model checks change. They
        // are reset on every call, so a second Init does not carry values over from a previous
        // grid.
        sHotSeatHeightId = R.dimen.hotseat_height;
        sWorkspaceSeekbarHeightId = R.dimen.workspace_seekbar_height;
        sWorkspaceMarginBottomId = R.dimen.workspace_margin_bottom;
        sClearButtonTitlePaddingTopId = R.dimen.clear_button_title_padding_top;
        sWorkspacePaddingBottomId = R.dimen.workspace_padding_bottom;
        sMultiSelectContainerHeightId = R.dimen.multi_select_container_height;
        sIconTitlePaddingBottomId = R.dimen.icon_title_padding_bottom;
        sCellLayoutPaddingBottomId = R.dimen.cell_layout_padding_bottom;

        // Logged on every call, unlike the debug-gated logs in Init.
        Log.i(TAG, "current model = " + Build.MODEL + " current density = " + density
                + " current layout = " + initType);

        switch (initType) {
            case INIT_TYPE_4x4:
            case INIT_TYPE_4x5:
                // cell size
                cellWidthId = R.dimen.defalt_cell_width;
                cellHeightId = R.dimen.defalt_cell_height;
                // workspace padding top
                sPaddingTopId = R.dimen.workspace_padding_top;
                // hotseat padding side
                sHotSeatPaddingSideId = R.dimen.hotseat_padding_side;
                // hotseat padding top
                sHotSeatPaddingTopId = R.dimen.hotseat_padding_top;
                // hotseat padding bottom
                sHotSeatPaddingBottomId = R.dimen.hotseat_padding_bottom;
                // folder preview width and height
                sFolderPreviewWidthId = R.dimen.folder_preview_width;
                sFolderPreviewHeightId = R.dimen.folder_preview_height;
                // clear button size
                sClearButtonWidthId = R.dimen.clear_button_width;
                sClearButtonHeightId = R.dimen.clear_button_height;
                // widget min width and height
                sWidgetCellMinWidthId = R.dimen.widget_cell_min_width;
                sWidgetCellMinHeightId = R.dimen.widget_cell_min_height;
                // widget cell meature width and height
                sWidgetCellWidthId = R.dimen.widget_cell_width;
                sWidgetCellHeightId = R.dimen.widget_cell_height;
                // widget padding top and bottom
                sWorkspaceWidgetPaddingTopId = R.dimen.workspace_widget_padding_top;
                sWorkspaceWidgetPaddingBottomId = R.dimen.workspace_widget_padding_bottom;
                // cell padding bottom
                if (initType == INIT_TYPE_4x4) {
                    sCellLayoutPaddingBottomId = R.dimen.cell_layout_padding_bottom_4x4;
                }

                // Size bands for the 4-column grids: 4.5 to 4.7 inclusive, above 4.7 and below
                // 5.0, 5.0 up to but not including 6, and 6 or more. The first three also require
                // a density of exactly 320; any other density keeps the base ids. A size below
                // 4.5, including 0 for an unknown model, matches no band.
                if (screenSize >= 4.5 && screenSize <= 4.7) {
                    if (density == 320) {
                        // cell size
                        cellWidthId = R.dimen.xhdpi_cell_width_4x4;
                        cellHeightId = R.dimen.xhdpi_cell_height_4x4;
                        // workspace padding top
                        sPaddingTopId = R.dimen.xhdpi_workspace_padding_top_4x4;
                        // hotseat padding side
                        sHotSeatPaddingSideId = R.dimen.xhdpi_hotseat_padding_side_4x4;
                        // hotseat padding top
                        sHotSeatPaddingTopId = R.dimen.xhdpi_hotseat_padding_top_4x4;
                        // hotseat padding bottom
                        sHotSeatPaddingBottomId = R.dimen.xhdpi_hotseat_padding_bottom_4x4;
                        // folder preview width and height
                        sFolderPreviewWidthId = R.dimen.xhdpi_folder_preview_width_4x4;
                        sFolderPreviewHeightId = R.dimen.xhdpi_folder_preview_height_4x4;
                        // clear button size
                        sClearButtonWidthId = R.dimen.xhdpi_clear_button_width_4x4;
                        sClearButtonHeightId = R.dimen.xhdpi_clear_button_height_4x4;
                    }
                } else if (screenSize > 4.7 && screenSize < 5.0) {
                    if (density == 320) {
                        // cell size
                        cellWidthId = R.dimen.xhdpi_cell_width_5x4;
                        cellHeightId = R.dimen.xhdpi_cell_height_5x4;
                        // workspace padding top
                        sPaddingTopId = R.dimen.xhdpi_workspace_padding_top_5x4;
                        // hotseat padding side
                        sHotSeatPaddingSideId = R.dimen.xhdpi_hotseat_padding_side_5x4;
                        // hotseat padding top
                        sHotSeatPaddingTopId = R.dimen.xhdpi_hotseat_padding_top_5x4;
                        // hotseat padding bottom
                        sHotSeatPaddingBottomId = R.dimen.xhdpi_hotseat_padding_bottom_5x4;
                        // folder preview width and height
                        sFolderPreviewWidthId = R.dimen.xhdpi_folder_preview_width_5x4;
                        sFolderPreviewHeightId = R.dimen.xhdpi_folder_preview_height_5x4;
                        // clear button size
                        sClearButtonWidthId = R.dimen.xhdpi_clear_button_width_5x4;
                        sClearButtonHeightId = R.dimen.xhdpi_clear_button_height_5x4;
                    }
                } else if (screenSize >= 5 && screenSize < 6) {
                    if (density == 320) {
                        // cell size
                        cellWidthId = R.dimen.xhdpi_cell_width_5x5;
                        cellHeightId = R.dimen.xhdpi_cell_height_5x5;
                        // workspace padding top
                        sPaddingTopId = R.dimen.xhdpi_workspace_padding_top_5x5;
                        // hotseat padding side
                        sHotSeatPaddingSideId = R.dimen.xhdpi_hotseat_padding_side_5x5;
                        // hotseat padding top
                        sHotSeatPaddingTopId = R.dimen.xhdpi_hotseat_padding_top_5x5;
                        // hotseat padding bottom
                        sHotSeatPaddingBottomId = R.dimen.xhdpi_hotseat_padding_bottom_5x5;
                        // folder preview width and height
                        sFolderPreviewWidthId = R.dimen.xhdpi_folder_preview_width_5x5;
                        sFolderPreviewHeightId = R.dimen.xhdpi_folder_preview_height_5x5;
                        // clear button size
                        sClearButtonWidthId = R.dimen.xhdpi_clear_button_width_5x5;
                        sClearButtonHeightId = R.dimen.xhdpi_clear_button_height_5x5;
                        // clear button title padding top
                        sClearButtonTitlePaddingTopId = R.dimen.clear_button_title_padding_top_5x5;
                    }
                } else if (screenSize >= 6) {
                    // For 6 inches or more the test is on width and density together, through
                    // isSpecialLayout, not on density 320. This branch also swaps the widget
                    // measure and minimum ids, so the spans and gadget scales computed later in
                    // Init follow it.
                    if (isSpecialLayout(density)) {
                        // hotseat height
                        sHotSeatHeightId = R.dimen.xxhdpi_hotseat_height;
                        // workspace seekbar height
                        sWorkspaceSeekbarHeightId = R.dimen.xxhdpi_workspace_seekbar_height;
                        // cell size
                        cellWidthId = R.dimen.xxhdpi_cell_width_4x4;
                        cellHeightId = R.dimen.xxhdpi_cell_height_4x4;
                        // workspace padding top
                        sPaddingTopId = R.dimen.xxhdpi_workspace_padding_top_4x4;
                        // hotseat padding side
                        sHotSeatPaddingSideId = R.dimen.xxhdpi_hotseat_padding_side_4x4;
                        // hotseat padding top
                        sHotSeatPaddingTopId = R.dimen.xxhdpi_hotseat_padding_top_4x4;
                        // hotseat padding bottom
                        sHotSeatPaddingBottomId = R.dimen.xxhdpi_hotseat_padding_bottom_4x4;
                        // folder preview width and height
                        sFolderPreviewWidthId = R.dimen.xxhdpi_folder_preview_width_4x4;
                        sFolderPreviewHeightId = R.dimen.xxhdpi_folder_preview_height_4x4;
                        // clear button size
                        sClearButtonWidthId = R.dimen.xxhdpi_clear_button_width_4x4;
                        sClearButtonHeightId = R.dimen.xxhdpi_clear_button_height_4x4;
                        // workspace margin bottom
                        sWorkspaceMarginBottomId = R.dimen.xxhdpi_workspace_margin_bottom;
                        // clear button title padding top
                        sClearButtonTitlePaddingTopId = R.dimen.xxhdpi_clear_button_title_padding_top_4x4;
                        // workspace padding bottom
                        sWorkspacePaddingBottomId = R.dimen.xxhdpi_workspace_padding_bottom;
                        // multi select container height
                        sMultiSelectContainerHeightId = R.dimen.xxhdpi_multi_select_container_height;
                        // widget cell meature width and height
                        sWidgetCellWidthId = R.dimen.xxhdpi_widget_cell_width;
                        sWidgetCellHeightId = R.dimen.xxhdpi_widget_cell_height;
                        // widget min width and height
                        sWidgetCellMinWidthId = R.dimen.xxhdpi_widget_cell_min_width;
                        sWidgetCellMinHeightId = R.dimen.xxhdpi_widget_cell_min_height;
                    }
                }

                // Applied after the size bands, so when this BuildModelUtil check returns true its
                // ids win over anything chosen above. The workspace bottom margin gets the same id
                // as the hotseat height, so the two resolve to equal pixel values.
                if (BuildModelUtil.isFlymeOsAbove3()) {
                    cellWidthId = R.dimen.defalt_defalt_meizu_flyme_os_3_cell_width;
                    cellHeightId = R.dimen.defalt_defalt_meizu_flyme_os_3_cell_height;
                    // folder preview width and height
                    sFolderPreviewWidthId = R.dimen.folder_preview_fly_me_os_width;
                    sFolderPreviewHeightId = R.dimen.folder_preview_fly_me_os_height;
                    // hotseat height
                    sHotSeatHeightId = R.dimen.defalt_defalt_meizu_flyme_os_3_hotseat_height;

                    sHotSeatPaddingBottomId = R.dimen.defalt_defalt_meizu_flyme_os_3_hotseat_padding_bottom;
                    sWorkspaceMarginBottomId = sHotSeatHeightId;

                    sClearButtonWidthId = R.dimen.clear_button_width_fly_me_os_3;
                    sClearButtonHeightId = R.dimen.clear_button_height_fly_me_os_3;
                }
                break;
            // 5-column grids start from the xxhdpi group and are then refined for mid-size or
            // special screens.
            case INIT_TYPE_5x5:
            case INIT_TYPE_5x6:
                // cell size
                cellWidthId = R.dimen.xxhdpi_cell_width_5x5;
                cellHeightId = R.dimen.xxhdpi_cell_height_5x5;
                // workspace padding top
                sPaddingTopId = R.dimen.xxhdpi_workspace_padding_top_5x5;
                // hotseat padding side
                sHotSeatPaddingSideId = R.dimen.xxhdpi_hotseat_padding_side_5x5;
                // hotseat padding top
                sHotSeatPaddingTopId = R.dimen.xxhdpi_hotseat_padding_top_5x5;
                // hotseat padding bottom
                sHotSeatPaddingBottomId = R.dimen.xxhdpi_hotseat_padding_bottom_5x5;
                // folder preview width and height
                sFolderPreviewWidthId = R.dimen.xxhdpi_folder_preview_width_5x5;
                sFolderPreviewHeightId = R.dimen.xxhdpi_folder_preview_height_5x5;
                // clear button size
                sClearButtonWidthId = R.dimen.xxhdpi_clear_button_width_5x5;
                sClearButtonHeightId = R.dimen.xxhdpi_clear_button_height_5x5;
                // widget min width and height
                sWidgetCellMinWidthId = R.dimen.xxhdpi_widget_cell_min_width_5x5;
                sWidgetCellMinHeightId = R.dimen.xxhdpi_widget_cell_min_height_5x5;
                // widget cell meature width and height
                sWidgetCellWidthId = R.dimen.xxhdpi_widget_cell_width_5x5;
                sWidgetCellHeightId = R.dimen.xxhdpi_widget_cell_height_5x5;
                // widget padding top and bottom
                sWorkspaceWidgetPaddingTopId = R.dimen.xxhdpi_workspace_widget_padding_top_5x5;
                sWorkspaceWidgetPaddingBottomId = R.dimen.xxhdpi_workspace_widget_padding_bottom_5x5;
                // clear button text padding top
                sClearButtonTitlePaddingTopId = R.dimen.xxhdpi_clear_button_title_padding_top_5x5;

                // 5.0 up to but not including 6 inches, at density 480 or below, uses the
                // mid-screen group; higher densities keep the xxhdpi group.
                if (screenSize >= 5.0f && screenSize < 6.0f) {
                    if (density <= 480) {
                        // cell size
                        cellWidthId = R.dimen.mid_screen_cell_width_5x5;
                        cellHeightId = R.dimen.mid_screen_cell_height_5x5;
                        // workspace padding top
                        sPaddingTopId = R.dimen.mid_screen_workspace_padding_top_5x5;
                        // hotseat padding side
                        sHotSeatPaddingSideId = R.dimen.mid_screen_hotseat_padding_side_5x5;
                        // hotseat padding top
                        sHotSeatPaddingTopId = R.dimen.mid_screen_hotseat_padding_top_5x5;
                        // hotseat padding bottom
                        sHotSeatPaddingBottomId = R.dimen.mid_screen_hotseat_padding_bottom_5x5;
                        // folder preview width and height
                        sFolderPreviewWidthId = R.dimen.mid_screen_folder_preview_width_5x5;
                        sFolderPreviewHeightId = R.dimen.mid_screen_folder_preview_height_5x5;
                        // clear button size
                        sClearButtonWidthId = R.dimen.mid_screen_clear_button_width_5x5;
                        sClearButtonHeightId = R.dimen.mid_screen_clear_button_height_5x5;
                    }
                } else if (screenSize >= 6 && isSpecialLayout(density)) {
                    // hotseat height
                    sHotSeatHeightId = R.dimen.xxhdpi_hotseat_height;
                    // workspace seekbar height
                    sWorkspaceSeekbarHeightId = R.dimen.xxhdpi_workspace_seekbar_height;
                    // cell size
                    cellWidthId = R.dimen.special_cell_width_5x5;
                    cellHeightId = R.dimen.special_cell_height_5x5;
                    // workspace padding top
                    sPaddingTopId = R.dimen.special_workspace_padding_top_5x5;
                    // hotseat padding side
                    sHotSeatPaddingSideId = R.dimen.special_hotseat_padding_side_5x5;
                    // hotseat padding top
                    sHotSeatPaddingTopId = R.dimen.special_hotseat_padding_top_5x5;
                    // hotseat padding bottom
                    sHotSeatPaddingBottomId = R.dimen.special_hotseat_padding_bottom_5x5;
                    // folder preview width and height
                    sFolderPreviewWidthId = R.dimen.special_folder_preview_width_5x5;
                    sFolderPreviewHeightId = R.dimen.special_folder_preview_height_5x5;
                    // clear button size
                    sClearButtonWidthId = R.dimen.special_clear_button_width_5x5;
                    sClearButtonHeightId = R.dimen.special_clear_button_height_5x5;
                    // workspace margin bottom
                    sWorkspaceMarginBottomId = R.dimen.xxhdpi_workspace_margin_bottom;
                    // clear button title padding top
                    sClearButtonTitlePaddingTopId = R.dimen.xxhdpi_clear_button_title_padding_top_4x4;
                    // workspace padding bottom
                    sWorkspacePaddingBottomId = R.dimen.xxhdpi_workspace_padding_bottom;
                    // multi select container height
                    sMultiSelectContainerHeightId = R.dimen.special_multi_select_container_height_5x5;
                    // widget cell meature width and height
                    sWidgetCellWidthId = R.dimen.special_widget_cell_width_5x5;
                    sWidgetCellHeightId = R.dimen.special_widget_cell_height_5x5;
                    // widget min width and height
                    sWidgetCellMinWidthId = R.dimen.special_widget_cell_min_width_5x5;
                    sWidgetCellMinHeightId = R.dimen.special_widget_cell_min_height_5x5;
                }

                // In this case the check swaps only the clear button ids, leaving the cell size
                // chosen above.
                if (BuildModelUtil.isFlymeOsAbove3()) {
                    // clear button size
                    sClearButtonWidthId = R.dimen.clear_button_width_fly_me_os_3_5x5;
                    sClearButtonHeightId = R.dimen.clear_button_height_fly_me_os_3_5x5;
                    // clear button title padding top
                    sClearButtonTitlePaddingTopId = R.dimen.clear_button_title_padding_top_fly_me_os_3_5x5;
                }
                break;
            // 6-column grids have a single refinement, for 6 inches or more with a special layout.
            // Otherwise the xxhdpi group stands whatever the size or density.
            case INIT_TYPE_6x5:
            case INIT_TYPE_6x6:
                // cell size
                cellWidthId = R.dimen.xxhdpi_cell_width_6x6;
                cellHeightId = R.dimen.xxhdpi_cell_height_6x6;
                // workspace padding top
                sPaddingTopId = R.dimen.xxhdpi_workspace_padding_top_6x6;
                // hotseat padding side
                sHotSeatPaddingSideId = R.dimen.xxhdpi_hotseat_padding_side_6x6;
                // hotseat padding top
                sHotSeatPaddingTopId = R.dimen.xxhdpi_hotseat_padding_top_6x6;
                // hotseat padding bottom
                sHotSeatPaddingBottomId = R.dimen.xxhdpi_hotseat_padding_bottom_6x6;
                // folder preview width and height
                sFolderPreviewWidthId = R.dimen.xxhdpi_folder_preview_width_6x6;
                sFolderPreviewHeightId = R.dimen.xxhdpi_folder_preview_height_6x6;
                // clear button size
                sClearButtonWidthId = R.dimen.xxhdpi_clear_button_width_6x6;
                sClearButtonHeightId = R.dimen.xxhdpi_clear_button_height_6x6;
                // widget min width and height
                sWidgetCellMinWidthId = R.dimen.xxhdpi_widget_cell_min_width_6x6;
                sWidgetCellMinHeightId = R.dimen.xxhdpi_widget_cell_min_height_6x6;
                // widget cell meature width and height
                sWidgetCellWidthId = R.dimen.xxhdpi_widget_cell_width_6x6;
                sWidgetCellHeightId = R.dimen.xxhdpi_widget_cell_height_6x6;
                // widget padding top and bottom
                sWorkspaceWidgetPaddingTopId = R.dimen.xxhdpi_workspace_widget_padding_top_6x6;
                sWorkspaceWidgetPaddingBottomId = R.dimen.xxhdpi_workspace_widget_padding_bottom_6x6;
                // clear button text padding top
                sClearButtonTitlePaddingTopId = R.dimen.xxhdpi_clear_button_title_padding_top_6x6;

                if (screenSize >= 6 && isSpecialLayout(density)) {
                    // hotseat height
                    sHotSeatHeightId = R.dimen.xxhdpi_hotseat_height;
                    // workspace seekbar height
                    sWorkspaceSeekbarHeightId = R.dimen.xxhdpi_workspace_seekbar_height;
                    // cell size
                    cellWidthId = R.dimen.special_cell_width_6x6;
                    cellHeightId = R.dimen.special_cell_height_6x6;
                    // workspace padding top
                    sPaddingTopId = R.dimen.special_workspace_padding_top_6x6;
                    // hotseat padding side
                    sHotSeatPaddingSideId = R.dimen.special_hotseat_padding_side_6x6;
                    // hotseat padding top
                    sHotSeatPaddingTopId = R.dimen.special_hotseat_padding_top_6x6;
                    // hotseat padding bottom
                    sHotSeatPaddingBottomId = R.dimen.special_hotseat_padding_bottom_6x6;
                    // folder preview width and height
                    sFolderPreviewWidthId = R.dimen.special_folder_preview_width_6x6;
                    sFolderPreviewHeightId = R.dimen.special_folder_preview_height_6x6;
                    // clear button size
                    sClearButtonWidthId = R.dimen.special_clear_button_width_6x6;
                    sClearButtonHeightId = R.dimen.special_clear_button_height_6x6;
                    // workspace margin bottom
                    sWorkspaceMarginBottomId = R.dimen.xxhdpi_workspace_margin_bottom;
                    // clear button title padding top
                    sClearButtonTitlePaddingTopId = R.dimen.xxhdpi_clear_button_title_padding_top_4x4;
                    // workspace padding bottom
                    sWorkspacePaddingBottomId = R.dimen.xxhdpi_workspace_padding_bottom;
                    // multi select container height
                    sMultiSelectContainerHeightId = R.dimen.special_multi_select_container_height_6x6;
                    // widget cell meature width and height
                    sWidgetCellWidthId = R.dimen.special_widget_cell_width_6x6;
                    sWidgetCellHeightId = R.dimen.special_widget_cell_height_6x6;
                    // widget min width and height
                    sWidgetCellMinWidthId = R.dimen.special_widget_cell_min_width_6x6;
                    sWidgetCellMinHeightId = R.dimen.special_widget_cell_min_height_6x6;
                }
                break;
            // Any grid outside the six types, such as 3x4 or 4x6, gets the base ids with no size
            // or density refinement. Ids not set here keep the defaults assigned before the
            // switch.
            default:
                // cell size
                cellWidthId = R.dimen.defalt_cell_width;
                cellHeightId = R.dimen.defalt_cell_height;
                // workspace padding top
                sPaddingTopId = R.dimen.workspace_padding_top;
                // hotseat padding side
                sHotSeatPaddingSideId = R.dimen.hotseat_padding_side;
                // hotseat padding top
                sHotSeatPaddingTopId = R.dimen.hotseat_padding_top;
                // hotseat padding bottom
                sHotSeatPaddingBottomId = R.dimen.hotseat_padding_bottom;
                // folder preview width and height
                sFolderPreviewWidthId = R.dimen.folder_preview_width;
                sFolderPreviewHeightId = R.dimen.folder_preview_height;
                // clear button size
                sClearButtonWidthId = R.dimen.clear_button_width;
                sClearButtonHeightId = R.dimen.clear_button_height;
                // widget min width and height
                sWidgetCellMinWidthId = R.dimen.widget_cell_min_width;
                sWidgetCellMinHeightId = R.dimen.widget_cell_min_height;
                // widget cell meature width and height
                sWidgetCellWidthId = R.dimen.widget_cell_width;
                sWidgetCellHeightId = R.dimen.widget_cell_height;
                // widget padding top and bottom
                sWorkspaceWidgetPaddingTopId = R.dimen.workspace_widget_padding_top;
                sWorkspaceWidgetPaddingBottomId = R.dimen.workspace_widget_padding_bottom;
                break;
        }

        // Final cell size. The checks are tried in order and the first match wins: the
        // BuildModelUtil model check, then 720p large low-density screens, then 600p large
        // low-density screens. These three read fixed dimensions and ignore both the cellWidthId
        // and cellHeightId chosen above and sScaleRatio.
        if (BuildModelUtil.isMeiZu1()) {
            mCellWidth = resources.getDimensionPixelSize(R.dimen.meizu_one_cell_width);
            mCellHeight = resources.getDimensionPixelSize(R.dimen.meizu_one_cell_height);
            // clear button title padding top
            sClearButtonTitlePaddingTopId = R.dimen.meizu_one_clear_button_title_padding_top;
        } else if (is720PLargeScreenLowDensity(density)) {
            mCellWidth = resources.getDimensionPixelSize(R.dimen.large_screen_low_dpi_cell_width);
            mCellHeight = resources.getDimensionPixelSize(R.dimen.large_screen_low_dpi_cell_height);
            // folder preview width and height
            sFolderPreviewWidthId = R.dimen.folder_preview_width_large_screen_low_dpi;
            sFolderPreviewHeightId = R.dimen.folder_preview_height_large_screen_low_dpi;
            // clear button size
            sClearButtonWidthId = R.dimen.clear_button_width_large_screen_low_dpi;
            sClearButtonHeightId = R.dimen.clear_button_height_large_screen_low_dpi;
        } else if (is600PLargeScreenLowDensity(density)) {
            mCellWidth = resources
                    .getDimensionPixelSize(R.dimen.large_screen_low_dpi_600p_cell_width);
            mCellHeight = resources
                    .getDimensionPixelSize(R.dimen.large_screen_low_dpi_600p_cell_height);
            // folder preview width and height
            sFolderPreviewWidthId = R.dimen.folder_preview_width_large_screen_low_dpi_600p;
            sFolderPreviewHeightId = R.dimen.folder_preview_height_large_screen_low_dpi_600p;
            // clear button size
            sClearButtonWidthId = R.dimen.clear_button_width_large_screen_low_dpi_600p;
            sClearButtonHeightId = R.dimen.clear_button_height_large_screen_low_dpi_600p;
        } else {
            // Scales the chosen dimension and truncates to int. Example: a 180 px resource with a
            // ratio of 3.0 / 2.75 (about 1.09) gives 196 px. At density 320 the ratio is 1, and
            // the size is unchanged.
            mCellWidth = (int) (resources.getDimensionPixelSize(cellWidthId) * sScaleRatio);
            mCellHeight = (int) (resources.getDimensionPixelSize(cellHeightId) * sScaleRatio);
        }
    }

    /**
     * The id getters below return 0 until initialCellSize has run; callers pass the result to
     * Resources.getDimensionPixelSize.
     */
    public static int getPaddingTopId() {
        return sPaddingTopId;
    }

    public static int getHotSeatPaddingSideId() {
        return sHotSeatPaddingSideId;
    }

    public static int getHotSeatPaddingTopId() {
        return sHotSeatPaddingTopId;
    }

    public static int getHotSeatPaddingBottomId() {
        return sHotSeatPaddingBottomId;
    }

    public static int getFolderPreviewWidthId() {
        return sFolderPreviewWidthId;
    }

    public static int getFolderPreviewHeightId() {
        return sFolderPreviewHeightId;
    }

    public static int getClearButtonWidthId() {
        return sClearButtonWidthId;
    }

    public static int getClearButtonHeightId() {
        return sClearButtonHeightId;
    }

    /**
     * Pixels between columns; Init computes it together with the side padding so that they divide
     * the screen width.
     */
    public static int getWidthGap() {
        return sWidthGap;
    }

    /**
     * Side padding in pixels: the hotseat side padding plus half of each column share's spare
     * width.
     */
    public static int getPaddingSide() {
        return sPaddingSide;
    }

    /**
     * Portrait-normalized: the height is the longer side even while the device is in landscape.
     */
    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getWidgetCellMinWidthId() {
        return sWidgetCellMinWidthId;
    }

    public static int getWidgetCellMinHeightId() {
        return sWidgetCellMinHeightId;
    }

    /**
     * Returns the measure width id; Init resolves it into the divisor used by getWidgetSpanX.
     */
    public static int getWidgetCellMeatureWidthId() {
        return sWidgetCellWidthId;
    }

    public static int getWidgetCellMeatureHeightId() {
        return sWidgetCellHeightId;
    }

    public static int getWorkspaceWidgetPaddingTopId() {
        return sWorkspaceWidgetPaddingTopId;
    }

    public static int getWorkspaceWidgetPaddingBottomId() {
        return sWorkspaceWidgetPaddingBottomId;
    }

    /**
     * R.dimen.hotseat_height unless a special 6-inch layout or the BuildModelUtil OS check
     * replaced it.
     */
    public static int getHotseatHeightId() {
        return sHotSeatHeightId;
    }

    public static int getWorkspaceSeekbarHeightId() {
        return sWorkspaceSeekbarHeightId;
    }

    /**
     * Under the BuildModelUtil OS check in the 4-column case, this is the hotseat height id
     * itself.
     */
    public static int getWorkspaceMarginBottomId() {
        return sWorkspaceMarginBottomId;
    }

    public static int getClearButtonTitlePaddingTopId() {
        return sClearButtonTitlePaddingTopId;
    }

    /**
     * Lower-cases Build.MODEL with the root locale and needs an exact key, with no prefix or
     * partial matching. An unknown model gives 0, which fails every size threshold in this class.
     */
    public static float getScreenSize() {
        final String deviceName = Build.MODEL.toLowerCase(Locale.ROOT);
        final Float defaultSize = sScreenSize.get(deviceName);
        return (defaultSize != null) ? defaultSize : 0;
    }

    public static int getWorkspacePaddingBottomId() {
        return sWorkspacePaddingBottomId;
    }

    /**
     * Buckets a density by its ratio to 240. Examples: 160 gives 0.67, so 240. 320 gives 1.33, so
     * 320. 360 gives exactly 1.5, so still 320. 400 gives 1.67, so 480. The result overwrites the
     * raw value Init stored.
     */
    public static void setCurrentLayoutDensity(int densityDpi) {
        float ratio = densityDpi / 240.0f;
        if (ratio <= 1.0f) {
            sCurrentLayoutDensityDpi = DisplayMetrics.DENSITY_HIGH;
        } else if (ratio > 1.0f && ratio <= 1.5) {
            sCurrentLayoutDensityDpi = 320;
        } else {
            sCurrentLayoutDensityDpi = 480;
        }
    }

    /**
     * Raw densityDpi from Init, or the 240, 320 or 480 bucket if setCurrentLayoutDensity ran
     * afterwards.
     */
    public static int getCurrentLayoutDensity() {
        return sCurrentLayoutDensityDpi;
    }

    public static int getMultiSelectContainerHeightId() {
        return sMultiSelectContainerHeightId;
    }

    /**
     * Always R.dimen.icon_title_padding_bottom after Init; no branch of initialCellSize changes
     * it.
     */
    public static int getIconTitlePaddingBottomId() {
        return sIconTitlePaddingBottomId;
    }

    /**
     * Maps three standard densities to other values: 240 stays 240, 320 becomes 360 and 480
     * becomes 512. Any other value, 400 for instance, is returned unchanged.
     */
    public static int transformDensity(int density) {
        switch (density) {
            case DisplayMetrics.DENSITY_HIGH:
                density = DisplayMetrics.DENSITY_HIGH;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = 360;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                density = 512;
                break;
            default:
                break;
        }
        return density;
    }

    /**
     * Init's width ratio, or 1 above 7 inches; 0 before Init.
     */
    public static final float getGadgetScaleX() {
        return sGadgetScaleX;
    }

    public static final float getGadgetScaleY() {
        return sGadgetScaleY;
    }

    /**
     * On screens of 7 inches or more, scales gadget content by 4 over the row count: 5 rows give
     * 0.8, 4 rows give 1. Smaller screens and unknown models always get 1. It reads mCellCountY,
     * so it needs Init.
     */
    public static final float getGadgetInnerScale() {
        return getScreenSize() >= 7 ? (4f / mCellCountY) : 1f;
    }

    /**
     * Compares only the first character of each version string. Example: "1.2" and "1.9" give
     * false, "1.9" and "2.0" give true, and "9" against "10" also gives true. An empty string
     * makes charAt(0) throw StringIndexOutOfBoundsException, and null throws NullPointerException.
     */
    public static boolean isNeedClearCustomizedIcons(String oldVersion, String newVersion) {
        if (newVersion.charAt(0) == oldVersion.charAt(0)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Id of the cell layout bottom padding; the 4x4 grid uses its own variant.
     */
    public static int getCellLayoutPaddingBottomId() {
        return sCellLayoutPaddingBottomId;
    }

    /**
     * Pixel value resolved from that id during Init.
     */
    public static int getCellLayoutPaddingBottom() {
        return sCellLayoutPaddingBottom;
    }

    /**
     * Unlike the DisplayMetrics sizes Init uses, getRealSize reports the whole display, including
     * areas taken by system decorations. It uses the current orientation rather than forcing
     * portrait. A new Point is returned on each call.
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * True in three width bands, each with its own density limit, using the portrait width from
     * Init. Examples: 1080 wide at 320 gives true and at 480 false; 720 at 240 gives true and at
     * 320 false; 600 at 160 gives true and at 240 false. A width from 801 to 1079 is never
     * special.
     */
    public static boolean isSpecialLayout(int density) {
        return (sScreenWidth >= 720 && sScreenWidth <= 800
                && density < DisplayMetrics.DENSITY_XHIGH)
                || (sScreenWidth <= 1200 && sScreenWidth >= 1080 && density <= DisplayMetrics.DENSITY_XHIGH)
                || (sScreenWidth >= 600 && sScreenWidth < 720 && density < DisplayMetrics.DENSITY_HIGH);
    }

    /**
     * Needs a width of 720 to 800, a table diagonal of 7 inches or more and a density below 240.
     * An unknown model, with size 0, never qualifies.
     */
    public static boolean is720PLargeScreenLowDensity(int density) {
        return (getScreenWidth() >= 720 && getScreenWidth() <= 800 && getScreenSize() >= 7 && density < DisplayMetrics.DENSITY_HIGH);
    }

    /**
     * Same rule for widths 600 to 719. The two width ranges do not overlap, so at most one of
     * these two checks is true.
     */
    public static boolean is600PLargeScreenLowDensity(int density) {
        return (getScreenWidth() >= 600 && getScreenWidth() < 720 && getScreenSize() >= 7 && density < DisplayMetrics.DENSITY_HIGH);
    }

    /**
     * Inclusive range from 560 up to DENSITY_XXXHIGH (640).
     */
    public static boolean isXXXhdpiDensity(int density) {
        return density >= 560 && density <= DisplayMetrics.DENSITY_XXXHIGH;
    }

    /**
     * Inclusive range from 400 up to DENSITY_XXHIGH (480), so values such as 420 and 440 count as
     * xxhdpi.
     */
    public static boolean isXXhdpiDensity(int density) {
        return density >= 400 && density <= DisplayMetrics.DENSITY_XXHIGH;
    }

    /**
     * Exactly 320 only; 280 or 360 do not count as xhdpi here.
     */
    public static boolean isXhdpiDensity(int density) {
        return density == DisplayMetrics.DENSITY_XHIGH;
    }

    public static boolean isHdpiDensity(int density) {
        return density == DisplayMetrics.DENSITY_HIGH;
    }

    /**
     * Returns the factor that makes a dp resource size come out as if the density were its bucket
     * value. getDimensionPixelSize already multiplies dp sizes by metrics.density, so dividing by
     * it and multiplying by the bucket ratio swaps one scale for the other. Example: densityDpi
     * 440 with density 2.75 gives 3.0 / 2.75, about 1.09, and densityDpi 320 gives 1. Other
     * densities, and any density when the BuildModelUtil OS check returns true, give exactly 1.
     */
    public static float getScaleRatio(Resources resources) {
        int density = resources.getDisplayMetrics().densityDpi;
        float ratio = resources.getDisplayMetrics().density;
        if (!BuildModelUtil.isFlymeOs()) {
            if (isXXhdpiDensity(density)) {
                ratio = 3.0f;
            } else if (isXhdpiDensity(density)) {
                ratio = 2.0f;
            } else if (isHdpiDensity(density)) {
                ratio = 1.5f;
            }
        }
        return ratio / resources.getDisplayMetrics().density;
    }
}

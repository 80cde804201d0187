package miui.mihome.app;

import android.util.TypedValue;

/**
 * Reads a dimension as a theme's values file writes it ("12dip", "1.5sp", "3px") into the packed
 * form of TypedValue.data for TYPE_DIMENSION.
 */
public class DimensionParser {
    private static final String[] UNITS = {"px", "dip", "dp", "sp", "pt", "in", "mm"};
    private static final int[] UNIT_CODES = {
        TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_DIP,
        TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PT, TypedValue.COMPLEX_UNIT_IN,
        TypedValue.COMPLEX_UNIT_MM
    };

    /**
     * Null when the text ends in no known unit; a number before the unit that does not parse
     * throws NumberFormatException.
     */
    public static Integer parseDimension(String text) {
        String value = text.trim();
        for (int i = 0; i < UNITS.length; i++) {
            if (value.endsWith(UNITS[i])) {
                float number = Float.parseFloat(value.substring(0, value.length() - UNITS[i].length()).trim());
                return TypedValue.createComplexDimension(number, UNIT_CODES[i]);
            }
        }
        return null;
    }
}

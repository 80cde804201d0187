package miui.mihome.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.TypedValue;

import org.junit.Test;

public class DimensionParserTest {
    @Test
    public void themeDimensionsKeepTheirNumberAndUnit() {
        int dip = DimensionParser.parseDimension(" 12dip ");
        assertEquals(12f, TypedValue.complexToFloat(dip), 0f);
        assertEquals(TypedValue.COMPLEX_UNIT_DIP, TypedValue.getUnitFromComplexDimension(dip));

        int sp = DimensionParser.parseDimension("1.5sp");
        assertEquals(1.5f, TypedValue.complexToFloat(sp), 0f);
        assertEquals(TypedValue.COMPLEX_UNIT_SP, TypedValue.getUnitFromComplexDimension(sp));

        int px = DimensionParser.parseDimension("3px");
        assertEquals(TypedValue.COMPLEX_UNIT_PX, TypedValue.getUnitFromComplexDimension(px));
    }

    @Test
    public void textWithoutAUnitIsNoDimension() {
        assertNull(DimensionParser.parseDimension("12"));
        assertNull(DimensionParser.parseDimension("bold"));
    }

    @Test(expected = NumberFormatException.class)
    public void aBadNumberBeforeTheUnitIsRefused() {
        DimensionParser.parseDimension("twelvedp");
    }
}

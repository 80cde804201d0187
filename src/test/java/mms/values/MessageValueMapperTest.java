package mms.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.xiaomi.mms.utils.DatabaseFilterUtils;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class MessageValueMapperTest {

    @Test
    public void filterValuesKeepsOnlyTheTableColumnsAndStoresBooleansAsNumbers() {
        ContentValues values = new ContentValues();
        values.put("body", "hi");
        values.put("read", true);
        values.put("mx_extension", "x");
        values.putNull("subject");

        ContentValues filtered = DatabaseFilterUtils.filterValues(null, values,
                new HashSet<String>(Arrays.asList("body", "read", "subject")));

        assertEquals(2, filtered.size());
        assertEquals("hi", filtered.getAsString("body"));
        assertEquals(Integer.valueOf(1), filtered.getAsInteger("read"));
        assertFalse(filtered.containsKey("mx_extension"));
        assertFalse(filtered.containsKey("subject"));
    }

    @Test
    public void anUnreadColumnSetKeepsEveryValue() {
        ContentValues values = new ContentValues();
        values.put("body", "hi");
        values.put("mx_extension", "x");

        ContentValues filtered = DatabaseFilterUtils.filterValues(null, values, new HashSet<String>());

        assertTrue(filtered.containsKey("body"));
        assertTrue(filtered.containsKey("mx_extension"));
    }
}

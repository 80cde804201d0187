package normerio.miui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RecorderNameUtilsTest {

    @Test
    public void nameOfARecordingGivesBackItsNumbersAndTime() {
        long before = System.currentTimeMillis() / 1000 * 1000;
        String name = RecorderNameUtils.generatCallRecordName(null,
                new ArrayList<String>(Arrays.asList("10086", "+8613800138000")), ".mp3");
        long after = System.currentTimeMillis();
        String path = "/sdcard/MIUI/sound_recorder/call_rec/" + name;

        assertTrue(name.endsWith(".mp3"));
        assertArrayEquals(new String[] {"10086", "+8613800138000"},
                RecorderNameUtils.getRecordPhoneNumbers(null, path));
        Long created = RecorderNameUtils.getCallRecordCreatedDate(null, path);
        assertNotNull(created);
        assertTrue(created >= before - 1000 && created <= after);
    }

    @Test
    public void otherFilesAreNoRecordings() {
        assertNull(RecorderNameUtils.getRecordPhoneNumbers(null, "/sdcard/notes.txt"));
        assertNull(RecorderNameUtils.getCallRecordCreatedDate(null, "/sdcard/notes.txt"));
        assertNull(RecorderNameUtils.getCallRecordCreatedDate(null, "/sdcard/10086_yesterday.mp3"));
        assertEquals(1, RecorderNameUtils.getRecordPhoneNumbers(null, "/sdcard/10086_yesterday.mp3").length);
    }
}

package ixtavex.com.android.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ixtavex.com.android.vcard.exception.VCardVersionException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The vCard reading that the transfer import (TransferUtils.importVCard) rests on. */
public class VCardParserTest {
    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The import tries 2.1 first and then 3.0 on the same stream, so the 2.1 parser must give it back whole. */
    @Test
    public void aThreeZeroCardFailsTheTwoOneParserAndIsThenReadWhole() throws Exception {
        InputStream in = stream("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane;;;\r\nFN:Jane Doe\r\n"
                + "TEL;TYPE=CELL,VOICE:+86 138 0000\r\n 0000\r\nEND:VCARD\r\n");
        List<VCardEntry> entries = new ArrayList<VCardEntry>();
        VCardEntryConstructor constructor = new VCardEntryConstructor(new VCardSourceDetector().getEstimatedType(), null);
        constructor.addEntryHandler(entries::add);
        VCardEntryCounter counter = new VCardEntryCounter();
        VCardParser v21 = new VCardParser_V21();
        v21.addInterpreter(constructor);
        v21.addInterpreter(counter);
        try {
            v21.parse(in);
            fail("a 3.0 card was read as 2.1");
        } catch (VCardVersionException expected) {
        }
        constructor.clear();
        VCardParser v30 = new VCardParser_V30();
        v30.addInterpreter(constructor);
        v30.addInterpreter(counter);
        v30.parse(in);

        assertEquals(1, counter.getCount());
        assertEquals(1, entries.size());
        VCardEntry entry = entries.get(0);
        assertEquals("Doe", entry.get("N").getValues().get(0));
        assertEquals("Jane", entry.get("N").getValues().get(1));
        assertEquals("+86 138 00000000", entry.get("TEL").getText());
        assertEquals("[CELL, VOICE]", entry.get("TEL").types.toString());
    }

    /** 2.1 values in quoted-printable may go on over a line ending in '='; a stray END is no card. */
    @Test
    public void twoOneQuotedPrintableValuesAreJoinedAndDecoded() throws Exception {
        List<VCardEntry> entries = new ArrayList<VCardEntry>();
        VCardEntryConstructor constructor = new VCardEntryConstructor(VCardSourceDetector.TYPE_DEFAULT, null);
        constructor.addEntryHandler(entries::add);
        VCardEntryCounter counter = new VCardEntryCounter();
        VCardParser parser = new VCardParser_V21();
        parser.addInterpreter(constructor);
        parser.addInterpreter(counter);
        parser.parse(stream("BEGIN:VCARD\nVERSION:2.1\nFN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=E5=BC=A0=\n=E4=B8=89\n"
                + "item1.EMAIL;HOME:a@b.c\nEND:VCARD\nBEGIN:VCARD\nVERSION:2.1\nN:Li;Si\nEND:VCARD\nEND:VCARD\n"));

        assertEquals(2, counter.getCount());
        assertEquals("\u5f20\u4e09", entries.get(0).get("FN").getText());
        assertEquals("a@b.c", entries.get(0).get("EMAIL").value);
        assertEquals("[HOME]", entries.get(0).get("EMAIL").types.toString());
        assertEquals("Si", entries.get(1).get("N").getValues().get(1));
    }
}

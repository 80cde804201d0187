package com.android.mms.wbxml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A service indication push arrives as WBXML; decoded, it gives the si document with its
 * indication, the link built from attribute tokens and inline text, and the message text.
 */
public class WbxmlDecoderTest {

    @Test
    public void decodesServiceIndication() throws Exception {
        ByteArrayOutputStream wbxml = new ByteArrayOutputStream();
        wbxml.write(new byte[]{0x02, 0x05, 0x6A, 0x00}); // version, SI public id, UTF-8, no string table
        wbxml.write(0x45); // <si> with content
        wbxml.write(0xC6); // <indication> with attributes and content
        wbxml.write(0x0C); // href="http://
        wbxml.write(0x03);
        wbxml.write("example".getBytes("UTF-8"));
        wbxml.write(0x00);
        wbxml.write(0x85); // .com/
        wbxml.write(0x11); // si-id=
        wbxml.write(0x03);
        wbxml.write("42".getBytes("UTF-8"));
        wbxml.write(0x00);
        wbxml.write(0x01); // end of attributes
        wbxml.write(0x03);
        wbxml.write("Hello".getBytes("UTF-8"));
        wbxml.write(0x00);
        wbxml.write(0x01); // </indication>
        wbxml.write(0x01); // </si>

        Document doc = new WbxmlDecoder(null).parse(new ByteArrayInputStream(wbxml.toByteArray()));

        Element si = doc.getDocumentElement();
        assertEquals("si", si.getTagName());
        Element indication = (Element) si.getElementsByTagName("indication").item(0);
        assertEquals("http://example.com/", indication.getAttribute("href"));
        assertEquals("42", indication.getAttribute("si-id"));
        assertEquals("Hello", indication.getTextContent());
    }

    /** A character that the push sends as an entity (here \u00e9, 233, in two bytes) reads as itself in the text. */
    @Test
    public void anEntityInTheTextGivesItsCharacter() throws Exception {
        ByteArrayOutputStream wbxml = new ByteArrayOutputStream();
        wbxml.write(new byte[]{0x02, 0x05, 0x6A, 0x00}); // version, SI public id, UTF-8, no string table
        wbxml.write(0x45); // <si> with content
        wbxml.write(0x46); // <indication> with content
        wbxml.write(0x03);
        wbxml.write("Caf".getBytes("UTF-8"));
        wbxml.write(0x00);
        wbxml.write(new byte[]{0x02, (byte) 0x81, 0x69}); // &#233;
        wbxml.write(0x01); // </indication>
        wbxml.write(0x01); // </si>

        Document doc = new WbxmlDecoder(null).parse(new ByteArrayInputStream(wbxml.toByteArray()));

        assertEquals("Caf\u00e9", doc.getDocumentElement().getTextContent());
    }

    /** A push whose public id stands in its string table past the first 128 bytes still reads as a service indication. */
    @Test
    public void aPublicIdFarIntoTheStringTableNamesTheDocument() throws Exception {
        byte[] table = ("                                                                "
                + "                                                                "
                + "-//WAPFORUM//DTD SI 1.0//EN\0").getBytes("UTF-8"); // the id at offset 128
        ByteArrayOutputStream wbxml = new ByteArrayOutputStream();
        wbxml.write(new byte[]{0x02, 0x00, (byte) 0x81, 0x00, 0x6A}); // version, public id at 128, UTF-8
        wbxml.write(new byte[]{(byte) 0x81, (byte) (table.length - 128)}); // string table length
        wbxml.write(table);
        wbxml.write(0x45); // <si> with content
        wbxml.write(0x06); // <indication/>
        wbxml.write(0x01); // </si>

        Document doc = new WbxmlDecoder(null).parse(new ByteArrayInputStream(wbxml.toByteArray()));

        assertEquals("si", doc.getDocumentElement().getTagName());
        assertEquals(1, doc.getElementsByTagName("indication").getLength());
    }
}

package miui.mihome.app.screenelement.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import miui.mihome.app.screenelement.ElementStyle;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttributeReaderTest {
    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void anElementsOwnValueWinsAndItsStylesFillTheRest() throws Exception {
        Document doc = parse("<Lockscreen>"
                + "<Style name='base' align='center' alignV='bottom'/>"
                + "<Style name='title' align='right'/>"
                + "<Text style='title' alignV='top'/>"
                + "</Lockscreen>");
        Element base = (Element) doc.getElementsByTagName("Style").item(0);
        Element titleNode = (Element) doc.getElementsByTagName("Style").item(1);
        ElementStyle title = new ElementStyle(titleNode, new ElementStyle(base, null));
        Element text = (Element) doc.getElementsByTagName("Text").item(0);

        assertEquals("top", AttributeReader.readAttribute(text, "alignV", title));
        assertEquals("right", AttributeReader.readAttribute(text, "align", title));
        assertEquals("", AttributeReader.readAttribute(text, "frameRate", title));
        assertEquals("", AttributeReader.readAttribute(text, "align", null));
    }
}

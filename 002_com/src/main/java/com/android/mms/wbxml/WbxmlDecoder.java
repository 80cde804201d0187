package com.android.mms.wbxml;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayDeque;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class WbxmlDecoder {

    private String encoding = null;
    private String publicId = "UNKNOWN";
    private String stringTable;
    private int stringTableOffset = -1;
    private DataInputStream input;
    private Document document;
    private TagTable tagTable;
    private byte childrenFlag = 0x40;
    private byte attributesFlag = (byte)0x80;
    Context mContext ;

    public WbxmlDecoder(Context context) {
        mContext = context;
    }

    public Document parse(InputStream inputStream) {
        this.input = new DataInputStream(inputStream);
        try {
            this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            if(!this.readHeader()) {
                return null;
            }

            this.parseDocument();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return this.document;
    }

    public boolean readHeader() throws IOException {
        boolean isValid = false;
        byte version = this.input.readByte();
        this.readPublicIdRef();
        byte charsetCode = this.input.readByte();
        PropertyTable charsetTable = ResourceLoader.load(mContext, "jwap_port/charsets");
        this.encoding = charsetTable.lookup(charsetCode);
        int stringTableLength = this.readMultiByteInt();
        if (stringTableLength >= 0) {
            byte[] buffer = new byte[stringTableLength];
            int bytesRead = this.input.read(buffer, 0, stringTableLength);
            if (bytesRead >= stringTableLength) {
                try {
                    this.stringTable = new String(buffer, this.encoding);
                } catch (UnsupportedEncodingException e) {
                    return isValid;
                }

                if (this.stringTableOffset != -1) {
                    this.readPublicIdFromTable();
                }

                String resourceLocation = PublicIdRegistry.getInstance().getResourceLocation(this.publicId);
                this.tagTable = new TagTable(resourceLocation, mContext);
                isValid = true;
            }
        }

        return isValid;
    }

    private void readPublicIdFromTable() {
        int start = this.stringTableOffset;
        char[] b = new char[]{'\u0000'};
        String tag = new String(b);
        String sb = this.stringTable.toString();
        int end = sb.indexOf(tag, start);
        if (end == -1) {
            this.publicId = this.stringTable.substring(this.stringTableOffset);
        } else {
            this.publicId = this.stringTable.substring(this.stringTableOffset, end);
        }

    }

    private void readPublicIdRef() throws IOException {
        byte identifier = this.input.readByte();
        if (identifier == 0) {
            this.stringTableOffset = this.readMultiByteInt();
        } else {
            StringBuffer idBuffer = new StringBuffer();

            while((identifier & 128) == 128) {
                String binID = Integer.toBinaryString(identifier & 127);
                if (binID.length() < 7) {
                    int fillup = 7 - binID.length();

                    for(int i = 0; i < fillup; ++i) {
                        idBuffer.append('0');
                    }
                }

                idBuffer.append(binID);
                identifier = this.input.readByte();
            }

            String binID = Integer.toBinaryString(identifier & 127);
            if (binID.length() < 7) {
                int fillup = 7 - binID.length();

                for(int i = 0; i < fillup; ++i) {
                    idBuffer.append('0');
                }
            }

            idBuffer.append(binID);
            int id = Integer.valueOf(idBuffer.toString(), 2).intValue();
            this.publicId = PublicIdRegistry.getInstance().getPublicId(id);
        }

    }

    private void parseDocument() throws IOException {
        this.buildDocument();
    }

    private void buildDocument() throws IOException {
        byte element = this.input.readByte();
        byte token = this.tokenOf(element);
        String doctypeName = this.tagTable.getTagName(token);

        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            String systemId = PublicIdRegistry.getInstance().getSystemId(this.publicId);
            DocumentType doctype = db.getDOMImplementation().createDocumentType(doctypeName, this.publicId, systemId);
            this.document = db.getDOMImplementation().createDocument("", doctypeName, doctype);
            if (this.hasAttributes(element)) {
                this.parseAttributes(this.document.getDocumentElement());
            }

            if (this.hasContent(element)) {
                this.parseChildren(this.document.getDocumentElement());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }

    }

    private void parseChildren(Element parent) throws IOException {
        ArrayDeque<Element> open = new ArrayDeque<Element>();
        Element current = parent;
        byte element = this.input.readByte();

        while(true) {
            if (element == 1) {
                if (open.isEmpty()) {
                    break;
                }
                current = open.pop();
                element = this.input.readByte();
                continue;
            }

            byte cToken = this.tokenOf(element);
            if (this.isStrI(element)) {
                this.appendInlineText(current);
            } else if (this.isEntity(cToken)) {
                this.appendEntity(current);
            } else if (element == -61) {
                this.appendOpaque(current);
            } else if (this.isStrT(element)) {
                int elemIndex = this.readMultiByteInt();
                this.appendTableText(current, elemIndex);
            } else if (cToken == 0) {
                byte aToken = this.input.readByte();
                TagTable.extensionOf(aToken);
            } else {
                String elemName = this.tagTable.getTagName(cToken);
                Element newElem = this.document.createElement(elemName);
                current.appendChild(newElem);
                if (this.hasAttributes(element)) {
                    this.parseAttributes(newElem);
                }

                if (this.hasContent(element)) {
                    open.push(current);
                    current = newElem;
                    element = this.input.readByte();
                    continue;
                }
            }

            element = this.input.readByte();
        }

    }

    private void appendTableText(Element field, int offset) {
        char[] b = new char[]{'\u0000'};
        String tag = new String(b);
        int start = offset;
        int end = this.stringTable.indexOf(tag, offset);
        String content = this.stringTable.substring(start, end);
        Text text = this.document.createTextNode(content);
        field.appendChild(text);
    }

    private boolean hasAttributes(byte element) {
        return (this.attributesFlag & element) == this.attributesFlag;
    }

    private boolean hasContent(byte element) {
        return (this.childrenFlag & element) == this.childrenFlag;
    }

    private void parseAttributes(Element parent) throws IOException {
        byte token = this.input.readByte();
        String attrName = "";

        while(token != 1) {
            if (this.isStrI(token)) {
                this.appendAttributeInlineText(parent, attrName);
            } else if (this.isEntity(token)) {
                this.appendAttributeCharRef(parent, attrName);
            } else if (this.isStrT(token)) {
                int ext = this.readMultiByteInt();
                this.appendAttributeTableText(parent, attrName, ext);
            } else if (this.isAttrStart(token)) {
                attrName = this.addAttributeStart(parent, token);
            } else if (this.isAttrValue(token)) {
                this.appendAttributeValue(parent, attrName, token);
            }

            token = this.input.readByte();
        }

    }

    private String addAttributeStart(Element elem, byte code) {
        String[] parts = this.tagTable.getAttributeStart(code);
        String name = parts[0].toString();
        String value = "";
        if (parts[1] != null) {
            value = parts[1].trim();
        }

        Attr attr = this.document.createAttribute(name);
        attr.setValue(value);
        elem.setAttributeNode(attr);
        return name;
    }

    private void appendAttributeValue(Element field, String attrName, byte code) {
        String oldValue = field.getAttribute(attrName);
        String attrValue = this.tagTable.getAttributeValue(code);
        field.setAttribute(attrName, oldValue + attrValue);
    }

    private void appendAttributeTableText(Element field, String attrName, int offset) {
        String attrValueBegin = field.getAttribute(attrName);
        int start = offset;
        char[] b = new char[]{'\u0000'};
        String tag = new String(b);
        int end = this.stringTable.indexOf(tag, offset);
        String textvalue = this.stringTable.substring(start, end);
        String totalValue = attrValueBegin + textvalue;
        field.setAttribute(attrName, totalValue);
    }

    private void appendAttributeInlineText(Element field, String attrName) throws IOException {
        byte elemData = this.input.readByte();
        ByteArrayOutputStream b = new ByteArrayOutputStream(1024);

        while(elemData != 0) {
            b.write(elemData);
            elemData = this.input.readByte();
        }

        String attrValue = b.toString(this.encoding);
        //检验
        String nullValue = "null";
        String attrValueBegin = field.getAttribute(attrName);
        if(attrValueBegin.equals(nullValue)) {
            StringBuffer totalValue = new StringBuffer("").append(attrValue);
            field.setAttribute(attrName, totalValue.toString());
        } else {
            StringBuffer totalValue = new StringBuffer(attrValueBegin).append(attrValue);
            field.setAttribute(attrName, totalValue.toString());
        }
    }

    private void appendAttributeCharRef(Element parent, String attrName) throws IOException {
        byte cData = 0;
        String attrValue = parent.getAttribute(attrName);
        StringBuffer dataBuffer = new StringBuffer();
        //检验
        String nullValue = "null";
        if(attrValue.equals(nullValue)) {
            attrValue = "";
        }
        for(cData = this.input.readByte(); (cData & 128) == 128; cData = this.input.readByte()) {
            String data = Integer.toString((cData & 127) | 128, 2).substring(1);
            dataBuffer.append(data);
        }
        String cd = Integer.toString(cData, 2);

        while(cd.length() < 7) {
            cd = "0" + cd;
        }

        dataBuffer.append(cd);
        int entVal = Integer.parseInt(dataBuffer.toString(), 2);
        attrValue = attrValue + "&#" + entVal + ";";
        parent.setAttribute(attrName, attrValue);
    }

    private void appendInlineText(Element field) throws IOException {
        byte elemData = this.input.readByte();
        ByteArrayOutputStream b = new ByteArrayOutputStream(1024);

        while(elemData != 0) {
            b.write(elemData);
            elemData = this.input.readByte();
        }

        String textvalue = b.toString(this.encoding);
        Text text = this.document.createTextNode(textvalue);
        field.appendChild(text);
    }

    private boolean isEntity(byte token) {
        return token == 2;
    }

    private boolean isStrT(byte token) {
        return token == -125;
    }

    private void appendEntity(Element field) throws IOException {
        StringBuffer dataBuffer = new StringBuffer();

        byte cData;
        for(cData = this.input.readByte(); (cData & 128) == 128; cData = this.input.readByte()) {
            String data = Integer.toString((cData & 127) | 128, 2).substring(1);
            dataBuffer.append(data);
        }

        String cd = Integer.toString(cData, 2);

        while(cd.length() < 7) {
            cd = "0" + cd;
        }

        dataBuffer.append(cd);
        int entVal = Integer.parseInt(dataBuffer.toString(), 2);
        String val = new String(Character.toChars(entVal));
        Text text = this.document.createTextNode(val);
        field.appendChild(text);
    }

    private void appendOpaque(Element field) throws IOException {
        int length = this.readMultiByteInt();
        byte[] data = new byte[length];

        int j;
        for(j = 0; j < length; ++j) {
            data[j] = this.input.readByte();
        }

        String value = new String(data, this.encoding);
        Text text = this.document.createTextNode("");
        field.appendChild(text);
    }

    private int readMultiByteInt() throws IOException {
        int value = 0;
        byte b;
        do {
            b = this.input.readByte();
            value = (value << 7) | (b & 127);
        } while ((b & 128) == 128);
        return value;
    }

    private boolean isStrI(byte token) {
        return token == 3;
    }

    private boolean isAttrStart(byte token) {
        return token >= 0;
    }

    private boolean isAttrValue(byte token) {
        return token < 0;
    }

    private byte tokenOf(byte element) {
        return (byte)(element & 63);
    }
}

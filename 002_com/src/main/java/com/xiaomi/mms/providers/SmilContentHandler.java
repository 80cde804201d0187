/*
 * SAX handler that fills its fields, while a SMIL document is parsed, with a text src, an image
 * src and a numeric mediaType taken from the elements after the first par element.
 */
package com.xiaomi.mms.providers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class SmilContentHandler extends DefaultHandler {
    final MakeMmsPreviewService service;
    String textSrc;
    int mediaType;
    int parDepth;
    String imgSrc;

    SmilContentHandler(MakeMmsPreviewService service) {
        super();
        this.service = service;
        parDepth = 0;
        textSrc = null;
        // mediaType starts at 1 and stays 1 when no img, video or audio element comes after the
        // first par and no second par is seen.
        mediaType = 1;
        imgSrc = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, final Attributes attributes) {
        // parDepth only rises, since no endElement is defined, so it counts the par elements seen
        // so far. Media after the first par is recorded, and reaching a second par sets mediaType
        // to 6 over whatever was found. Example: par, img, par gives mediaType 2 and then 6, with
        // imgSrc kept.
        if (qName.equalsIgnoreCase("par")) {
            parDepth++;
            if (parDepth == 2) {
                mediaType = 6;
            }
        } else if (parDepth == 1) {
            // Within the first par a later media element overrides an earlier one: img then audio
            // leaves mediaType 3 but keeps imgSrc. A text element sets only textSrc.
            if (qName.equalsIgnoreCase("text")) {
                textSrc = attributes.getValue("src");
            } else if (qName.equalsIgnoreCase("img")) {
                mediaType = 2;
                imgSrc = attributes.getValue("src");
            } else if (qName.equalsIgnoreCase("video")) {
                mediaType = 4;
            } else if (qName.equalsIgnoreCase("audio")) {
                mediaType = 3;
            }
        }
    }
}

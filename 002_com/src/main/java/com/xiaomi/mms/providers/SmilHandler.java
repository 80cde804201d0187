/*
 * SAX handler that reads a SMIL document and records the text source, the image source and a
 * numeric media type taken from the first par element, while a second par switches the type to 6.
 */
package com.xiaomi.mms.providers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class SmilHandler extends DefaultHandler {

    final MakeMmsPreviewService previewService;

    int parCount = 0;
    String textSrc = null;
    /**
     * Stays 1 when the first par holds no img, video or audio element.
     */
    int mediaType = 1;
    String imageSrc = null;

    SmilHandler(MakeMmsPreviewService previewService){
        this.previewService = previewService;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        if (qName.equalsIgnoreCase("par")) {
            parCount++;

            // Only the second par sets 6; later pars leave it unchanged.
            if (parCount == 2) {
                mediaType = 6;
            }
        } else if (parCount == 1) {
            // 只解析第一个par中的元素
            if (qName.equalsIgnoreCase("text")) {
                textSrc = attributes.getValue("src");
            } else if (qName.equalsIgnoreCase("img")) {
                // A later video or audio in the same par overwrites this type, but imageSrc keeps
                // its value.
                mediaType = 2;
                imageSrc = attributes.getValue("src");
            }else if (qName.equalsIgnoreCase("video")) {
                mediaType = 4;
            }
            else if (qName.equalsIgnoreCase("audio")) {
                mediaType = 3;
            }

        }

    }
}

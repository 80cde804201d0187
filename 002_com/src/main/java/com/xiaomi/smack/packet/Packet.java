package com.xiaomi.smack.packet;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One stanza of the push stream: its element name, its attributes and its text. Clients get it
 * as a Bundle (element name under "ext_ele_name", each attribute under its own name, the text
 * under "ext_text").
 */
public class Packet {
    private final String element;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private String text;

    public Packet(String element) {
        this.element = element;
    }

    public String getElement() {
        return element;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("ext_ele_name", element);
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        bundle.putString("ext_text", text);
        return bundle;
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder("<").append(element);
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(TextUtils.htmlEncode(e.getValue())).append('"');
        }
        if (text == null) {
            return sb.append("/>").toString();
        }
        return sb.append('>').append(TextUtils.htmlEncode(text)).append("</").append(element).append('>').toString();
    }
}

package com.xiaomi.smack.packet;

import android.os.Bundle;
import android.text.TextUtils;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One stanza of the push stream: its element name, its attributes, its text and its child
 * elements (extensions, {@link g}). Clients get it as a Bundle (element name under
 * "ext_ele_name", each attribute under its own name, the text under "ext_text", the children as
 * Bundles under "ext_children").
 */
public class Packet {
    private final String element;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private String text;
    private final List<g> children = new ArrayList<g>();

    public Packet(String element) {
        this.element = element;
    }

    /** The packet that {@link #toBundle()} gave. */
    public Packet(Bundle bundle) {
        this(bundle.getString("ext_ele_name"));
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !"ext_ele_name".equals(key) && !"ext_text".equals(key)) {
                attributes.put(key, (String) value);
            }
        }
        text = bundle.getString("ext_text");
        Parcelable[] kids = bundle.getParcelableArray("ext_children");
        if (kids != null) {
            for (Parcelable kid : kids) {
                children.add(new g((Bundle) kid));
            }
        }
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

    public List<g> getChildren() {
        return children;
    }

    public void addChild(g child) {
        children.add(child);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("ext_ele_name", element);
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        bundle.putString("ext_text", text);
        if (!children.isEmpty()) {
            Bundle[] kids = new Bundle[children.size()];
            for (int i = 0; i < kids.length; i++) {
                kids[i] = children.get(i).toBundle();
            }
            bundle.putParcelableArray("ext_children", kids);
        }
        return bundle;
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder("<").append(element);
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(TextUtils.htmlEncode(e.getValue())).append('"');
        }
        if (text == null && children.isEmpty()) {
            return sb.append("/>").toString();
        }
        sb.append('>');
        for (g child : children) {
            sb.append(child.toXML());
        }
        if (text != null) {
            sb.append(TextUtils.htmlEncode(text));
        }
        return sb.append("</").append(element).append('>').toString();
    }
}

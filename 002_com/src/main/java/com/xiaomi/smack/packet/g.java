package com.xiaomi.smack.packet;

import android.os.Bundle;

import java.util.List;

/**
 * A child element of a packet (a packet extension): its name, namespace (the "xmlns" attribute),
 * attributes, text and own child elements.
 */
public class g extends Packet {

    public g(String name, String namespace, String[] attrNames, String[] attrValues) {
        super(name);
        setAttribute("xmlns", namespace);
        for (int i = 0; i < attrNames.length; i++) {
            setAttribute(attrNames[i], attrValues[i]);
        }
    }

    g(Bundle bundle) {
        super(bundle);
    }

    /** The value of an attribute. */
    public String lZ(String name) {
        return getAttribute(name);
    }

    /** The child elements. */
    public List<g> alE() {
        return getChildren();
    }

    /** Adds a child element. */
    public void c(g child) {
        addChild(child);
    }
}

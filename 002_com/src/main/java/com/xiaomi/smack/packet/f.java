package com.xiaomi.smack.packet;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An iq stanza (request or answer): id, type ({@link h}), to, from, the push channel ("chid")
 * and child elements ({@link g}); an answer of type "error" carries an "error" child ({@link b}).
 */
public class f extends Packet {
    private static final AtomicLong sNextId = new AtomicLong();

    public f() {
        super("iq");
        setAttribute("id", "iq" + sNextId.incrementAndGet());
    }

    public f(Bundle bundle) {
        super(bundle);
    }

    /** The answer to a request: same id and channel, to and from swapped, type "result". */
    public static f b(f request) {
        f result = new f();
        result.setAttribute("id", request.getAttribute("id"));
        result.setAttribute("type", "result");
        result.setAttribute("to", request.getAttribute("from"));
        result.setAttribute("from", request.getAttribute("to"));
        result.setAttribute("chid", request.getAttribute("chid"));
        return result;
    }

    /** The first child element with this name and namespace, or null. */
    public g ax(String name, String namespace) {
        for (g child : getChildren()) {
            if (name.equals(child.getElement()) && (namespace == null || namespace.equals(child.getAttribute("xmlns")))) {
                return child;
            }
        }
        return null;
    }

    /** The error of an error answer, or null. */
    public b Jg() {
        g error = ax("error", null);
        return error == null ? null : new b(error);
    }

    /** Sets the push channel id. */
    public void gn(String channelId) {
        setAttribute("chid", channelId);
    }

    public void go(String to) {
        setAttribute("to", to);
    }

    public void gq(String from) {
        setAttribute("from", from);
    }

    public void a(h type) {
        setAttribute("type", type.toString());
    }

    public void a(g extension) {
        addChild(extension);
    }

    public String yu() {
        return toXML();
    }
}

package com.xiaomi.smack.packet;

/** A presence stanza; its type says whether the device is reachable. */
public class Presence extends Packet {
    public enum Type {available, unavailable}

    public Presence(Type type) {
        super("presence");
        setAttribute("type", type.name());
    }
}

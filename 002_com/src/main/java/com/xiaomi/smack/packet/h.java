package com.xiaomi.smack.packet;

/** The type of an iq stanza; dcM is a request that sets something ("set"). */
public class h {
    public static final h dcM = new h("set");

    private final String value;

    private h(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

package com.xiaomi.smack.packet;

import android.os.Bundle;

/** A message stanza as a push client gets it (the Bundle of {@link Packet#toBundle()}). */
public class a_2 extends Packet {

    public a_2(Bundle bundle) {
        super(bundle);
    }

    public String yu() {
        return toXML();
    }
}

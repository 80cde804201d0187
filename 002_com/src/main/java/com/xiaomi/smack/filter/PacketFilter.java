package com.xiaomi.smack.filter;

import com.xiaomi.smack.packet.Packet;

/** Picks the packets that a listener is given. */
public interface PacketFilter {
    boolean accept(Packet packet);
}

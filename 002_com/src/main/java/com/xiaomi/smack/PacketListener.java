package com.xiaomi.smack;

import com.xiaomi.smack.packet.Packet;

/** Receives the packets of a connection that its filter accepts. */
public interface PacketListener {
    void processPacket(Packet packet);
}

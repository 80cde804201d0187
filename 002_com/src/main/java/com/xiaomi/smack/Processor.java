package com.xiaomi.smack;

import com.kenai.jbosh.BOSHClientResponseListener;
import com.kenai.jbosh.BOSHMessageEvent;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.Presence;
import com.xiaomi.smack.packet.g;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Reads the packets of a connection: each BOSH response body is queued as it arrives, and
 * runLoop (on its own ProcessorThread) splits the bodies into packets and hands them to the
 * connection, until the connection is done.
 */
class Processor implements BOSHClientResponseListener {
    private final XmppBoshConnection connection;
    private final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<String>();

    Processor(XmppBoshConnection connection) {
        this.connection = connection;
    }

    public void responseReceived(BOSHMessageEvent event) {
        if (event.getBody() != null) {
            bodies.offer(event.getBody().toXML());
        }
    }

    void runLoop() {
        try {
            while (!connection.done) {
                for (Packet packet : parse(bodies.take())) {
                    connection.processPacket(packet);
                }
            }
        } catch (InterruptedException e) {
            // the connection was closed
        }
    }

    /** The stanzas (child elements) of one body; a body that does not parse gives none. */
    static List<Packet> parse(String bodyXml) {
        List<Packet> packets = new ArrayList<Packet>();
        try {
            Element body = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(bodyXml))).getDocumentElement();
            for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                String name = n.getNodeName();
                Packet packet = "presence".equals(name) ? new Presence(Presence.Type.available) : new Packet(name);
                fill(packet, n);
                packets.add(packet);
            }
        } catch (Exception e) {
            com.xiaomi.common.utils.log.DebugLog.d(e);
        }
        return packets;
    }

    /** Copies an element's attributes, child elements and own text into a packet. */
    private static void fill(Packet packet, Node n) {
        NamedNodeMap attrs = n.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            packet.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                g child = new g(c.getNodeName(), null, new String[0], new String[0]);
                fill(child, c);
                packet.addChild(child);
            } else if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(c.getNodeValue());
            }
        }
        boolean blank = packet.getChildren().isEmpty() ? text.length() == 0 : text.toString().trim().length() == 0;
        packet.setText(blank ? null : text.toString());
    }
}

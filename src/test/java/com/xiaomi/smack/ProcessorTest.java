package com.xiaomi.smack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.Presence;
import com.xiaomi.smack.packet.f;

import java.util.List;

import org.junit.Test;

/** How the push connection splits a BOSH response body into the packets its listeners get. */
public class ProcessorTest {
    @Test
    public void splitsBodyIntoStanzasWithAttributesAndText() {
        List<Packet> packets = Processor.parse("<body xmlns='http://jabber.org/protocol/httpbind'>"
                + "<message to='1@xiaomi.com' id='m1'>hi &amp; bye</message>\n"
                + "<presence type='unavailable'/><iq type='result' id='q'/></body>");
        assertEquals(3, packets.size());
        assertEquals("message", packets.get(0).getElement());
        assertEquals("1@xiaomi.com", packets.get(0).getAttribute("to"));
        assertEquals("hi & bye", packets.get(0).getText());
        assertTrue(packets.get(1) instanceof Presence);
        assertEquals("unavailable", packets.get(1).getAttribute("type"));
        assertEquals("iq", packets.get(2).getElement());
        assertNull(packets.get(2).getText());
    }

    @Test
    public void childElementsReachTheClientThroughItsBundle() {
        List<Packet> packets = Processor.parse("<body xmlns='http://jabber.org/protocol/httpbind'>"
                + "<iq id='q1' chid='2'>\n <cmd xmlns='xm:pns' name='micloud.find.cmd' type='lock'>{&quot;pwd&quot;:1}</cmd>\n</iq>"
                + "<iq id='q2' type='error'><error type='cancel'><item-not-found/></error></iq></body>");
        f iq = new f(packets.get(0).toBundle());
        assertEquals("q1", iq.getAttribute("id"));
        assertNull(iq.getText());
        assertNull(iq.Jg());
        assertNull(iq.ax("cmd", "other:ns"));
        assertEquals("lock", iq.ax("cmd", "xm:pns").lZ("type"));
        assertEquals("{\"pwd\":1}", iq.ax("cmd", "xm:pns").getText());
        assertEquals("item-not-found", new f(packets.get(1).toBundle()).Jg().getReason());
    }

    @Test
    public void emptyBodyGivesNoPackets() {
        assertEquals(0, Processor.parse("<body xmlns='http://jabber.org/protocol/httpbind'/>").size());
    }
}

package com.miui.selterix.host;

import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * A stand-in of the other phone's phone book server (PBAP, in OBEX) at the far end of an RFCOMM
 * socket to its service (HostBluetoothDevice): it answers each request once it is written whole:
 * connect (with its connection id), the phone book's size, its vCard listing, each vCard, the whole
 * phone book, disconnect. It serves the contacts of the vCard file that -Dhost.phonebook names
 * (src/test/phone/phonebook.vcf by default), read at connect. Other sockets as Robolectric's, with
 * nobody at the far end.
 */
@Implements(BluetoothSocket.class)
public class HostBluetoothSocket extends ShadowBluetoothSocket {
    private static final Pattern CARD = Pattern.compile("BEGIN:VCARD.*?END:VCARD\\r?\\n?", Pattern.DOTALL);
    private static final Pattern NAME = Pattern.compile("^N(?:;[^:\\r\\n]*)?:(.*?)\\r?$", Pattern.MULTILINE);
    /** The most body bytes a reply carries; a longer body goes on in the replies to the next GETs. */
    private static final int BODY_MAX = 0x8000;

    private boolean server;
    private final List<String> cards = new ArrayList<>();
    private final ByteArrayOutputStream request = new ByteArrayOutputStream();
    private byte[] reply = new byte[0];
    private int read;
    /** The rest of a GET's body, still to send. */
    private byte[] pending;

    private final InputStream replies = new InputStream() {
        @Override
        public int read() {
            return read < reply.length ? reply[read++] & 0xff : -1;
        }
    };

    private final OutputStream requests = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            request.write(b);
            byte[] packet = request.toByteArray();
            if (packet.length >= 3 && packet.length == (((packet[1] & 0xff) << 8) | (packet[2] & 0xff))) {
                request.reset();
                reply = answer(packet);
                read = 0;
            }
        }
    };

    void servePhoneBook() {
        server = true;
    }

    @Implementation
    @Override
    protected InputStream getInputStream() {
        return server ? replies : super.getInputStream();
    }

    @Implementation
    @Override
    protected OutputStream getOutputStream() {
        return server ? requests : super.getOutputStream();
    }

    private byte[] answer(byte[] packet) throws IOException {
        switch (packet[0] & 0xff) {
            case 0x80: // connect: version 1.0, no flags, packets up to 0xfffe bytes, its connection id
                cards.clear();
                Matcher card = CARD.matcher(new String(Files.readAllBytes(Paths.get(
                        System.getProperty("host.phonebook", "src/test/phone/phonebook.vcf"))), StandardCharsets.UTF_8));
                while (card.find()) {
                    cards.add(card.group());
                }
                return packet(0xa0, new byte[] {0x10, 0, (byte) 0xff, (byte) 0xfe, (byte) 0xcb, 0, 0, 0, 1});
            case 0x81: // disconnect
                return packet(0xa0, new byte[0]);
            case 0x83: // get, and each go-on of one
                return get(packet);
            default:
                return packet(0xd1, new byte[0]); // not implemented
        }
    }

    private byte[] get(byte[] packet) throws IOException {
        String name = "";
        String type = "";
        byte[] params = new byte[0];
        for (int i = 3; i < packet.length; ) {
            int id = packet[i] & 0xff;
            int length = (id & 0xc0) == 0xc0 ? 5 : (id & 0xc0) == 0x80 ? 2 : ((packet[i + 1] & 0xff) << 8) | (packet[i + 2] & 0xff);
            if (id == 0x01) {
                name = new String(packet, i + 3, length - 3, StandardCharsets.UTF_16BE).replace("\0", "");
            } else if (id == 0x42) {
                type = new String(packet, i + 3, length - 3, StandardCharsets.US_ASCII).replace("\0", "");
            } else if (id == 0x4c) {
                params = Arrays.copyOfRange(packet, i + 3, i + length);
            }
            i += length;
        }
        ByteArrayOutputStream headers = new ByteArrayOutputStream();
        if (pending == null) {
            if ("x-bt/phonebook".equals(type) && "telecom/pb.vcf".equals(name)) {
                if (params.length >= 4 && params[0] == 0x04 && params[2] == 0 && params[3] == 0) { // no cards: only the size
                    headers.write(new byte[] {0x4c, 0, 7, 0x08, 2, (byte) (cards.size() >> 8), (byte) cards.size()});
                    return packet(0xa0, headers.toByteArray());
                }
                pending = String.join("", cards).getBytes(StandardCharsets.UTF_8);
            } else if ("x-bt/vcard-listing".equals(type) && "telecom/pb".equals(name)) {
                StringBuilder listing = new StringBuilder("<?xml version=\"1.0\"?>\r\n<!DOCTYPE vcard-listing SYSTEM \"vcard-listing.dtd\">\r\n<vCard-listing version=\"1.0\">\r\n");
                for (int handle = 1; handle <= cards.size(); handle++) {
                    Matcher n = NAME.matcher(cards.get(handle - 1));
                    listing.append("<card handle=\"").append(handle).append(".vcf\" name=\"").append(n.find() ? n.group(1) : "").append("\"/>\r\n");
                }
                pending = listing.append("</vCard-listing>\r\n").toString().getBytes(StandardCharsets.UTF_8);
            } else if ("x-bt/vcard".equals(type) && name.matches("[1-9]\\d{0,5}\\.vcf") && Integer.parseInt(name.replace(".vcf", "")) <= cards.size()) {
                pending = cards.get(Integer.parseInt(name.replace(".vcf", "")) - 1).getBytes(StandardCharsets.UTF_8);
            } else {
                return packet(0xc4, new byte[0]); // not found
            }
        }
        int size = Math.min(pending.length, BODY_MAX);
        boolean last = size == pending.length;
        headers.write(last ? 0x49 : 0x48);
        headers.write((size + 3) >> 8);
        headers.write(size + 3);
        headers.write(pending, 0, size);
        pending = last ? null : Arrays.copyOfRange(pending, size, pending.length);
        return packet(last ? 0xa0 : 0x90, headers.toByteArray());
    }

    private static byte[] packet(int code, byte[] rest) {
        byte[] packet = new byte[3 + rest.length];
        packet[0] = (byte) code;
        packet[1] = (byte) (packet.length >> 8);
        packet[2] = (byte) packet.length;
        System.arraycopy(rest, 0, packet, 3, rest.length);
        return packet;
    }
}

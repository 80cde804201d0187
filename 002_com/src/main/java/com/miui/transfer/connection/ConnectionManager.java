package com.miui.transfer.connection;

import android.accounts.Account;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.miui.transfer.device.DeviceInfo;
import com.miui.transfer.util.TransferUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one connection to the other phone: the phone book access profile (PBAP) over an RFCOMM
 * socket, spoken in OBEX. The device's address is the DeviceInfo's image path, as the device list
 * fills it. Every call runs on a worker thread; a failure closes the connection.
 */
public class ConnectionManager {
    private static final String TAG = "ConnectionManager";
    private static final UUID PBAP_SERVER = UUID.fromString("0000112f-0000-1000-8000-00805f9b34fb");
    /** The OBEX target of the PBAP service. */
    private static final byte[] PBAP_TARGET = {0x79, 0x61, 0x35, (byte) 0xf0, (byte) 0xf0, (byte) 0xc5,
            0x11, (byte) 0xd8, 0x09, 0x66, 0x08, 0x00, 0x20, 0x0c, (byte) 0x9a, 0x66};
    private static final Pattern CARD = Pattern.compile("<card handle=\"(\\d+\\.vcf)\" name=\"([^\"]*)\"/>",
            Pattern.CASE_INSENSITIVE);

    private static BluetoothSocket socket;
    private static DataInputStream in;
    private static OutputStream out;
    private static byte[] connectionId;

    /** Opens the PBAP session with the device; afterwards getContactCount tells whether it worked. */
    public static synchronized void connect(DeviceInfo device) {
        closeConnection();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            adapter.cancelDiscovery();
            socket = adapter.getRemoteDevice(device.getImagePath()).createRfcommSocketToServiceRecord(PBAP_SERVER);
            socket.connect();
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(new byte[]{0x10, 0x00, (byte) 0xff, (byte) 0xfe});
            header(body, 0x46, PBAP_TARGET);
            byte[] reply = request(0x80, body.toByteArray());
            if ((reply[0] & 0xff) != 0xa0) {
                throw new IOException("connect refused: " + Integer.toHexString(reply[0] & 0xff));
            }
            connectionId = findHeader(reply, 7, 0xcb);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            Log.w(TAG, "cannot connect to " + device.getDeviceName(), e);
            closeConnection();
        }
    }

    /** How many contacts the other phone holds, or -1 without a connection or on a failure. */
    public static synchronized int getContactCount(Context context) {
        if (socket == null) {
            return -1;
        }
        try {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] params = get("telecom/pb.vcf", "x-bt/phonebook", new byte[]{0x04, 0x02, 0x00, 0x00}, reply);
            for (int i = 0; params != null && i + 3 < params.length; i += 2 + (params[i + 1] & 0xff)) {
                if (params[i] == 0x08) {
                    return ((params[i + 2] & 0xff) << 8) | (params[i + 3] & 0xff);
                }
            }
            return -1;
        } catch (IOException e) {
            Log.w(TAG, "cannot read the phone book size", e);
            closeConnection();
            return -1;
        }
    }

    /** Imports the contacts one by one into the account; returns how many, or -1 on a failure. */
    public static int importContacts(Context context, Account account, ImportProgressListener listener) {
        try {
            ByteArrayOutputStream listing = new ByteArrayOutputStream();
            synchronized (ConnectionManager.class) {
                get("telecom/pb", "x-bt/vcard-listing", null, listing);
            }
            String cards = readAll(TransferUtils.extractVCardStream(new ByteArrayInputStream(listing.toByteArray())));
            Matcher total = CARD.matcher(cards);
            int count = 0;
            while (total.find()) {
                count++;
            }
            listener.onTotalChanged(count);
            Matcher card = CARD.matcher(cards);
            int imported = 0;
            for (int progress = 1; card.find(); progress++) {
                ByteArrayOutputStream vcard = new ByteArrayOutputStream();
                synchronized (ConnectionManager.class) {
                    get(card.group(1), "x-bt/vcard", null, vcard);
                }
                if (TransferUtils.importVCard(context, account,
                        TransferUtils.normalizeVCardStream(new ByteArrayInputStream(vcard.toByteArray()))) > 0) {
                    imported++;
                }
                // The listing names a card by its N field (family;given;middle;prefix;suffix).
                String[] n = (card.group(2) + ";;;;").split(";", -1);
                listener.onContactProgress((n[3] + " " + n[1] + " " + n[2] + " " + n[0] + " " + n[4]).trim().replaceAll(" +", " "), progress);
            }
            return imported;
        } catch (IOException e) {
            Log.w(TAG, "import failed", e);
            closeConnection();
            return -1;
        }
    }

    /** Imports the whole phone book at once into the account; returns how many, or -1 on a failure. */
    public static int importContacts(Context context, Account account, ImportStatusListener listener) {
        listener.showIndeterminateProgress();
        try {
            ByteArrayOutputStream book = new ByteArrayOutputStream();
            synchronized (ConnectionManager.class) {
                get("telecom/pb.vcf", "x-bt/phonebook", null, book);
            }
            return TransferUtils.importVCard(context, account,
                    TransferUtils.normalizeVCardStream(new ByteArrayInputStream(book.toByteArray())));
        } catch (IOException e) {
            Log.w(TAG, "import failed", e);
            closeConnection();
            return -1;
        }
    }

    /** Ends the session and closes the socket; nothing happens without a connection. */
    public static synchronized void closeConnection() {
        if (socket == null) {
            return;
        }
        try {
            if (connectionId != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                header(body, 0xcb, connectionId);
                request(0x81, body.toByteArray());
            }
        } catch (IOException e) {
            Log.w(TAG, "disconnect failed", e);
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed", e);
        }
        socket = null;
        in = null;
        out = null;
        connectionId = null;
    }

    /** One GET, continued until the last part; the body goes to into, the app parameters come back. */
    private static byte[] get(String name, String type, byte[] appParams, OutputStream into) throws IOException {
        if (socket == null) {
            throw new IOException("not connected");
        }
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        if (connectionId != null) {
            header(first, 0xcb, connectionId);
        }
        header(first, 0x01, (name + "\0").getBytes("UTF-16BE"));
        header(first, 0x42, (type + "\0").getBytes("US-ASCII"));
        if (appParams != null) {
            header(first, 0x4c, appParams);
        }
        byte[] next = first.toByteArray();
        byte[] params = null;
        while (true) {
            byte[] reply = request(0x83, next);
            int code = reply[0] & 0xff;
            if (code != 0x90 && code != 0xa0) {
                throw new IOException("get " + name + " refused: " + Integer.toHexString(code));
            }
            for (int i = 3; i < reply.length; ) {
                int id = reply[i] & 0xff;
                int length = headerLength(reply, i);
                if (id == 0x48 || id == 0x49) {
                    into.write(reply, i + 3, length - 3);
                } else if (id == 0x4c) {
                    params = java.util.Arrays.copyOfRange(reply, i + 3, i + length);
                }
                i += length;
            }
            if (code == 0xa0) {
                return params;
            }
            next = new byte[0];
        }
    }

    private static byte[] request(int opcode, byte[] body) throws IOException {
        int length = 3 + body.length;
        out.write(new byte[]{(byte) opcode, (byte) (length >> 8), (byte) length});
        out.write(body);
        out.flush();
        byte[] head = new byte[3];
        in.readFully(head);
        byte[] reply = new byte[((head[1] & 0xff) << 8) | (head[2] & 0xff)];
        System.arraycopy(head, 0, reply, 0, 3);
        in.readFully(reply, 3, reply.length - 3);
        return reply;
    }

    private static void header(ByteArrayOutputStream to, int id, byte[] value) {
        to.write(id);
        if ((id & 0xc0) == 0xc0) {
            to.write(value, 0, 4);
            return;
        }
        int length = 3 + value.length;
        to.write(length >> 8);
        to.write(length);
        to.write(value, 0, value.length);
    }

    /** The header's whole length: text and byte headers carry it, the others are 2 or 5 bytes. */
    private static int headerLength(byte[] packet, int at) {
        switch (packet[at] & 0xc0) {
            case 0x80:
                return 2;
            case 0xc0:
                return 5;
            default:
                return ((packet[at + 1] & 0xff) << 8) | (packet[at + 2] & 0xff);
        }
    }

    private static byte[] findHeader(byte[] packet, int from, int id) {
        for (int i = from; i < packet.length; i += headerLength(packet, i)) {
            if ((packet[i] & 0xff) == id) {
                return (id & 0xc0) == 0xc0 ? java.util.Arrays.copyOfRange(packet, i + 1, i + 5)
                        : java.util.Arrays.copyOfRange(packet, i + 3, i + headerLength(packet, i));
            }
        }
        return null;
    }

    private static String readAll(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("no listing");
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = stream.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}

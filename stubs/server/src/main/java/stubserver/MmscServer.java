package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the carrier's MMS message center (MMSC), which the phone reaches through the MMS
 * access point: "selterix.mmsc.url" points the host's access point (stubs' TelephonyProvider) at
 * it. A POST to /mms carries an m-send-req PDU (OMA MMS encapsulation); the center keeps it under
 * mmsc/ as &lt;message id&gt;.mms and answers an m-send-conf with the request's transaction id, status
 * OK and the new message id. Anything that is no m-send-req is answered with an m-send-conf whose
 * status says the message format is corrupt. A GET of /mms/&lt;message id&gt; (the content location
 * that the recipient's notification names) retrieves the kept message as an m-retrieve-conf.
 */
final class MmscServer implements StubServer.Part {
    private static final int MESSAGE_TYPE = 0x8C;
    private static final int TRANSACTION_ID = 0x98;
    private static final int M_SEND_REQ = 0x80;
    private static final int M_SEND_CONF = 0x81;
    private static final int M_RETRIEVE_CONF = 0x84;

    @Override
    public void register(StubServer server) {
        File folder = server.folder("mmsc");
        server.handle("/mms", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.matches("/mms/m[0-9]+")) {
                File kept = new File(folder, path.substring("/mms/".length()) + ".mms");
                if (!kept.isFile()) {
                    StubServer.send(exchange, 404, "text/plain", "no such message");
                    return;
                }
                StubServer.send(exchange, 200, "application/vnd.wap.mms-message", retrieveConf(Files.readAllBytes(kept.toPath())));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                StubServer.send(exchange, 405, "text/plain", "POST an m-send-req");
                return;
            }
            byte[] pdu = withSender(StubServer.body(exchange), exchange.getRequestHeaders().getFirst("x-up-calling-line-id"));
            String transaction = sendRequestTransaction(pdu);
            ByteArrayOutputStream conf = new ByteArrayOutputStream();
            conf.write(MESSAGE_TYPE);
            conf.write(M_SEND_CONF);
            conf.write(TRANSACTION_ID);
            conf.writeBytes((transaction != null ? transaction : "").getBytes(StandardCharsets.US_ASCII));
            conf.write(0);
            conf.write(0x8D); // MMS version 1.0
            conf.write(0x90);
            conf.write(0x92); // response status
            if (transaction == null) {
                conf.write(0x83); // error: message format corrupt
            } else {
                conf.write(0x80); // OK
                String id;
                synchronized (this) {
                    String[] kept = folder.list();
                    id = "m" + (kept == null ? 0 : kept.length + 1);
                    Files.write(new File(folder, id + ".mms").toPath(), pdu);
                }
                conf.write(0x8B); // message id
                conf.writeBytes(id.getBytes(StandardCharsets.US_ASCII));
                conf.write(0);
            }
            StubServer.send(exchange, 200, "application/vnd.wap.mms-message", conf.toByteArray());
        });
        server.property("selterix.mmsc.url", server.base() + "/mms");
    }

    /**
     * A kept m-send-req as the m-retrieve-conf that hands it to a recipient: the same headers and
     * body under the retrieve's type, dated now when the request has no date (a retrieve needs one).
     */
    private static byte[] retrieveConf(byte[] req) {
        int version = 3;
        while (req[version] != 0) {
            version++;
        }
        int after = version + 3; // past the transaction id's end and the MMS version header
        ByteArrayOutputStream conf = new ByteArrayOutputStream();
        conf.write(MESSAGE_TYPE);
        conf.write(M_RETRIEVE_CONF);
        conf.write(req, 2, after - 2);
        if ((req[after] & 0xFF) != 0x85) {
            long now = System.currentTimeMillis() / 1000;
            conf.write(0x85); // date: a long integer of 4 octets
            conf.write(4);
            for (int shift = 24; shift >= 0; shift -= 8) {
                conf.write((int) (now >> shift));
            }
        }
        conf.write(req, after, req.length - after);
        return conf.toByteArray();
    }

    /**
     * The request with the sender's number (the line that the phone's connection names) in place
     * of the insert-address-token that asks the center to put it in; as it came without a number.
     */
    private static byte[] withSender(byte[] pdu, String number) {
        for (int i = 0; number != null && i + 2 < pdu.length; i++) {
            if ((pdu[i] & 0xFF) == 0x89 && pdu[i + 1] == 1 && (pdu[i + 2] & 0xFF) == 0x81) {
                byte[] address = number.getBytes(StandardCharsets.US_ASCII);
                ByteArrayOutputStream from = new ByteArrayOutputStream();
                from.write(pdu, 0, i);
                from.write(0x89); // from: its length, the address-present-token, the number
                if (address.length + 2 > 30) {
                    from.write(31); // a length that follows as a one-octet uintvar
                }
                from.write(address.length + 2);
                from.write(0x80);
                from.writeBytes(address);
                from.write(0);
                from.write(pdu, i + 3, pdu.length - i - 3);
                return from.toByteArray();
            }
        }
        return pdu;
    }

    /** The transaction id of an m-send-req (its first two headers), or null for another PDU. */
    private static String sendRequestTransaction(byte[] pdu) throws IOException {
        if (pdu.length < 4 || (pdu[0] & 0xFF) != MESSAGE_TYPE || (pdu[1] & 0xFF) != M_SEND_REQ
                || (pdu[2] & 0xFF) != TRANSACTION_ID) {
            return null;
        }
        int end = 3;
        while (end < pdu.length && pdu[end] != 0) {
            end++;
        }
        return end < pdu.length ? new String(pdu, 3, end - 3, StandardCharsets.US_ASCII) : null;
    }
}

package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for MiCloud's servers (sign-in, tokens, registration, find device, SIM activation, rich media,
 * sync), reached through micloud.server.host, which the app prefixes with https:// (account) and
 * http:// (sync): it points at the port that takes both. Users stand in micloud/users.txt, one a
 * line: user id, e-mail, password and phone number, tab-separated; registrations are kept while it runs.
 * Sign-in hands out a pass token and, per service, a service token with its security key; the
 * requests signed with that key (the app's CloudCoder: AES values, SHA-1 signature) are checked
 * and answered encrypted the same way. The SIMs activated before it starts stand in
 * micloud/activated.txt (imsi and phone number, tab-separated); others activate by SMS. A user registered by e-mail can't
 * sign in until the activation link mailed to it is followed: the mails go to micloud/outbox.txt
 * (address and link, tab-separated) and the console. What a device reports (find device's locations
 * and receipts, its device info, web messages' receipts) is kept in micloud/reports/USER/DEVICE.txt
 * (DEVICE "sms" for the web messages), a line each: what it reported and its values as JSON.
 */
final class MiCloudServer implements StubServer.Part {
    private static final String RESULT_START = "&&&START&&&";
    private static final byte[] AES_IV = "0102030405060708".getBytes(StandardCharsets.US_ASCII);

    private final SecureRandom random = new SecureRandom();
    /** pass token: user id. */
    private final Map<String, String> passTokens = new ConcurrentHashMap<>();
    /** service token: {user id, security key}. */
    private static final Map<String, String[]> serviceTokens = new ConcurrentHashMap<>();
    /** What each user's devices pushed, by kind (contact, phonecall, sms, ...): records in the order of their tags. */
    private static final Map<String, List<Map<String, Object>>> store = new ConcurrentHashMap<>();
    private static long lastTag = System.currentTimeMillis();
    /** A user's cloud space, in bytes. */
    private static final long QUOTA = 5L << 30;
    /** "user/device": {phone info JSON, token}. */
    private static final Map<String, String[]> findDevice = new ConcurrentHashMap<>();
    private File users;
    /** Users registered while the server runs, beside those of users.txt. */
    private final List<String[]> registered = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The ids of users registered by e-mail whose activation link was not followed yet: they can't sign in. */
    private final java.util.Set<String> unactivated = ConcurrentHashMap.newKeySet();
    /** An activation link's token: the user id that it activates. */
    private final Map<String, String> activationLinks = new ConcurrentHashMap<>();
    /** The activation mails sent, one a line: address and link, tab-separated. */
    private File outbox;
    private File activated;
    private File reports;
    /** The SMS gateway's number, to which a device sends its SIM's activation message. */
    private static final String GATEWAY = "10690000";
    /** What the activation messages told: "device hash/SIM hash": the sender's phone number. */
    private final Map<String, String> smsActivations = new ConcurrentHashMap<>();
    /** The ids of the users that SIMs' MX activation messages gave numbers that had none: found by their number as an MX phone only. */
    private final java.util.Set<String> mxUsers = ConcurrentHashMap.newKeySet();
    /** phone number: the SIM password that its last activation message gave. */
    private final Map<String, String> simPasswords = new ConcurrentHashMap<>();
    /** phone ticket: the phone number of the SIM that it was handed to. */
    private static final Map<String, String> ticketPhones = new ConcurrentHashMap<>();
    /** "user/bind id": the phone number bound under it. */
    private static final Map<String, String> bindings = new ConcurrentHashMap<>();
    /** Rich media (a message's body): file id: {user, SHA-1 in hex, data}. */
    private static final Map<String, Object[]> files = new ConcurrentHashMap<>();
    /** An upload in chunks, by its temporary id: what came so far. */
    private static final Map<String, java.io.ByteArrayOutputStream> uploads = new ConcurrentHashMap<>();
    /** A download link's token: {file id, RC4 key in hex}. */
    private static final Map<String, String[]> links = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) throws IOException {
        File folder = s.folder("micloud");
        users = new File(folder, "users.txt");
        registered.clear();
        unactivated.clear();
        activationLinks.clear();
        outbox = new File(folder, "outbox.txt");
        smsActivations.clear();
        simPasswords.clear();
        mxUsers.clear();
        store.clear();
        ticketPhones.clear();
        bindings.clear();
        files.clear();
        uploads.clear();
        links.clear();
        activated = new File(folder, "activated.txt");
        reports = new File(folder, "reports");
        findDevice.clear();
        s.property("micloud.server.host", StubServer.mixedHostAndPort());
        s.property("micloud.status.host", StubServer.mixedHostAndPort());
        s.handle("/pass/serviceLogin", this::serviceLogin);
        s.handle("/pass/serviceLoginAuth2", this::serviceLoginAuth);
        s.handle("/pass/sts", this::serviceToken);
        s.handle("/api/user/full", this::registerUser);
        s.handle("/api/v2/user@id", this::userId);
        s.handle("/api/v3/user@id", this::userId);
        s.handle("/api/sendActivateMessage", this::sendActivateMessage);
        s.handle("/api/activate/email", this::activateEmail);
        // The SMS gateway number that activation messages go to.
        s.handle("/api/configuration", exchange -> json(exchange, 0, "{\"mo\":{\"default\":\"" + GATEWAY + "\"}}"));
        s.handle("/sms/", this::smsCenter);
        s.handle("/api/activate/dev/", this::activating);
        s.handle("/safe/user/", this::safe);
        s.handle("/finddevice/mic/find/v2/user/", this::findDevice);
        s.handle("/finddevice/user/", exchange -> secure(exchange, (user, params) -> {
            report(user, params.get("devId"), "info", params);
            return "{\"code\":0,\"result\":\"ok\",\"data\":{}}";
        }));
        s.handle("/mic/status/v2/user/", exchange -> secure(exchange, (user, params) ->
                "{\"code\":0,\"data\":{\"quota\":{\"total\":" + QUOTA + ",\"used\":" + used(user) + "}}}"));
        s.handle("/richmedia/mic/file/v2/user/", exchange -> secure(exchange, (user, params) -> richMedia(exchange, user, params)));
        s.handle("/richmedia/tmp/", this::richMediaFile);
        for (String base : new String[] { "/contacts/mic/", "/calllog/mic/", "/mms/mic/" }) {
            s.handle(base, exchange -> secure(exchange, (user, params) -> sync(exchange, user, params)));
        }
    }

    // ---- sign-in -------------------------------------------------------------------------

    /** By pass token (cookie): the service's token when it is valid, else the meta data that a password sign-in needs. */
    private void serviceLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        Map<String, String> cookies = cookies(exchange);
        String user = passTokens.get(String.valueOf(cookies.get("passToken")));
        if (user != null && user.equals(cookies.get("userId"))) {
            signedIn(exchange, user, cookies.get("passToken"), params.get("sid"));
        } else {
            login(exchange, 70016, meta());
        }
    }

    private void serviceLoginAuth(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String[] user = findUser(params.get("user"));
        if (user == null || unactivated.contains(user[0])) {
            login(exchange, 20003, "");
        } else if (!user[2].equals(params.get("pwd")) && !String.valueOf(params.get("pwd")).equals(simPassword(user[3]))) {
            login(exchange, 70016, meta());
        } else {
            String passToken = token();
            passTokens.put(passToken, user[0]);
            signedIn(exchange, user[0], passToken, params.get("sid"));
        }
    }

    private void signedIn(HttpExchange exchange, String user, String passToken, String sid) throws IOException {
        String security = key();
        String location = (exchange instanceof HttpsExchange ? "https://" : "http://")
                + exchange.getRequestHeaders().getFirst("Host") + "/pass/sts?sid=" + sid + "&userId=" + user
                + "&security=" + java.net.URLEncoder.encode(security, StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Set-Cookie", "userId=" + user);
        exchange.getResponseHeaders().add("Set-Cookie", "passToken=" + passToken);
        exchange.getResponseHeaders().add("extension-pragma", "{\"ssecurity\":" + StubServer.quote(security)
                + ",\"nonce\":" + random.nextInt(Integer.MAX_VALUE) + ",\"psecurity\":" + StubServer.quote(key()) + "}");
        login(exchange, 0, ",\"location\":" + StubServer.quote(location));
    }

    /** The service token for a sign-in's location, once its client signature is there. */
    private void serviceToken(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        if (params.get("clientSign") == null || params.get("userId") == null) {
            StubServer.send(exchange, 401, "text/plain", "no client sign");
            return;
        }
        String token = token();
        serviceTokens.put(token, new String[] { params.get("userId"), params.get("security") });
        exchange.getResponseHeaders().add("Set-Cookie", "serviceToken=" + token);
        StubServer.send(exchange, 200, "text/plain", "ok");
    }

    private String meta() {
        return ",\"_sign\":" + StubServer.quote(token()) + ",\"qs\":\"%3Fsid%3Dpassport\",\"callback\":\"\",\"captchaUrl\":null";
    }

    private static void login(HttpExchange exchange, int code, String more) throws IOException {
        StubServer.send(exchange, 200, "application/json", RESULT_START + "{\"code\":" + code + more + "}");
    }

    // ---- users ---------------------------------------------------------------------------

    private void registerUser(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String email = params.get("email");
        if (email == null || email.isEmpty() || findUser(email) != null || params.get("password") == null) {
            json(exchange, 10017, null);
            return;
        }
        String id;
        synchronized (this) {
            id = nextUserId();
            registered.add(new String[] { id, email, params.get("password"), "" });
            unactivated.add(id);
        }
        mailActivation(exchange, id, email);
        json(exchange, 0, "{\"userId\":" + id + "}");
    }

    /** The activation e-mail of a user to its own address, again: a new link while the user is unactivated. */
    private void sendActivateMessage(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String[] user = findUser(params.get("userId"));
        boolean own = user != null && user[0].equals(params.get("userId")) && user[1].equalsIgnoreCase(params.get("address"));
        if (own && unactivated.contains(user[0])) {
            mailActivation(exchange, user[0], user[1]);
        }
        json(exchange, own ? 0 : 10017, own ? "{}" : null);
    }

    /** "Mails" the activation link: a line of the outbox (address and link), and the console. */
    private synchronized void mailActivation(HttpExchange exchange, String id, String address) throws IOException {
        String token = token();
        activationLinks.put(token, id);
        String link = (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host")
                + "/api/activate/email?token=" + java.net.URLEncoder.encode(token, StandardCharsets.UTF_8);
        Files.writeString(outbox.toPath(), address + "\t" + link + "\n", StandardCharsets.UTF_8,
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        System.out.println("activation mail to " + address + ": " + link);
    }

    /** The activation link of a mail, followed: its user is activated and can sign in. */
    private void activateEmail(HttpExchange exchange) throws IOException {
        String id = activationLinks.get(String.valueOf(StubServer.params(exchange).get("token")));
        if (id == null) {
            StubServer.send(exchange, 404, "text/html; charset=utf-8", "<html><body>No such activation link.</body></html>");
            return;
        }
        unactivated.remove(id);
        StubServer.send(exchange, 200, "text/html; charset=utf-8", "<html><body>Your account is activated.</body></html>");
    }

    /** The user id under an e-mail (EM) or phone number (PH, MXPH; the user of an MX activation's number as MXPH only), -1 for none. */
    private void userId(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String[] user = findUser(params.get("externalId"));
        boolean none = user == null || unactivated.contains(user[0]) || mxUsers.contains(user[0]) && !"MXPH".equals(params.get("type"));
        json(exchange, 0, "{\"userId\":" + (none ? "-1" : user[0]) + "}");
    }

    /** Lines of users.txt: {id, e-mail, password, phone}. */
    private synchronized List<String[]> readUsers() throws IOException {
        List<String[]> list = new ArrayList<>();
        if (users.exists()) {
            for (String line : Files.readAllLines(users.toPath(), StandardCharsets.UTF_8)) {
                String[] f = (line + "\t\t\t").split("\t", -1);
                if (!line.isBlank() && !line.startsWith("#")) {
                    list.add(new String[] { f[0].trim(), f[1].trim(), f[2], f[3].trim() });
                }
            }
        }
        list.addAll(registered);
        return list;
    }

    /** The next free user id: one past the highest that the users hold (10001 for the first). */
    private String nextUserId() throws IOException {
        long last = 10000;
        for (String[] user : readUsers()) {
            last = Math.max(last, Long.parseLong(user[0]));
        }
        return String.valueOf(last + 1);
    }

    /** The user whose id, e-mail or phone number the name is. */
    private String[] findUser(String name) throws IOException {
        for (String[] user : readUsers()) {
            if (name != null && !name.isEmpty() && (name.equals(user[0]) || name.equalsIgnoreCase(user[1]) || name.equals(user[3]))) {
                return user;
            }
        }
        return null;
    }

    // ---- SIM activation and find device -------------------------------------------------

    /** The phone number of an activated SIM, by the hash of its imsi; none for a SIM that it doesn't know. */
    private void activating(HttpExchange exchange) throws IOException {
        String imsi = StubServer.params(exchange).get("imsi");
        String phone = phoneOf(imsi);
        json(exchange, 0, "{" + (phone == null ? "" : "\"phone\":" + StubServer.quote(phone) + ",") + "\"imsi\":" + StubServer.quote(imsi) + "}");
    }

    /**
     * A text message that the SMS center hands on (the host's carrier): an activation message
     * "MX/device hash/SIM hash/password" (a phone registration's "XM/...") sent to the gateway tells the sender's number for that
     * SIM and the password with which the number's user signs in from it; a number without a user
     * gets one (an MX activation's, the SIM's own user, is no registration: found by its number as an
     * MX phone only, until a phone registration).
     */
    private void smsCenter(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        Matcher m = Pattern.compile("^(MX|XM)/([^/]+)/([^/]+)/(.+)$").matcher(String.valueOf(params.get("text")));
        String from = params.get("from");
        if (GATEWAY.equals(params.get("to")) && from != null && !from.isEmpty() && m.find()) {
            smsActivations.put(m.group(2) + "/" + m.group(3), from);
            simPasswords.put(from, m.group(4));
            synchronized (this) {
                String[] user = findUser(from);
                if (user == null) {
                    user = new String[] { nextUserId(), "", m.group(4), from };
                    registered.add(user);
                    if ("MX".equals(m.group(1))) {
                        mxUsers.add(user[0]);
                    }
                } else if ("XM".equals(m.group(1))) {
                    mxUsers.remove(user[0]);
                }
            }
        }
        StubServer.send(exchange, 200, "text/plain", "ok");
    }

    /** The password that the last activation message from the phone number gave its SIM, null for none. */
    private String simPassword(String phone) {
        return phone == null || phone.isEmpty() ? null : simPasswords.get(phone);
    }

    /** The activated SIMs' numbers by imsi hash: from the activation messages, then activated.txt. */
    private String phoneOf(String imsiHash) throws IOException {
        for (Map.Entry<String, String> sms : smsActivations.entrySet()) {
            if (imsiHash != null && sms.getKey().endsWith("/" + imsiHash)) {
                return sms.getValue();
            }
        }
        if (imsiHash != null && activated.exists()) {
            for (String line : Files.readAllLines(activated.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length >= 2 && imsiHash.equals(hashDeviceInfo(f[0].trim()))) {
                    return f[1].trim();
                }
            }
        }
        return null;
    }

    /** /safe/user/U/dev/D/sim/full (the SIMs' tickets), /safe/user/U/coreInfo, /safe/user/U/accessToken. */
    private void safe(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        secure(exchange, (user, params) -> {
            if (path.endsWith("/sim/full")) {
                StringBuilder list = new StringBuilder();
                Matcher imsi = Pattern.compile("\"imsi\"\\s*:\\s*\"([^\"]*)\"").matcher(String.valueOf(params.get("imsis")));
                while (imsi.find()) {
                    String phone = phoneOf(imsi.group(1));
                    if (phone != null) {
                        String ticket = token();
                        ticketPhones.put(ticket, phone);
                        list.append(list.length() == 0 ? "" : ",").append("{\"imsi\":").append(StubServer.quote(imsi.group(1)))
                                .append(",\"phone\":").append(StubServer.quote(phone)).append(",\"phoneTicket\":")
                                .append(StubServer.quote(ticket)).append('}');
                    }
                }
                return "{\"code\":0,\"data\":{\"list\":[" + list + "]}}";
            } else if (path.endsWith("/coreInfo")) {
                String[] u = findUser(user);
                String addresses = u == null ? "" : "{\"addressType\":2,\"address\":" + StubServer.quote(u[1]) + ",\"flags\":2}"
                        + (u[3].isEmpty() ? "" : ",{\"addressType\":1,\"address\":" + StubServer.quote(u[3]) + ",\"flags\":2}");
                return "{\"code\":0,\"data\":{\"userName\":" + StubServer.quote(u == null ? user : u[1].split("@")[0])
                        + ",\"userAddresses\":[" + addresses + "]}}";
            }
            return "{\"code\":70016,\"description\":\"no access token\"}";
        });
    }

    /**
     * POST .../status turns find device on (phone info kept, a token handed out) or off; GET reads
     * it. A command's location report (.../location) and receipt (.../receipt) are kept.
     */
    private void findDevice(HttpExchange exchange) throws IOException {
        Matcher m = Pattern.compile("/user/([^/]+)/device/([^/]+)/(status|location|receipt)$").matcher(exchange.getRequestURI().getPath());
        if (!m.find()) {
            StubServer.send(exchange, 404, "text/plain", "no such path");
            return;
        }
        String key = m.group(1) + "/" + m.group(2);
        if (!m.group(3).equals("status")) {
            secure(exchange, (user, params) -> {
                report(user, m.group(2), m.group(3), params);
                return "{\"code\":0,\"result\":\"ok\",\"data\":{}}";
            });
            return;
        }
        secure(exchange, (user, params) -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                if ("on".equals(params.get("action"))) {
                    findDevice.put(key, new String[] { params.get("phoneInfo"), token() });
                } else {
                    findDevice.remove(key);
                }
            }
            String[] state = findDevice.get(key);
            if (state == null) {
                return "POST".equals(exchange.getRequestMethod()) ? "{\"code\":0,\"data\":{}}"
                        : "{\"code\":0,\"data\":{\"phoneInfo\":[],\"token\":\"\"}}";
            }
            return "{\"code\":0,\"data\":{\"phoneInfo\":" + state[0] + ",\"token\":" + StubServer.quote(state[1]) + "}}";
        });
    }

    /** Keeps what a device reported, a line of its file: the kind and the values as JSON. */
    private synchronized void report(String user, String device, String kind, Map<String, String> params) throws IOException {
        File file = new File(reports, user + "/" + device + ".txt");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), kind + "\t" + Json.write(params) + "\n", StandardCharsets.UTF_8,
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }

    /**
     * A find-device command's data as the cloud sends it to the user's device that turned find
     * device on: its msgId and time (now) where the data gives none, signed with a digest under the
     * device's token (the data as it is where it holds a digest, or no device is on).
     */
    @SuppressWarnings("unchecked")
    static String findCommand(String user, String type, String data) {
        Map<String, Object> command = new LinkedHashMap<>((Map<String, Object>) Json.parse(data.isBlank() ? "{}" : data));
        String token = null;
        for (Map.Entry<String, String[]> device : findDevice.entrySet()) {
            token = device.getKey().startsWith(user + "/") ? device.getValue()[1] : token;
        }
        if (token == null || command.containsKey("digest")) {
            return data;
        }
        command.putIfAbsent("msgId", java.util.UUID.randomUUID().toString());
        command.putIfAbsent("time", String.valueOf(System.currentTimeMillis()));
        String signed = type + "," + command.get("msgId") + "," + command.get("time") + ","
                + (command.get("pwd") == null || "".equals(command.get("pwd")) ? "" : command.get("pwd") + ",") + token;
        try {
            String md5 = hex(MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))).toUpperCase();
            command.put("digest", md5.substring(md5.length() - 6));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return Json.write(command);
    }

    // ---- rich media ----------------------------------------------------------------------

    /**
     * The rich-media store under /richmedia/mic/file/v2/user/U/full: "/digest" tells the file id
     * of a user's file with that SHA-1, if any; a POST (then "/more" with its tmpid and offset)
     * takes a file in chunks, each RC4-encrypted under its key hint, stage 2 closing it with its
     * digest; a GET hands out a download link whose bytes are RC4-encrypted under a new key.
     */
    private String richMedia(HttpExchange exchange, String user, Map<String, String> params) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/digest")) {
            String id = fileWithDigest(user, params.get("digest"));
            return "{\"code\":0,\"data\":{" + (id == null ? "" : "\"fileId\":" + StubServer.quote(id)) + "}}";
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            Object[] file = files.get(String.valueOf(params.get("fileId")));
            if (file == null || !file[0].equals(user)) {
                return "{\"code\":10008,\"description\":\"no such file\"}";
            }
            byte[] key = new byte[16];
            random.nextBytes(key);
            String token = token();
            links.put(token, new String[] { params.get("fileId"), hex(key) });
            String base = (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host");
            return "{\"code\":0,\"data\":{\"data\":{\"fileId\":" + StubServer.quote(params.get("fileId")) + ",\"mfs\":{\"tmpUrl\":"
                    + StubServer.quote(base + "/richmedia/tmp/" + token) + ",\"ckey\":" + StubServer.quote(hex(key))
                    + ",\"fileSha1\":" + StubServer.quote((String) file[1]) + "}}}}";
        }
        byte[] chunk;
        try {
            chunk = rc4(params.get("ckeyhint").getBytes(StandardCharsets.US_ASCII), multipartFile(exchange));
        } catch (GeneralSecurityException | RuntimeException e) {
            return "{\"code\":80002,\"description\":\"unreadable chunk\"}";
        }
        String tmpid = params.get("tmpid");
        java.io.ByteArrayOutputStream upload = tmpid == null ? new java.io.ByteArrayOutputStream() : uploads.get(tmpid);
        if (upload == null || (tmpid != null && !String.valueOf(upload.size()).equals(params.get("offset")))) {
            return "{\"code\":80005,\"description\":\"start again\"}";
        }
        upload.write(chunk);
        if (!"2".equals(params.get("st"))) {
            tmpid = tmpid == null ? token() : tmpid;
            uploads.put(tmpid, upload);
            return "{\"code\":0,\"data\":{\"tmpid\":" + StubServer.quote(tmpid) + ",\"_hostingserver\":\"stub\"}}";
        }
        if (tmpid != null) {
            uploads.remove(tmpid);
        }
        byte[] data = upload.toByteArray();
        if (!sha1Hex(data).equals(params.get("digest"))) {
            return "{\"code\":80001,\"description\":\"digest does not match\"}";
        }
        String id = fileWithDigest(user, params.get("digest"));
        if (id == null) {
            id = user + "." + token() + String.valueOf(params.getOrDefault("ext", ""));
            files.put(id, new Object[] { user, sha1Hex(data), data });
        }
        return "{\"code\":0,\"data\":{\"fileId\":" + StubServer.quote(id) + "}}";
    }

    /** A download link's file, encrypted under the link's key. */
    private void richMediaFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] link = links.get(path.substring(path.lastIndexOf('/') + 1));
        Object[] file = link == null ? null : files.get(link[0]);
        if (file == null) {
            StubServer.send(exchange, 404, "text/plain", "no such link");
            return;
        }
        try {
            StubServer.send(exchange, 200, "application/octet-stream", rc4(unhex(link[1]), (byte[]) file[2]));
        } catch (GeneralSecurityException e) {
            StubServer.send(exchange, 500, "text/plain", e.toString());
        }
    }

    private static String fileWithDigest(String user, String digest) {
        for (Map.Entry<String, Object[]> file : files.entrySet()) {
            if (file.getValue()[0].equals(user) && file.getValue()[1].equals(digest)) {
                return file.getKey();
            }
        }
        return null;
    }

    /** The file part of a multipart/form-data body. */
    private static byte[] multipartFile(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = StubServer.body(exchange);
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1))) + 4;
        int end = text.indexOf("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1), start);
        return java.util.Arrays.copyOfRange(body, start, end);
    }

    private static byte[] rc4(byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "RC4"));
        return cipher.doFinal(data);
    }

    private static String sha1Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // ---- sync store ----------------------------------------------------------------------

    /**
     * The sync of contacts, call log and messages, in the format that the app's sync adapters use:
     * a batch of {path, params} (params holding the record as "entry" or "content", or a contact's
     * as "data": {type, content}, with its "ckey") is kept, each record getting an id and a tag from an ever growing counter, and
     * answered item by item (a deleted one is dropped, its answer with a tag of its own); a pull hands back the records whose tag is past the given syncTag
     * (of one bind id when the path names one), and the last tag handed back. Messages keep their
     * sticky threads (stickythread) and private addresses (priaddr) beside them the same way. A SIM's
     * ticket is bound to a bind id, one a phone number; GET setting/bind lists the bound phones.
     */
    private synchronized String sync(HttpExchange exchange, String user, Map<String, String> params) throws IOException {
        Matcher m = Pattern.compile("/mic/(\\w+)/v2/user/([^/]+)/(.*)").matcher(exchange.getRequestURI().getPath());
        if (!m.find() || !m.group(2).equals(user)) {
            return "{\"code\":401,\"description\":\"not this user's data\"}";
        }
        String kind = m.group(1);
        String rest = m.group(3);
        if (rest.equals("setting/bind")) {
            if ("GET".equals(exchange.getRequestMethod())) {
                // the phones bound to this user's data
                List<Object> entries = new ArrayList<>();
                bindings.forEach((key, phone) -> {
                    if (key.startsWith(user + "/")) {
                        entries.add(Map.of("bindId", Long.parseLong(key.substring(user.length() + 1)), "address", phone));
                    }
                });
                return "{\"code\":0,\"result\":\"ok\",\"data\":{\"entries\":" + Json.write(entries) + "}}";
            }
            // one bind id a user's phone number, whichever ticket of that SIM asks
            String ticket = String.valueOf(params.get("phoneTicket"));
            String phone = ticketPhones.getOrDefault(ticket, ticket);
            long bindId = Math.abs((long) (user + phone).hashCode()) % 100000000L + 1;
            bindings.put(user + "/" + bindId, phone);
            return "{\"code\":0,\"result\":\"ok\",\"data\":{\"bindId\":" + bindId + "}}";
        }
        if (rest.equals("full/batch")) {
            List<Object> answers = new ArrayList<>();
            for (Object item : (List<?>) Json.parse(params.getOrDefault("batchContent", params.get("data")))) {
                Map<?, ?> request = (Map<?, ?>) item;
                answers.add(keep(user, String.valueOf(request.get("path")), (Map<?, ?>) request.get("params")));
            }
            return "{\"code\":0,\"result\":\"ok\",\"data\":{\"list\":" + Json.write(answers) + "}}";
        }
        if (rest.equals("web/receipt")) {
            // a web message's receipt: the device sent it
            report(user, kind, "receipt", params);
            return "{\"code\":0,\"result\":\"ok\",\"data\":{}}";
        }
        Matcher one = Pattern.compile("^full/([^/]+)$").matcher(rest);
        if (one.find() && "GET".equals(exchange.getRequestMethod())) {
            // one record by its id (a web message that a push command names)
            for (Map<String, Object> record : store.getOrDefault(user + "/" + kind, List.of())) {
                if (one.group(1).equals(record.get("id"))) {
                    return "{\"code\":0,\"result\":\"ok\",\"data\":{\"entry\":" + Json.write(record.get("entry")) + "}}";
                }
            }
            return "{\"code\":10008,\"result\":\"error\",\"description\":\"no such record\"}";
        }
        Matcher bind = Pattern.compile("^(?:bindId/(\\d+)/)?(full|stickythread|priaddr)$").matcher(rest);
        if (!bind.find() || !"GET".equals(exchange.getRequestMethod())) {
            return "{\"code\":404,\"description\":\"no such path\"}";
        }
        if (!bind.group(2).equals("full")) {
            kind += "/" + bind.group(2);
        }
        // a device that never pulled sends no tag, or "null"
        String syncTag = params.getOrDefault("syncTag", "0");
        long since = syncTag.matches("\\d+") ? Long.parseLong(syncTag) : 0;
        int limit = Integer.parseInt(params.getOrDefault("limit", "100"));
        List<Object> entries = new ArrayList<>();
        List<Object> content = new ArrayList<>();
        long tag = since;
        boolean lastPage = true;
        for (Map<String, Object> record : store.getOrDefault(user + "/" + kind, List.of())) {
            long recordTag = (Long) record.get("tag");
            if (recordTag <= since || (bind.group(1) != null && !bind.group(1).equals(String.valueOf(record.get("bindId"))))) {
                continue;
            }
            if (entries.size() == limit) {
                lastPage = false;
                break;
            }
            entries.add(record.get("entry"));
            content.add(record.get("params"));
            tag = recordTag;
        }
        return "{\"code\":0,\"result\":\"ok\",\"data\":{\"entries\":" + Json.write(entries) + ",\"content\":" + Json.write(content)
                + ",\"syncTag\":" + tag
                + ",\"lastPage\":" + lastPage + "}}";
    }

    /** One batch item: .../full adds a record (or changes the one its id names), .../full/ID changes it, .../full/ID/delete deletes it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> keep(String user, String path, Map<?, ?> requestParams) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Matcher m = Pattern.compile("/mic/(\\w+)/v2/user/([^/]+)/(full|stickythread|priaddr)(?:/([^/]+))?(/delete)?$").matcher(path);
        if (!m.find() || !m.group(2).equals(user) || requestParams == null) {
            answer.put("code", 404L);
            answer.put("description", "no such path: " + path);
            return answer;
        }
        String kind = m.group(1) + (m.group(3).equals("full") ? "" : "/" + m.group(3));
        List<Map<String, Object>> records = store.computeIfAbsent(user + "/" + kind, k -> new ArrayList<>());
        Map<String, Object> params = new LinkedHashMap<>((Map<String, Object>) requestParams);
        // a change posted to .../full names its record by the id in its entry or content
        Object given = params.get("entry") instanceof Map ? ((Map<?, ?>) params.get("entry")).get("id")
                : params.get("content") instanceof Map ? ((Map<?, ?>) params.get("content")).get("id") : null;
        String id = m.group(4) != null ? m.group(4) : given != null ? String.valueOf(given) : String.valueOf(++lastTag);
        records.removeIf(r -> id.equals(r.get("id")));
        answer.put("code", 0L);
        answer.put("result", "ok");
        if (m.group(5) != null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ckey", params.get("ckey"));
            data.put("id", id);
            if (params.get("data") instanceof Map) {
                data.putAll((Map<String, Object>) params.get("data"));
                data.put("content", Map.of("id", id, "status", "deleted", "tag", String.valueOf(++lastTag)));
            }
            answer.put("data", data);
            return answer;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("tag", ++lastTag);
        if (params.get("data") instanceof Map) {
            // A contact or group: {ckey, data: {type, content}}; a pull hands back {type, content}.
            Map<String, Object> post = new LinkedHashMap<>((Map<String, Object>) params.get("data"));
            Map<String, Object> content = new LinkedHashMap<>((Map<String, Object>) post.get("content"));
            content.put("id", id);
            content.put("tag", String.valueOf(lastTag));
            post.put("content", content);
            record.put("entry", content);
            record.put("params", post);
            records.add(record);
            Map<String, Object> data = new LinkedHashMap<>(post);
            data.put("ckey", params.get("ckey"));
            answer.put("data", data);
            return answer;
        }
        for (String key : new String[] { "entry", "content" }) {
            if (params.get(key) instanceof Map) {
                Map<String, Object> inner = new LinkedHashMap<>((Map<String, Object>) params.get(key));
                inner.put("id", id);
                inner.put("tag", lastTag);
                params.put(key, inner);
                record.put("entry", inner);
                record.put("bindId", inner.get("bindId"));
            }
        }
        record.put("params", params);
        records.add(record);
        Map<String, Object> data = new LinkedHashMap<>(params);
        data.put("id", id);
        // a message's answer hands its record back as the entry
        data.putIfAbsent("entry", record.get("entry"));
        answer.put("data", data);
        return answer;
    }

    /** The bytes of what a user's devices keep here. */
    private static synchronized long used(String user) {
        long used = 0;
        for (Map.Entry<String, List<Map<String, Object>>> e : store.entrySet()) {
            if (e.getKey().startsWith(user + "/")) {
                used += Json.write(e.getValue()).length();
            }
        }
        return used;
    }

    // ---- signed and encrypted requests --------------------------------------------------

    /** The signed-in {user id, security key} of a request's userId and serviceToken cookies, or null. */
    static String[] session(HttpExchange exchange) {
        Map<String, String> cookies = cookies(exchange);
        String[] session = serviceTokens.get(String.valueOf(cookies.get("serviceToken")));
        return session != null && session[0].equals(cookies.get("userId")) ? session : null;
    }

    interface SecureHandler {
        String answer(String user, Map<String, String> params) throws IOException;
    }

    /**
     * A request signed with a service token's security key: its values decrypted and its
     * signature checked (401 else), the answer's JSON encrypted with the same key.
     */
    void secure(HttpExchange exchange, SecureHandler handler) throws IOException {
        String[] session = session(exchange);
        Map<String, String> params = new TreeMap<>(StubServer.params(exchange));
        String signature = params.remove("signature");
        if (session == null) {
            StubServer.send(exchange, 401, "text/plain", "unknown service token");
            return;
        }
        StringBuilder text = new StringBuilder(exchange.getRequestMethod()).append('&')
                .append(exchange.getRequestURI().getRawPath()).append('&');
        params.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        text.append(session[1]);
        try {
            String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest(text.toString().getBytes(StandardCharsets.UTF_8)));
            if (!expected.equals(signature)) {
                StubServer.send(exchange, 401, "text/plain", "bad signature");
                return;
            }
            Map<String, String> plain = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A chunk's hosting server travels in plain.
                plain.put(e.getKey(), "_hostingserver".equals(e.getKey()) ? e.getValue() : new String(aes(session[1], Cipher.DECRYPT_MODE)
                        .doFinal(Base64.getDecoder().decode(e.getValue())), StandardCharsets.UTF_8));
            }
            String answer = handler.answer(session[0], plain);
            StubServer.send(exchange, 200, "text/plain", Base64.getEncoder().encodeToString(
                    aes(session[1], Cipher.ENCRYPT_MODE).doFinal(answer.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            StubServer.send(exchange, 400, "text/plain", "does not decrypt: " + e);
        }
    }

    private static Cipher aes(String key, int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new IvParameterSpec(AES_IV));
        return cipher;
    }

    /** A device or SIM id as the app hashes it: SHA-1, URL-safe base64, first 16 characters. */
    static String hashDeviceInfo(String raw) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest(raw.getBytes(StandardCharsets.UTF_8))).substring(0, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> cookies(HttpExchange exchange) {
        Map<String, String> cookies = new LinkedHashMap<>();
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    static void json(HttpExchange exchange, int code, String data) throws IOException {
        StubServer.send(exchange, 200, "application/json", "{\"code\":" + code
                + (data == null ? ",\"description\":\"refused\"" : ",\"data\":" + data) + "}");
    }

    private String token() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** A 128-bit AES key in base64, as the app's CloudCoder takes it. */
    private String key() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }
}

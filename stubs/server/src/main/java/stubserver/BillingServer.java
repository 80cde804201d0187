package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the billing server (the payment client's balance, recharges, records and order
 * payments), reached through payment.server.base. Billing is not rebuilt: every recharge order
 * that a pay tool opens stays unpaid (the pay tools' own stand-ins never pay), so a balance stays
 * 0 and an order with a price is not paid; only a test's own call to {@link #markPaid} turns a
 * recharge into money. Requests come as the payment client sends them: its values AES-encrypted
 * with the billing service's security key of a MiCloud sign-in, whose tokens ride as cookies.
 */
public final class BillingServer implements StubServer.Part {
    /** A recharge: {user, id, type, fee, time, paid}. */
    private static final List<Object[]> charges = new ArrayList<>();
    /** A paid order: {user, id, title, fee, time}. */
    private static final List<Object[]> trades = new ArrayList<>();
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    @Override
    public void register(StubServer s) {
        s.property("payment.server.base", "https://" + StubServer.mixedHostAndPort() + "/bill/");
        s.handle("/bill/", this::bill);
    }

    /** A test's own call: the recharge order is paid, its fee counts in the user's balance. */
    public static synchronized boolean markPaid(String chargeOrderId) {
        for (Object[] charge : charges) {
            if (charge[1].equals(chargeOrderId)) {
                charge[5] = Boolean.TRUE;
                return true;
            }
        }
        return false;
    }

    private void bill(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/bill/".length());
        if (path.startsWith("msp/") || path.startsWith("web/")) {
            payTool(exchange, path);
            return;
        }
        String[] session = MiCloudServer.session(exchange);
        if (session == null) {
            StubServer.send(exchange, 401, "text/plain", "not signed in");
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(session[1]), "AES"));
            for (Map.Entry<String, String> e : StubServer.params(exchange).entrySet()) {
                params.put(e.getKey(), new String(cipher.doFinal(Base64.getDecoder().decode(e.getValue())), StandardCharsets.UTF_8));
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            StubServer.send(exchange, 400, "text/plain", "does not decrypt: " + e);
            return;
        }
        String user = session[0];
        String answer;
        synchronized (BillingServer.class) {
            answer = answer(exchange, path, user, params);
        }
        StubServer.send(exchange, 200, "application/json", answer);
    }

    private String answer(HttpExchange exchange, String path, String user, Map<String, String> params) {
        long balance = balance(user);
        switch (path) {
            case "device":
                return "{\"errcode\":200,\"deviceId\":" + StubServer.quote(params.getOrDefault("uuid", "")) + "}";
            case "getBalance":
                return "{\"errcode\":200,\"balance\":" + balance + "}";
            case "markets":
                return "{\"errcode\":200,\"balance\":" + balance + ",\"giftcardValue\":0,\"giftcardListSize\":0,\"markets\":[]}";
            case "giftcard":
                return "{\"errcode\":200,\"giftcardList\":[],\"giftcardNum\":0}";
            case "record/recharge": {
                StringBuilder list = new StringBuilder();
                for (Object[] c : charges) {
                    if (c[0].equals(user) && Boolean.TRUE.equals(c[5])) {
                        list.append(list.length() == 0 ? "" : ",").append("{\"chargeOrderId\":").append(StubServer.quote((String) c[1]))
                                .append(",\"chargeType\":").append(StubServer.quote((String) c[2])).append(",\"chargeTypeDesc\":")
                                .append(StubServer.quote((String) c[2])).append(",\"chargeFee\":").append(c[3])
                                .append(",\"chargeTime\":").append(c[4]).append('}');
                    }
                }
                return "{\"errcode\":200,\"chargeList\":[" + list + "]}";
            }
            case "record/trade": {
                StringBuilder list = new StringBuilder();
                for (Object[] t : trades) {
                    if (t[0].equals(user)) {
                        list.append(list.length() == 0 ? "" : ",").append("{\"tradeId\":").append(StubServer.quote((String) t[1]))
                                .append(",\"orderDesc\":").append(StubServer.quote((String) t[2])).append(",\"orderFee\":").append(t[3])
                                .append(",\"payTime\":").append(t[4]).append('}');
                    }
                }
                return "{\"errcode\":200,\"name\":\"\",\"tradeList\":[" + list + "]}";
            }
            case "recharge/result": {
                Object[] charge = charge(user, params.get("chargeOrderId"));
                if (charge == null) {
                    return "{\"errcode\":1991,\"errDesc\":\"no such charge order\"}";
                }
                return "{\"errcode\":200,\"chargeStatus\":" + (Boolean.TRUE.equals(charge[5]) ? "\"TRADE_SUCCESS\"" : "\"WAIT_BUYER_PAY\"")
                        + ",\"chargeFee\":" + charge[3] + ",\"balance\":" + balance + "}";
            }
            case "voucher/codeCharge":
                // No voucher has been issued here: every code is refused.
                return "{\"errcode\":1994,\"errDesc\":\"unknown voucher code\"}";
            case "thd/checkAuth":
                return "{\"errcode\":200}";
            case "thd/checkPayment": {
                Map<String, String> order = order(params.get("order"));
                long price = price(order);
                return "{\"errcode\":200,\"balance\":" + balance + ",\"giftcardValue\":0,\"isEnough\":" + (balance >= price)
                        + ",\"needLogin\":false,\"title\":" + StubServer.quote(order.getOrDefault("title", params.get("order")))
                        + ",\"price\":" + price + ",\"marketType\":" + StubServer.quote(order.getOrDefault("marketType", "")) + "}";
            }
            case "thd/doPay": {
                Map<String, String> order = order(params.get("order"));
                long price = price(order);
                if (price <= 0 || balance < price) {
                    return "{\"errcode\":1987,\"errDesc\":\"balance not enough\",\"balance\":" + balance + ",\"giftcardValue\":0}";
                }
                String id = String.valueOf(ids.incrementAndGet());
                trades.add(new Object[] { user, id, order.getOrDefault("title", ""), price, System.currentTimeMillis() });
                return "{\"errcode\":200,\"balance\":" + (balance - price) + ",\"giftcardValue\":0,\"result\":{\"tradeId\":"
                        + StubServer.quote(id) + "}}";
            }
            default:
                if (path.startsWith("recharge/")) {
                    return recharge(exchange, path.substring("recharge/".length()), user, params);
                }
                return "{\"errcode\":404,\"errDesc\":\"unknown path\"}";
        }
    }

    /** A new recharge order, unpaid, and where its pay tool goes on: the MSP order text or the web page. */
    private String recharge(HttpExchange exchange, String type, String user, Map<String, String> params) {
        long fee;
        try {
            fee = Long.parseLong(params.getOrDefault("chargeFee", ""));
        } catch (NumberFormatException e) {
            fee = 0;
        }
        if (fee <= 0) {
            return "{\"errcode\":1991,\"errDesc\":\"no charge fee\"}";
        }
        String id = String.valueOf(ids.incrementAndGet());
        charges.add(new Object[] { user, id, type, fee, System.currentTimeMillis(), Boolean.FALSE });
        String base = (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host") + "/bill/";
        String url = base + (type.endsWith("apk") ? "msp/" : "web/") + type + "/" + id;
        return "{\"errcode\":200,\"chargeOrderId\":" + StubServer.quote(id) + ",\"url\":" + StubServer.quote(url) + "}";
    }

    /** What a pay tool gets for an order: its order text (Tenpay's token as JSON) or a page that leaves it unpaid. */
    private void payTool(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        String id = parts[parts.length - 1];
        if (path.startsWith("msp/tenpay")) {
            StubServer.send(exchange, 200, "application/json", "{\"token_id\":" + StubServer.quote(id) + ",\"bargainor_id\":\"stub\"}");
        } else if (path.startsWith("msp/")) {
            StubServer.send(exchange, 200, "text/plain", "out_trade_no=\"" + id + "\"&subject=\"recharge\"");
        } else {
            StubServer.send(exchange, 200, "text/html", "<html><body>Order " + id + " stays unpaid here.</body></html>");
        }
    }

    private static long balance(String user) {
        long balance = 0;
        for (Object[] c : charges) {
            if (c[0].equals(user) && Boolean.TRUE.equals(c[5])) {
                balance += (Long) c[3];
            }
        }
        for (Object[] t : trades) {
            if (t[0].equals(user)) {
                balance -= (Long) t[3];
            }
        }
        return balance;
    }

    private static Object[] charge(String user, String id) {
        for (Object[] c : charges) {
            if (c[0].equals(user) && c[1].equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** An order text as its seller writes it here: form-encoded title, price (in hundredths) and marketType. */
    private static Map<String, String> order(String text) {
        Map<String, String> order = new LinkedHashMap<>();
        for (String pair : String.valueOf(text).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return order;
    }

    private static long price(Map<String, String> order) {
        try {
            return Long.parseLong(order.getOrDefault("price", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

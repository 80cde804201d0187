package com.xiaomi.mms.net;

import com.xiaomi.mms.net.exception.InvalidResponseException;
import com.xiaomi.mms.utils.JsonUtils;

import java.io.IOException;
import java.util.Map;

/**
 * Reads the account server's answer to a user-id request: {"code":0,"data":{"userId":...}}, where
 * a negative user id means that no user has the number.
 */
public class MxIdFetcher {
    private MxIdFetcher() {
    }

    /** The user id that the server gives the request's number; null when no user has it. */
    public static String fetchMxId(HttpDataSource connection) throws IOException, InvalidResponseException {
        connection.connect();
        Map<String, Object> response = JsonUtils.parseJsonBytes(connection.readBytes(), "UTF-8");
        if (response != null && Integer.valueOf(0).equals(response.get("code"))
                && response.get("data") instanceof Map<?, ?>) {
            Object userId = ((Map<?, ?>) response.get("data")).get("userId");
            if (userId instanceof Number && ((Number) userId).longValue() < 0) {
                return null;
            }
            if (userId != null) {
                return userId.toString();
            }
        }
        throw new InvalidResponseException("no user id in the answer: " + response);
    }
}

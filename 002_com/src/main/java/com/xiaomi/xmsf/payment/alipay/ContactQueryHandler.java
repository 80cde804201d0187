/*
 * Extracts the success value from a payment result string in two parsing passes, and returns null
 * if any step throws.
 */
package com.xiaomi.xmsf.payment.alipay;

import org.json.JSONObject;

public class ContactQueryHandler {
    String response;

    public ContactQueryHandler(String response) {
        this.response = response;
    }

    public String getSuccess() {
        String result = null;
        try {
            JSONObject _result = DetailListener.parseParams(this.response, ";");
            // For a=1;result={k="v"&success="true"}, the first pass yields result
            // {k="v"&success="true"}; the substring drops its first and last characters, and the
            // second pass gives success "true", whose quotes are then removed to leave true.
            _result = DetailListener.parseParams(_result.getString("result").substring(1, _result.getString("result").length() - 1), "&");

            result = _result.getString("success");
            result = result.replace("\"", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

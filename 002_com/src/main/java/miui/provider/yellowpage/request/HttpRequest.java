package miui.provider.yellowpage.request;

import android.content.Context;

/**
 * The request of the yellow page screens and the location lookup: a YellowPageRequest whose
 * parameters are sent encrypted when it is secure, and whose answer is read as its content.
 */
public class HttpRequest extends YellowPageRequest {
    public HttpRequest(Context context, String url) {
        super(context, url);
    }

    public HttpRequest setSecure(boolean secure) {
        setEncrypt(secure);
        return this;
    }

    public String getContent() {
        return getResponseBody();
    }
}

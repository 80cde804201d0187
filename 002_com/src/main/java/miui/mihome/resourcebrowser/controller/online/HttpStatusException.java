package miui.mihome.resourcebrowser.controller.online;

public class HttpStatusException extends Exception {

	private static final long serialVersionUID = 1L;
	private String mResponseReason;
    private int mReasponseCode;
    
    /**
     * The message carries the code and reason. From NetworkHelper, the reason is the response body
     * cut to 50 characters.
     */
    public HttpStatusException(int statusCode, String reason) {
        super("Http response: code=" + statusCode + " reason=" + reason);
        mReasponseCode = statusCode;
        mResponseReason = reason;
    }
    
    public int getResponseCode() {
        return mReasponseCode;
    }
    
    public String getResponseReason() {
        return mResponseReason;
    }

    /**
     * The store refused the request for a reason meant for the user (a 4xx answer other than 401,
     * which asks to sign in again): the reason is shown.
     */
    public boolean isServerAlertErrorCode() {
        return mReasponseCode >= 400 && mReasponseCode < 500 && mReasponseCode != 401;
    }
    
}

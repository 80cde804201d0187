package com.xiaomi.xmsf.account.exception;

import com.xiaomi.xmsf.account.cloud.TripleHolder;

public class InvalidCredentialException extends CloudServiceException {
    private static final long serialVersionUID = 1L;
    private final TripleHolder mMetaLoginData;
    private final String mCaptchaUrl;

    /**
     * Wrong password or pass token. Carries the login metadata for the next attempt and, when the
     * server asks for one, the captcha image to show with it.
     */
    public InvalidCredentialException(TripleHolder meta, String captchaUrl) {
        super("Invalid credential");
        mMetaLoginData = meta;
        mCaptchaUrl = captchaUrl;
    }

    public TripleHolder getMetaLoginData() {
        return mMetaLoginData;
    }

    public String getCaptchaUrl() {
        return mCaptchaUrl;
    }
}

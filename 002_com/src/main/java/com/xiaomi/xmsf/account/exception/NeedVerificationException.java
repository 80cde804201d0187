/*
 * Thrown when a login needs a verification code. It keeps the meta login data and the first-step
 * token exactly as they were passed, null included, and hands them back unchanged through its two
 * getters so a later step can read both values.
 */
package com.xiaomi.xmsf.account.exception;

import com.xiaomi.xmsf.account.cloud.TripleHolder;

public class NeedVerificationException extends CloudServiceException {
    private static final long serialVersionUID = 1L;
    private final TripleHolder mMetaLoginData;
    private final String mStep1Token;

    public NeedVerificationException(TripleHolder meta, String step1Token) {
        super("Need verification code");
        mMetaLoginData = meta;
        mStep1Token = step1Token;
    }

    public TripleHolder getMetaLoginData() {
        return mMetaLoginData;
    }

    public String getStep1Token() {
        return mStep1Token;
    }
}

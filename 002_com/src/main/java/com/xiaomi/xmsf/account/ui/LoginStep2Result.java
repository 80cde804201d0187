/*
 * Immutable result of LoginStep2Task for QuickLoginActivity. error is -1 on success and a failure
 * code otherwise. The short constructor leaves captchaUrl, metaLoginData and step1Token null; the
 * long one fills them for the captcha (code 1) and further-verification (code 6) results.
 */
package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.cloud.TripleHolder;
import com.xiaomi.xmsf.account.data.AccountInfo;

class LoginStep2Result {
    final QuickLoginActivity activity;
    final AccountInfo accountInfo;
    final String serviceToken;
    final int error;
    final String captchaUrl;
    final TripleHolder metaLoginData;
    final String step1Token;

    LoginStep2Result(QuickLoginActivity activity, AccountInfo info, String token, int error, String captchaUrl, TripleHolder metaLoginData, String step1Token) {
        this.activity = activity;
        this.accountInfo = info;
        this.serviceToken = token;
        this.error = error;
        this.captchaUrl = captchaUrl;
        this.metaLoginData = metaLoginData;
        this.step1Token = step1Token;
    }

    LoginStep2Result(QuickLoginActivity activity, AccountInfo info, String token, int error) {
        this.activity = activity;
        this.accountInfo = info;
        this.serviceToken = token;
        this.error = error;
        captchaUrl = null;
        metaLoginData = null;
        step1Token = null;
    }
}

/*
 * Runs a web payment. When the activity is created, it reads the pay URL, order id and pay type
 * from its arguments, builds a PayUrlHandler with them, and starts an AccountTokenSaver task on
 * the TaskExecutor. Leaving the page by back press or through finishWebPay shows the payment
 * result fragment with the same arguments, then clears session cookies.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.miui.selterix.R;
import com.miui.yellowpage.activity.BaseActivity;
import miui.provider.yellowpage.utils.TaskExecutor;
import miui.provider.yellowpage.utils.YellowPageLogger;

public class WebPayFragment extends WebFragment {
    private Bundle mArguments;
    Handler mHandler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mArguments = getArguments();
        // Without arguments, nothing is started and mHandler stays null.
        if (this.mArguments != null) {
            String payOnlineWapUrl = this.mArguments.getString("web_pay_url");
            String orderId = this.mArguments.getString("order_id");
            String payOnlineBank = this.mArguments.getString("pay_type");
            List<NameValuePair> parameters = new ArrayList();
            parameters.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
            parameters.add(new BasicNameValuePair("order_id", orderId));
            parameters.add(new BasicNameValuePair("payOnlineBank", payOnlineBank));
            this.mHandler = new PayUrlHandler(this, payOnlineWapUrl, parameters);
            startPayment();
        }
    }

    private void startPayment() {
        executeWebPay();
    }

    private void onWebPayFinished() {
        YellowPageLogger.debug("MiShopWebPayFragment", "onWebPayFinished");
        ((BaseActivity) getActivity()).showFragment("PaymentResultFragment", getString(R.string.recharge_title), this.mArguments, false);
        removeLoginCookie();
    }

    @Override
    public boolean onBackPressed() {
        // The back press goes to WebFragment first, and payment counts as finished only if
        // WebFragment does not consume it. Either way the press is reported as handled.
        if (!super.onBackPressed()) {
            onWebPayFinished();
        }
        return true;
    }

    public boolean finishWebPay() {
        onWebPayFinished();
        return true;
    }

    private void executeWebPay() {
        TaskExecutor.execute(new AccountTokenSaver(this));
    }

    private void removeLoginCookie() {
        YellowPageLogger.debug("MiShopWebPayFragment", "remove login cookie");
        CookieManager cookieManager = CookieManager.getInstance();
        YellowPageLogger.debug("MiShopWebPayFragment", "login cookie present: " + (cookieManager.getCookie("app.shopapi.example") != null));
        // removeSessionCookie drops every session cookie, not only the login one, and the sync
        // call then writes the change out.
        cookieManager.removeSessionCookie();
        CookieSyncManager.createInstance(getActivity()).sync();
    }
}

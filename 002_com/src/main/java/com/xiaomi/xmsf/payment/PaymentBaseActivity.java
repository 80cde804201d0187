/*
 * Base for payment screens on the MIUI action bar. It reads the PaymentSession from the launching
 * intent and sends titles to the TabController instead of the platform title. It also reports
 * start and stop events for screens that name a step, and maps the home button to back.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import ixtavex.android.app.ActionBarBaseActivity;

import com.google.common.collect.Maps;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import java.util.Map;

import miui.v5.bridge.TabController;

public abstract class PaymentBaseActivity extends ActionBarBaseActivity {
    protected PaymentSession paymentSession;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.paymentSession = (PaymentSession) getIntent().getParcelableExtra("payment_session");
        TabController miuiActionBar = getMiuiActionBar();
        if (miuiActionBar != null) {
            miuiActionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Neither setTitle override calls super, so the title only appears when a TabController
     * exists; without one the call does nothing.
     */
    @Override
    public void setTitle(CharSequence charSequence) {
        TabController miuiActionBar = getMiuiActionBar();
        if (miuiActionBar != null) {
            miuiActionBar.setTitle(charSequence);
        }
    }

    @Override
    public void setTitle(int i) {
        TabController miuiActionBar = getMiuiActionBar();
        if (miuiActionBar != null) {
            miuiActionBar.setTitle(i);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getStep returns null by default, so only subclasses that override it are tracked. Those
        // subclasses need the intent to carry payment_session, since the session is used here
        // without a null check.
        String step = getStep();
        if (!TextUtils.isEmpty(step)) {
            Map<String, String> event = Maps.newHashMap();
            event.put("type", "start");
            event.put("name", getName());
            event.put("step", step);
            this.paymentSession.trackEvent(event);
        }
    }

    @Override
    protected void onStop() {
        String step = getStep();
        if (TextUtils.isEmpty(step)) {
            super.onStop();
            return;
        }
        // The stop event is tracked before super.onStop, the reverse of onStart, where tracking
        // follows super.onStart.
        Map<String, String> event = Maps.newHashMap();
        event.put("type", "stop");
        event.put("name", getName());
        event.put("step", step);
        this.paymentSession.trackEvent(event);
        super.onStop();
    }

    protected String getStep() {
        return null;
    }

    protected String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}

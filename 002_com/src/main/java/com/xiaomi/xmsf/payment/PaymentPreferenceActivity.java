/*
 * Gives PreferenceActivity screens the same session handling, step tracking and home-as-back
 * behavior as the action-bar base, but through the platform ActionBar. The PaymentSession comes
 * from the payment_session intent extra in onCreate. onStart and onStop use it whenever getStep is
 * non-empty.
 */
package com.xiaomi.xmsf.payment;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import com.google.common.collect.Maps;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import java.util.Map;

public abstract class PaymentPreferenceActivity extends PreferenceActivity {
    protected PaymentSession paymentSession;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.paymentSession = (PaymentSession) getIntent().getParcelableExtra("payment_session");
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Titles go only to the ActionBar, without super, so a window lacking an action bar shows no
     * title change.
     */
    @Override
    public void setTitle(CharSequence charSequence) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(charSequence);
        }
    }

    @Override
    public void setTitle(int i) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(i);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each tracked event carries type, name and step. The name defaults to the simple class
        // name, so a renamed subclass reports under a new name.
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

    /**
     * Handles only the home item; other items fall through to the superclass.
     */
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

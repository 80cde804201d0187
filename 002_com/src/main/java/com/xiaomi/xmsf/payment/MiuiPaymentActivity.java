/*
 * Base activity for payment screens: onCreate reads the payment session from the launching intent,
 * setTitle is routed to the MIUI action bar when one exists, and the home button acts as Back.
 * Subclasses that return a non-empty step from getStep get start and stop events tracked on the
 * session in onStart and onStop. Those events are tagged with getName, which defaults to the
 * simple class name.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import ixtavex.android.app.MiNGActivity;

import com.xiaomi.xmsf.payment.model.PaymentSession;

import callatra.com.google.android.collects.Maps;

import java.util.Map;

import normerio.miui.v5.app.MiuiActionBar;

public abstract class MiuiPaymentActivity extends MiNGActivity {
    protected PaymentSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // The intent must carry the session under this key whenever a step is defined, because
        // onStart and onStop call trackEvent on it.
        session = intent.getParcelableExtra("payment_session");

        final MiuiActionBar actionBar = getMiuiActionBar();
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads write only to the MIUI action bar and skip the framework title,
        // so with no action bar the title is dropped.
        final MiuiActionBar actionBar = getMiuiActionBar();
        if (null != actionBar) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        final MiuiActionBar actionBar = getMiuiActionBar();
        if (null != actionBar) {
            actionBar.setTitle(titleId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        final String step = getStep();
        if (!TextUtils.isEmpty(step)) {
            Map<String, String> params = Maps.newHashMap();
            params.put("type", "start");
            params.put("name", getName());
            params.put("step", step);
            session.trackEvent(params);
        }
    }

    @Override
    protected void onStop() {
        final String step = getStep();
        if (!TextUtils.isEmpty(step)) {
            Map<String, String> params = Maps.newHashMap();
            params.put("type", "stop");
            params.put("name", getName());
            params.put("step", step);
            session.trackEvent(params);
        }

        super.onStop();
    }

    /**
     * The default null turns off start and stop tracking; subclasses override this to name their
     * flow step.
     */
    protected String getStep() {
        return null;
    }

    protected String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}

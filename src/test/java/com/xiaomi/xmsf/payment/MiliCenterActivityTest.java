package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The Mibi center, as the payment service opens it for a signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class MiliCenterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MiliCenterActivity center;

    @Before
    public void open() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PaymentSession session = PaymentSession.create(app, new Account("42", "com.xiaomi"));
        Intent intent = new Intent(app, MiliCenterActivity.class).putExtra("payment_session", session);
        center = Robolectric.buildActivity(MiliCenterActivity.class, intent).setup().get();
    }

    @Test
    public void withoutSignInTheCenterSaysSo() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, center.errorText.getVisibility());
        // The authenticator answers an account without a kept sign-in with its sign-in screen, not a token for it;
        // the center, which has no order, says so in words that fit it.
        assertEquals("The signed-in account has changed. Sign in again.", center.errorText.getText().toString());
        assertEquals(View.GONE, center.mProgressBar.getVisibility());
    }

    @Test
    public void balanceAndRecordEntriesLeadToTheirScreens() throws Exception {
        MiliCenterLoader loader = new MiliCenterLoader(center);
        JSONObject answer = new JSONObject().put("balance", 1250).put("giftcardValue", 0).put("giftcardListSize", 0)
                .put("markets", new JSONArray().put(new JSONObject().put("name", "Themes").put("id", "105").put("icon", "")));
        loader.onSuccessResponse(answer);
        loader.onSuccess();

        assertEquals(center.getString(R.string.balance, PaymentUtils.formatAmount(1250)), center.balanceText.getText().toString());
        // The balance reads on its header's background.
        int background = ((android.graphics.drawable.ColorDrawable) ((View) center.balanceText.getParent()).getBackground()).getColor();
        assertTrue(Math.abs(android.graphics.Color.luminance(background) - android.graphics.Color.luminance(center.balanceText.getCurrentTextColor())) > 0.5f);
        assertEquals(View.GONE, center.giftcardValueText.getVisibility());
        // No gift cards: their record entry goes.
        assertNull(center.findPreference("giftcard_record"));

        PreferenceCategory markets = (PreferenceCategory) center.findPreference("pay_record_category");
        assertEquals(1, markets.getPreferenceCount());
        Preference themes = markets.getPreference(0);
        center.onPreferenceTreeClick(center.getPreferenceScreen(), themes);
        Intent records = shadowOf(center).getNextStartedActivity();
        assertEquals(PayRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("105", records.getStringExtra("payment_market_type"));
        assertEquals("Themes", records.getStringExtra("payment_market_type_desc"));

        center.onPreferenceTreeClick(center.getPreferenceScreen(), center.findPreference("recharge_record"));
        Intent recharges = shadowOf(center).getNextStartedActivity();
        assertEquals(RechargeRecordActivity.class.getName(), recharges.getComponent().getClassName());

        // The record list's first page: without sign-in it shows why instead of rows.
        RechargeRecordActivity list = Robolectric.buildActivity(RechargeRecordActivity.class, recharges).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.mMessageView.getVisibility());
        assertEquals(list.getString(R.string.different_account_hint), list.mMessageView.getText().toString());
        assertFalse(list.mLoading);

        center.rechargeButton.performClick();
        Intent recharge = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
    }

    /** Each Recharge button that the center shows opens the recharge methods. */
    @Test
    public void eachShownRechargeButtonOpensTheRecharge() throws Exception {
        MiliCenterLoader loader = new MiliCenterLoader(center);
        loader.onSuccessResponse(new JSONObject().put("balance", 0).put("giftcardValue", 0).put("giftcardListSize", 0).put("markets", new JSONArray()));
        loader.onSuccess();
        View window = center.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        java.util.List<View> buttons = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(window));
        while (!views.isEmpty()) {
            View view = views.pop();
            if (view instanceof android.widget.Button && center.getString(R.string.button_recharge).equals(((android.widget.Button) view).getText().toString())) {
                buttons.add(view);
            }
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.push(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        assertEquals(false, buttons.isEmpty());
        for (View button : buttons) {
            button.performClick();
            ShadowActivity.IntentForResult recharge = shadowOf(center).getNextStartedActivityForResult();
            assertEquals(RechargeActivity.class.getName(), recharge == null ? null : recharge.intent.getComponent().getClassName());
        }
    }
}

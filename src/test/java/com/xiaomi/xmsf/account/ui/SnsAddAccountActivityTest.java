package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding Sina Weibo from the MiCloud settings (an account without a Weibo access token). */
@RunWith(RobolectricTestRunner.class)
public class SnsAddAccountActivityTest {
    @Test
    public void bindButtonOpensTheBindingPageForTheAccount() {
        Account account = new Account("12345", "com.xiaomi");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        SnsAddAccountActivity.start(settings, "sina", account);
        Intent intent = shadowOf(settings).getNextStartedActivity();

        SnsAddAccountActivity activity = Robolectric.buildActivity(SnsAddAccountActivity.class, intent).setup().get();
        activity.findViewById(R.id.add_account_btn).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnsWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("sina", web.getStringExtra("extra_sns_type"));
        assertEquals(account, web.getParcelableExtra("extra_account"));
        assertTrue(activity.isFinishing());

        SnsWebViewActivity page = Robolectric.buildActivity(SnsWebViewActivity.class, web).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.weibo_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/sns/bind/auth") && url.contains("snsType=SINA_WEIBO_MIUI"));
    }

    @Test
    public void unknownNetworkCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsAddAccountActivity.class)
                .putExtra("extra_sns_type", "other").putExtra("extra_account", new Account("12345", "com.xiaomi"));
        assertTrue(Robolectric.buildActivity(SnsAddAccountActivity.class, intent).setup().get().isFinishing());
    }
}

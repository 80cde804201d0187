package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/** The MiCloud entry with an activated account: the settings list and its Sina Weibo entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MiCloudSettingsFragmentTest.SyncStatusShadow.class)
public class MiCloudSettingsFragmentTest {
    /** Robolectric has no sync manager behind ContentResolver's sync-status listeners. */
    @Implements(ContentResolver.class)
    public static class SyncStatusShadow extends ShadowContentResolver {
        @Implementation
        protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
            return new Object();
        }

        @Implementation
        protected static void removeStatusChangeListener(Object handle) {
        }

        @Implementation
        protected static SyncAdapterType[] getSyncAdapterTypes() {
            return new SyncAdapterType[0];
        }
    }

    @Test
    public void weiboEntryBindsWithoutAKeptTokenAndOpensTheAccountWithOne() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("extra_account_activated", "true");
        Account account = new Account("12345", "com.xiaomi");
        AccountManager.get(app).addAccountExplicitly(account, null, data);

        MiCloudEntryRouterActivity router = Robolectric.buildActivity(MiCloudEntryRouterActivity.class).setup().get();
        MiCloudSettingsActivity activity = Robolectric.buildActivity(MiCloudSettingsActivity.class,
                shadowOf(router).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MiCloudSettingsFragment fragment = (MiCloudSettingsFragment) activity.getFragmentManager().findFragmentByTag("activated");

        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference("pref_sina_weibo"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnsAddAccountActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(account, intent.getParcelableExtra("extra_account"));

        AccountManager.get(app).setUserData(account, "extra_sina_weibo_access_token", "token");
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference("pref_sina_weibo"));
        assertEquals(SnsAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

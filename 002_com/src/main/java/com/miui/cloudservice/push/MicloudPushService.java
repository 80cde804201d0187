/*
 * Keeps an account's push channel open and turns its packets into broadcasts for apps that
 * register for them. Intents are handled one at a time on the IntentService worker thread. Account
 * changes and push-service starts call openPushChannel, which uploads changed capabilities and
 * hands the micloud token to T.lt. A successful channel_opened sets channelState to OPENED and
 * calls subscribePush, which reports each watermark subscriber's current value. Channel state,
 * retry count, resource path, scanned subscribers and capabilities are all static, so they outlive
 * each service instance within the process.
 */
package com.miui.cloudservice.push;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.miui.styleable.StyleableIds;
import com.xiaomi.push.service.T;
import com.xiaomi.smack.packet.a_2;
import com.xiaomi.smack.packet.b;
import com.xiaomi.smack.packet.f;
import com.xiaomi.smack.packet.g;
import com.xiaomi.smack.packet.h;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.account.extra.ExtraAccountManager;
import miui.micloud.MicloudPushType;
import normerio.miui.net.CloudManager;
import miui.net.CredentialPair;
import normerio.miui.net.exception.AuthenticationFailureException;
import miui.provider.NamedEntry;
import miui.provider.WatermarkListProvider;
import miui.telephony.exception.IllegalDeviceException;

public class MicloudPushService extends IntentService {
    private static final String TAG = "MicloudPushService";

    /**
     * channelState moves from DEFAULT to OPENING in openPushChannel, and to OPENED only on a
     * successful channel_opened intent. It goes back to DEFAULT on a failed bind, a close or a
     * logout. OPENING and OPENED both block a second open.
     */
    private static final int CHANNEL_STATE_DEFAULT = 0;
    private static final int CHANNEL_STATE_OPENING = 1;
    private static final int CHANNEL_STATE_OPENED = 2;

    /**
     * Caps the token-refresh reopens after auth-related bind failures; the count resets on each
     * push-service start intent.
     */
    private static final int MAX_RETRY_COUNT = 5;

    private Context mContext;
    private Account mAccount;

    private static int retryCount = 0;
    private static String resourcePath = null;
    /**
     * Cache of scanned subscriber entries. Null means the next getSubscribers call rescans, and
     * that rescan also rebuilds capabilities.
     */
    private static List<MicloudPushType> subscribers = null;
    /**
     * Union of capability strings from all scanned meta-data, without duplicates. It is filled
     * only as a side effect of parseMetaData.
     */
    private static List<String> capabilities = new ArrayList<String>();
    private static int channelState = CHANNEL_STATE_DEFAULT;

    public MicloudPushService() {
        super("MicloudPushService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        // Read again in each new instance, because the IntentService instance is torn down once
        // its queue drains while the static state survives.
        mAccount = ExtraAccountManager.getXiaomiAccount(mContext);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            Log.d(TAG, "push service action : " + action);
            // Handled before the null-account check, so a logout, which leaves mAccount null,
            // still reaches the close branch.
            if ("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED".equals(action)) {
                mAccount = ExtraAccountManager.getXiaomiAccount(mContext);
                if (mAccount != null) { //login or switch account
                    openPushChannel();
                } else { //logout
                    T.lt(mContext).aJK();
                    // Resetting to DEFAULT lets the next sign-in open again; otherwise the guard
                    // in openPushChannel would refuse.
                    channelState = CHANNEL_STATE_DEFAULT;
                }
                return;
            }

            if (mAccount == null) {
                Log.d(TAG, "the account is null");
                return;
            }

            if ("com.xiaomi.push.service_started".equals(action)) {
                // A fresh push-service start gives token retries a new budget of MAX_RETRY_COUNT.
                retryCount = 0;
                openPushChannel();
                return;
            }

            if ("com.xiaomi.push.channel_opened".equals(action)) {
                if (intent.getBooleanExtra("ext_succeeded", false)) {
                    Log.d(TAG, "bind succeeded, subscribe push");
                    channelState = CHANNEL_STATE_OPENED;
                    subscribePush();
                } else {
                    String reason = intent.getStringExtra("ext_reason_msg");
                    Log.d(TAG, "bind failed, reason=" + reason);
                    channelState = CHANNEL_STATE_DEFAULT;
                    // Only these three reasons point at a bad credential, so only they invalidate
                    // the token and reopen. Other failures leave the state at DEFAULT until
                    // another intent opens the channel.
                    if ("invalid-sig".equals(reason) || "invalid-token".equals(reason) || "token-expired".equals(reason)) {
                        retryInvalidToken();
                    }
                }
                return;
            }

            if ("com.xiaomi.push.channel_closed".equals(action)) {
                channelState = CHANNEL_STATE_DEFAULT;
                Log.d(TAG, "channel closed");
                return;
            }

            if ("com.xiaomi.push.new_msg".equals(action)) {
                a_2 message = new a_2(intent.getBundleExtra("ext_packet"));
                Log.d(TAG, "receive new message:" + message.yu());
                return;
            }

            if ("com.xiaomi.push.new_iq".equals(action)) {
                f iq = new f(intent.getBundleExtra("ext_packet"));
                // cmd payloads may carry secrets such as a lock password
                Log.d(TAG, "receive new iq:" + (iq.ax("cmd", "xm:pns") == null ? iq.yu() : "<cmd>"));
                handleNewIq(iq);
                return;
            }

            // new_pres and kicked intents fail this check and are ignored; the actions below
            // trigger a resubscription.
            if (!"com.xiaomi.push.new_pres".equals(action) && !"com.xiaomi.push.kicked".equals(action)) {
                if ("com.xiaomi.micloudpush.SUBSCRIBE".equals(action)) {
                    // A subscribe request before the channel opens is dropped; the channel_opened
                    // success path subscribes on its own.
                    if (channelState == CHANNEL_STATE_OPENED) {
                        subscribePush();
                    }
                    return;
                }

                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String pkgName = data.getEncodedSchemeSpecificPart();
                        // isNewSubscriber only checks that the package declares a registration
                        // receiver; subscribePush then rescans all packages.
                        if (isNewSubscriber(pkgName) && channelState == CHANNEL_STATE_OPENED) {
                            subscribePush();
                        }
                    }
                    return;
                }

                if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String pkgName = data.getEncodedSchemeSpecificPart();
                        // Checked against the entries cached by the last scan, before
                        // subscribePush clears and rebuilds them. A removed package that never
                        // subscribed causes no resend.
                        if (isRemovedSubscriber(pkgName) && channelState == CHANNEL_STATE_OPENED) {
                            subscribePush();
                        }
                    }
                    return;
                }
            }
        }
    }

    private void retryInvalidToken() {
        // With MAX_RETRY_COUNT at 5, calls with retryCount 0 through 4 reopen, so at most five
        // reopens follow bind failures until the next service start.
        if (retryCount < MAX_RETRY_COUNT) {
            String extToken = getExtToken();
            if (extToken == null) {
                Log.w(TAG, "No ext token string.");
            } else {
                AccountManager accountManager = AccountManager.get(mContext);
                // Dropping the cached token makes the getAuthToken call inside openPushChannel
                // fetch a new one instead of returning the rejected value.
                accountManager.invalidateAuthToken("com.xiaomi", extToken);
                openPushChannel();
                retryCount++;
                Log.d(TAG, "auth failed, retry times " + retryCount);
            }
            return;
        }
        Log.d(TAG, "auth failed, retry times  > " + MAX_RETRY_COUNT + ", stop retry invalid token");
    }

    private void openPushChannel() {
        // An open that is already in flight or done is left alone. The state must first be reset
        // by a failed bind, a channel_closed or a logout.
        if (channelState == CHANNEL_STATE_OPENED || channelState == CHANNEL_STATE_OPENING) {
            Log.w(TAG, "Micloud channel is opened, do not reopen again.");
            return;
        }

        channelState = CHANNEL_STATE_OPENING;

        // Runs before the token is fetched, so a capability change is uploaded even when the
        // channel then fails to open.
        saveCapability();

        String extToken = getExtToken();
        if (extToken == null) {
            Log.w(TAG, "Micloud no ext token string.");
            channelState = CHANNEL_STATE_DEFAULT;
            return;
        }

        // The token is split into channel and security parts, which are passed on as the
        // credential pair.
        CredentialPair credentialPair = CredentialPair.parse(extToken);
        if (credentialPair == null) {
            Log.w(TAG, "Cannot parse ext token.");
            channelState = CHANNEL_STATE_DEFAULT;
            return;
        }

        // This local shadows the static cache of the same name; the cache itself is filled only
        // inside getResourcePath.
        String resourcePath = getResourcePath(mContext);
        if (!TextUtils.isEmpty(resourcePath)) {
            // The user space joins the account name, a fixed domain suffix and the slash-prefixed
            // resource id. For example, account 123 with id abc gives 123, the suffix, then /abc.
            String xmppUserSpace = mAccount.name + "@xiaomi.com" + resourcePath;
            T.lt(mContext).a(xmppUserSpace, "2", credentialPair.channel, "XIAOMI-PASS", credentialPair.security, false, null, null);
        }
    }

    private String getExtToken() {
        String authToken = null;
        try {
            AccountManager accountManager = AccountManager.get(mContext);
            // getResult blocks until the authenticator answers, which is acceptable because
            // onHandleIntent runs off the main thread. notifyAuthFailure is true, so a failed
            // sign-in can surface to the user instead of returning a token.
            AccountManagerFuture<Bundle> result = accountManager.getAuthToken(mAccount, "micloud", null, true, null, null);
            Bundle bundle = result.getResult();
            if (bundle != null) {
                authToken = bundle.getString("authtoken");
            }
        } catch (OperationCanceledException e1) {
            e1.printStackTrace();
        } catch (AuthenticatorException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (IllegalArgumentException e4) {
            e4.printStackTrace();
        }
        // Null after any caught failure or when the bundle has no token; openPushChannel treats
        // null as a reason not to open.
        return authToken;
    }

    private void handleNewIq(f iq) {
        g watermarkXml = iq.ax("watermark", "xm:pns");
        b errorXml = iq.Jg();
        // An error element takes precedence: when it is present, neither watermark items nor a cmd
        // element are processed.
        if (errorXml != null) {
            Log.e(TAG, "push error: " + errorXml.getReason());
        } else {
            if (watermarkXml != null) {
                List<g> items = watermarkXml.alE();
                if (items != null) {
                    // Each item becomes its own broadcast, named by its name attribute, with its
                    // payload attribute in extras and its text as the data.
                    for (g wi : items) {
                        String name = wi.lZ("name");
                        String type = wi.lZ("payload");
                        String data = wi.getText();
                        Bundle extras = new Bundle();
                        extras.putString("payload", type);
                        broadcastPush("watermark", name, data, extras);
                    }
                }
            }

            g cmdXml = iq.ax("cmd", "xm:pns");
            if (cmdXml != null) {
                String name = cmdXml.lZ("name");
                String type = cmdXml.lZ("type");
                String data = cmdXml.getText();

                Bundle extras = new Bundle();
                extras.putString("type", type);
                broadcastPush("cmd", name, data, extras);

                // Only cmd packets get the reply the log calls an Ack. It is built from the
                // incoming IQ through f.b, carries an empty cmd element, and is sent after the
                // broadcast has been dispatched.
                f resultIq = f.b(iq);
                resultIq.gn("2");
                g cmdResultXml = new g("cmd", "xm:pns", new String[0], new String[0]);
                resultIq.a(cmdResultXml);
                Log.d(TAG, "send Ack "+resultIq.yu());
                T.lt(mContext).c(resultIq);
            }
        }
    }

    /**
     * Synchronized and static because the cached path is shared across instances. On
     * IllegalDeviceException the cache stays null, this call returns null, and the next call tries
     * again.
     */
    private synchronized static String getResourcePath(Context context) {
        if (resourcePath == null) {
            try {
                String resourceId = CloudManager.getResourceId(context);
                resourcePath = "/" + resourceId;
            } catch (IllegalDeviceException e) {
                Log.d(TAG, "get resource id error " + e.getMessage());
            }
        }
        return resourcePath;
    }

    private void broadcastPush(String pushType, String pushName, String data, Bundle extras) {
        List<MicloudPushType> types = getSubscribers();
        if (types != null) {
            for (MicloudPushType t : types) {
                // Both type and name must match, so a package registered only for a cmd with some
                // name gets nothing for a watermark of that same name.
                if (TextUtils.equals(t.getPushType(), pushType) && TextUtils.equals(t.getPushName(), pushName)) {
                    Intent broadcastIntent = new Intent("com.xiaomi.micloudPush.RECEIVE");
                    // Setting the package makes each broadcast explicit, so it reaches only the
                    // subscribing app.
                    broadcastIntent.setPackage(t.getPackageName());
                    broadcastIntent.putExtra("pushType", pushType);
                    broadcastIntent.putExtra("pushName", pushName);
                    broadcastIntent.putExtra("pushData", data);
                    // Extras are merged after the fixed keys, so an extras key named pushType,
                    // pushName or pushData would overwrite them.
                    broadcastIntent.putExtras(extras);
                    sendBroadcast(broadcastIntent);
                }
            }
        }
    }

    private void subscribePush() {
        String myResourcePath = getResourcePath(mContext);
        // Forcing a rescan here picks up apps added or removed since the last scan before
        // watermarks are reported.
        subscribers = null;
        List<MicloudPushType> types = getSubscribers();
        // scanPushReceivers always returns a list, so in practice only the resource path can block
        // the send. With no watermark subscribers, an empty watermark element is still sent.
        if (!TextUtils.isEmpty(myResourcePath) && types != null) {
            String strTo = mAccount.name + "@xiaomi.com" + myResourcePath;
            String strFrom = mAccount.name + "@xiaomi.com";
            f subscribe = new f();
            subscribe.go(strTo);
            subscribe.gq(strFrom);
            subscribe.a(h.dcM);
            subscribe.gn("2");
            g watermarkXml = new g("watermark", "xm:pns", new String[0], new String[0]);
            subscribe.a(watermarkXml);
            for (MicloudPushType t : types) {
                if ("watermark".equals(t.getPushType())) {
                    // For example, an entry with watermark type p and watermark 120 becomes an
                    // item carrying its push name, type p and text 120.
                    g itemXml = new g("item", null, new String[]{"name", "type"}, new String[]{t.getPushName(), t.getWatermarkType()});
                    itemXml.setText(String.valueOf(t.getWatermark()));
                    watermarkXml.c(itemXml);
                }
            }
            Log.d(TAG, "subscribe push " + subscribe.yu());
            T.lt(mContext).c(subscribe);
        }
    }

    private synchronized List<MicloudPushType> getSubscribers() {
        if (subscribers == null) {
            // Capabilities are cleared together with the rescan so that entries from uninstalled
            // apps drop out; parseMetaData re-adds the current ones.
            capabilities.clear();
            subscribers = scanPushReceivers();
        }
        return subscribers;
    }

    private List<MicloudPushType> scanPushReceivers() {
        int next;
        PackageManager pm = getPackageManager();
        // GET_META_DATA is needed so that loadXmlMetaData below can find the MicloudPush meta-data
        // on each receiver.
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent("com.xiaomi.micloudPush.REGISTRATION"), PackageManager.GET_META_DATA);
        List<MicloudPushType> subscribers = new ArrayList<MicloudPushType>();
        for (ResolveInfo info : receivers) {
            XmlResourceParser parser = null;
            try {
                ActivityInfo ai = info.activityInfo;
                parser = ai.loadXmlMetaData(pm, "com.xiaomi.MicloudPush");
                AttributeSet attrs = Xml.asAttributeSet(parser);
                // skip ahead to the first start tag or the end of the document
                do {
                    next = parser.next();
                } while (next != 1 && next != 2);
                // A wrong root tag is only logged; attributes are still read from the parser's
                // current element.
                if (!"micloud-push".equals(parser.getName())) {
                    Log.d(TAG, "Meta-data does not start with micloud-push tag");
                }
                Resources res = pm.getResourcesForApplication(ai.applicationInfo);
                List<MicloudPushType> pushTypes = parseMetaData(res, ai.packageName, attrs);
                if (pushTypes != null) {
                    subscribers.addAll(pushTypes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (parser != null) {
                    parser.close();
                }
            }
        }

        for (MicloudPushType type : subscribers) {
            Log.d(TAG, "micloudPushType=" + type);
        }

        return subscribers;
    }

    private List<MicloudPushType> parseMetaData(Resources res, String packageName, AttributeSet attrs) {
        // Styleable indices 0 to 3 are read as contentAuthority, pushType, pushName and
        // capability, the same names the fallback below reads.
        TypedArray sa = res.obtainAttributes(attrs, StyleableIds.styleAttrIds20);
        List<MicloudPushType> types = new ArrayList<MicloudPushType>();
        try {
            String contentAuthority = sa.getString(0);
            String pushType = sa.getString(1);
            String pushName = sa.getString(2);
            String capability = sa.getString(3);
            // When a required styled value is empty, all four are re-read as raw unnamespaced
            // attributes. If a required field is still empty, the receiver contributes nothing.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(contentAuthority) || TextUtils.isEmpty(pushType)) {
                contentAuthority = attrs.getAttributeValue(null, "contentAuthority");
                pushType = attrs.getAttributeValue(null, "pushType");
                pushName = attrs.getAttributeValue(null, "pushName");
                capability = attrs.getAttributeValue(null, "capability");
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(contentAuthority) || TextUtils.isEmpty(pushType)) {
                    return null; //micloud-push attrs error
                }
            }

            boolean supportWatermark = false;
            boolean supportCmd = false;
            // For example, pushType watermark,cmd with pushName micloud.find.cmd,micloud.sms.cmd
            // yields two cmd entries plus one watermark entry per row of the provider's list. An
            // unknown token is logged and ignored.
            String[] pushTypes = pushType.split(",");
            for (int i = 0; i < pushTypes.length; i++) {
                if ("watermark".equals(pushTypes[i])) {
                    supportWatermark = true;
                } else if ("cmd".equals(pushTypes[i])) {
                    supportCmd = true;
                } else {
                    Log.d(TAG, packageName + " unknown pushType " + pushTypes[i]);
                }
            }

            // A cmd type without pushName adds no cmd entries.
            if (supportCmd && !TextUtils.isEmpty(pushName)) {
                String[] pushNames = pushName.split(",");
                int length = pushNames.length;
                for (int i = 0; i < length; i++) {
                    types.add(new MicloudPushType(packageName, contentAuthority, "cmd", pushNames[i]));
                }
            }
            if (supportWatermark) {
                List<NamedEntry> watermarks = queryWatermarks(contentAuthority);
                for (NamedEntry en : watermarks) {
                    types.add(new MicloudPushType(packageName, contentAuthority, "watermark", en.mName, en.mLabel, en.mTimestamp));
                }
            }

            // Capabilities are collected even when neither push type is recognised.
            if (!TextUtils.isEmpty(capability)) {
                String[] subCaps = capability.split(",");
                int length = subCaps.length;
                for (int i = 0; i < length; i++) {
                    if (!capabilities.contains(subCaps[i])) {
                        capabilities.add(subCaps[i]);
                    }
                }
            }
        } catch (IllegalArgumentException e1) {
            Log.d(TAG, packageName + " micloud-push attrs error");
            return null;
        } finally {
            sa.recycle();
        }
        return types;
    }

    private List<NamedEntry> queryWatermarks(String contentAuthority) {
        // The list is read from the subscriber's provider under watermark_list. Columns are read
        // by position as name, watermark and label.
        Uri contentUri = Uri.parse(String.format("content://%s/watermark_list", contentAuthority));
        List<NamedEntry> watermarks = new ArrayList<NamedEntry>();
        try {
            Cursor cursor = getContentResolver().query(contentUri, WatermarkListProvider.COLUMNS, null, null, null);

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(0);
                        long watermark = cursor.getLong(1);
                        String label = cursor.getString(2);
                        watermarks.add(new NamedEntry(name, watermark, label));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return watermarks;
    }

    private void saveCapability() {
        Map<String, Object> stats = new HashMap<String, Object>();

        // stats only ever holds this key, so it is non-empty exactly when the capability string
        // changed.
        String changedCapability = getChangedCapability();
        if (changedCapability != null) {
            stats.put("capability", changedCapability);
        }

        // The new value is stored only after a successful upload, so a failed upload is tried
        // again on the next openPushChannel.
        if (stats.size() != 0 && uploadCapability(stats) && changedCapability != null) {
            String key = "capability_" + mAccount.name;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(key, changedCapability).commit();
        }
    }

    private boolean uploadCapability(Map<String, Object> stats) {
        String deviceInfoToken = getDeviceInfoToken();
        boolean uploadSuccessed = false;
        CredentialPair credentialPair = CredentialPair.parse(deviceInfoToken);
        if (credentialPair == null) {
            return uploadSuccessed;
        }

        try {
            String serviceToken = credentialPair.channel;
            String securityKey = credentialPair.security;
            uploadSuccessed = CloudManager.uploadDeviceInfo(mContext, mAccount.name, serviceToken, securityKey, stats);
            // A false result gets one immediate retry with the same credentials.
            if (!uploadSuccessed) {
                uploadSuccessed = CloudManager.uploadDeviceInfo(mContext, mAccount.name, serviceToken, securityKey, stats);
            }
        } catch (AuthenticationFailureException e) {
            // An auth failure invalidates the deviceinfo token, fetches a fresh one and uploads
            // once more. A second auth failure leaves the result false.
            AccountManager accountManager = AccountManager.get(mContext);
            accountManager.invalidateAuthToken("com.xiaomi", deviceInfoToken);
            try {
                String secondToken = getDeviceInfoToken();
                CredentialPair retryCredentialPair = CredentialPair.parse(secondToken);
                if (retryCredentialPair == null) {
                    return uploadSuccessed;
                }
                String retryServiceToken = retryCredentialPair.channel;
                String retrySecurityKey = retryCredentialPair.security;
                uploadSuccessed = CloudManager.uploadDeviceInfo(mContext, mAccount.name, retryServiceToken, retrySecurityKey, stats);
            } catch (AuthenticationFailureException e2) {
                e2.printStackTrace();
            }
        }

        return uploadSuccessed;
    }

    private String getDeviceInfoToken() {
        String deviceInfoToken1 = null;
        try {
            AccountManager accountManager = AccountManager.get(mContext);
            // Uses the deviceinfo token type, separate from the micloud token that opens the
            // channel.
            AccountManagerFuture<Bundle> future = accountManager.getAuthToken(mAccount, "deviceinfo", null, true, null, null);
            Bundle result = future.getResult();
            if (result != null) {
                deviceInfoToken1 = result.getString("authtoken");
                if (deviceInfoToken1 == null) {
                    Log.w(TAG, "Deviceinfo no ext token string.");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OperationCanceledException e2) {
            e2.printStackTrace();
        } catch (AuthenticatorException e3) {
            e3.printStackTrace();
        }
        return deviceInfoToken1;
    }

    private String getChangedCapability() {
        // Called for its side effect: it fills capabilities if no scan has run yet.
        getSubscribers();

        // Sorting makes the string independent of scan order: sms and find give find,sms either
        // way. If the stored value for this account is find, find,sms is returned; if it is
        // already find,sms, null is returned.
        Collections.sort(capabilities);
        StringBuilder sb = new StringBuilder();
        for (String c : capabilities) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(c);
        }
        String currentCaps = sb.toString();
        String changeCaps = null;
        String key = "capability_" + mAccount.name;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // A first run compares against the empty string, so any capability counts as a change.
        // With no capabilities, both sides are empty and null is returned.
        String previousCaps = sp.getString(key, "");
        Log.d(TAG, "current capability={" + currentCaps + "}");
        Log.d(TAG, "previous capability={" + previousCaps + "}");
        if (!TextUtils.equals(currentCaps, previousCaps)) {
            changeCaps = currentCaps;
        }
        return changeCaps;
    }

    private boolean isNewSubscriber(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent("com.xiaomi.micloudPush.REGISTRATION");
            intent.setPackage(packageName);
            List<ResolveInfo> receivers = getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
            // Any registration receiver in the package counts, even if its meta-data later fails
            // to parse.
            if (receivers != null && receivers.size() > 0) {
                Log.d(TAG, "new micloud push subscriber :" + packageName);
                return true;
            }
        }

        return false;
    }

    private boolean isRemovedSubscriber(String packageName) {
        if (!TextUtils.isEmpty(packageName) && subscribers != null) {
            for (MicloudPushType type : subscribers) {
                if (type.getPackageName().equals(packageName)) {
                    Log.d(TAG, "new micloud push unsubscriber :" + packageName);
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Builds and posts status-bar notifications for unseen incoming SMS and MMS, failed sends and
 * downloads, delivery reports and a failed MX activation. New-message updates query the MMS and
 * SMS providers for unseen incoming rows and turn the newest row of each into an
 * MmsSmsNotificationInfo. Both infos go into a set sorted by INFO_COMPARATOR, and only the first
 * is delivered, with the summed count and the number of distinct threads. Failure notifications
 * count rows from an undelivered-messages URI or from the MMS inbox, then either open one
 * conversation or fall back to MmsTabActivity. The delete-intent receiver is registered lazily
 * through init the first time updateNotification runs, and mToastHandler is built in the static
 * initializer on the thread that first loads the class.
 */
package com.android.mms.transaction;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.Toast;

import ixtavex.android.provider.Telephony;
import ixtavex.compat.android.media.RingtoneManagerCompat;

import com.android.mms.R;
import com.android.mms.data.Contact;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduPersister;
import com.android.mms.ui.ComposeMessageRouterActivity;
import com.android.mms.ui.MessageUtils;
import com.android.mms.ui.MessagingPreferenceActivity;
import com.android.mms.ui.MmsTabActivity;
import com.android.mms.util.AddressUtils;
import com.android.mms.util.MmsPreferenceManager;
import com.android.mms.util.Reminder;
import com.android.mms.util.VibratorManager;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.mms.utils.MxTypeLabel;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import ming.annotation.MiuiLiteHook;
import ming.util.BuildModelUtil;

import normerio.android.media.ExtraRingtoneManager;
import normerio.miui.app.ExtraNotification;

/**
 * Static-only helper; every public entry point takes the Context it needs, and the only shared
 * state is the static delete intent, its receiver and the toast handler.
 */
@MiuiLiteHook(value=MiuiLiteHook.SelteRixHookType.CHANGE_CODE)
public class MessagingNotification {
    /**
     * Each id below is one notification slot, so a new post with the same id replaces the previous
     * one. cancelNotification callers pass the same values as literals (531, 789, 123).
     */
    public static final int DOWNLOAD_FAILED_NOTIFICATION_ID = 531;
    public static final int MESSAGE_FAILED_NOTIFICATION_ID = 789;
    public static final int MX_ACTIVATE_FAILED_NOTIFICATION_ID = 124;
    /**
     * Shared slot for every new-message notification; cancelling this id also cancels the
     * Reminder.
     */
    public static final int NOTIFICATION_ID = 123;
    /**
     * Decides which of the MMS and SMS infos ends up first in the work set, and therefore which
     * one is shown.
     */
    private static final MmsSmsNotificationInfoComparator INFO_COMPARATOR;
    private static final String MMS_THREAD_ID = "thread_id";
    private static final String MMS_DATE = "date_full";
    private static final String MMS_SUBJECT = "sub";
    private static final String MMS_SUBJECT_CS = "sub_cs";
    private static final String MMS_BLOCK_TYPE = "block_type";
    private static final String MMS_MX_TYPE = "mx_type";
    private static final String[] MMS_STATUS_PROJECTION;
    private static final String[] SMS_STATUS_PROJECTION;
    /**
     * Column indexes point into the projection of the query being read, so COLUMN_MMS_ID and
     * COLUMN_SMS_ADDRESS can both be 2. COLUMN_BLOCK_TYPE (5) is valid for both projections
     * because block_type sits at index 5 in each.
     */
    private static final int COLUMN_THREAD_ID = 0;
    private static final int COLUMN_DATE = 1;
    private static final int COLUMN_MMS_ID = 2;
    private static final int COLUMN_SMS_ADDRESS = 2;
    private static final int COLUMN_SMS_BODY = 4;
    private static final int COLUMN_SUBJECT = 3;
    private static final int COLUMN_SUBJECT_CS = 4;
    private static final int COLUMN_BLOCK_TYPE = 5;
    private static final int COLUMN_MMS_MX_TYPE = 6;
    private static final Uri UNDELIVERED_URI;
    /**
     * Selects MMS rows whose msg_box is 1, whose seen flag is 0 and whose m_type is 130 or 132.
     */
    private static final String NEW_INCOMING_MM_CONSTRAINT = "(msg_box=1 AND seen=0 AND (m_type=130 OR m_type=132))";
    private static final String NEW_INCOMING_SM_CONSTRAINT = "(type = 1 AND seen = 0)";
    private static final String TAG = "Mms:app";
    private static final String NOTIFICATION_DELETED_ACTION = "com.android.mms.NOTIFICATION_DELETED_ACTION";
    /**
     * Stays null until init runs; updateNotification checks it to decide whether the receiver
     * still has to be registered.
     */
    private static Intent sNotificationOnDeleteIntent = null;
    private static OnDeletedReceiver sNotificationDeletedReceiver = new OnDeletedReceiver();
    private static Handler mToastHandler = null;

    private MessagingNotification() {
    }

    /**
     * Registers the delete receiver and creates the broadcast intent that every new-message
     * notification uses as its delete intent. updateNotification calls this with the application
     * context, so the registration is not tied to a short-lived component.
     */
    public static void init(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFICATION_DELETED_ACTION);
        context.registerReceiver(MessagingNotification.sNotificationDeletedReceiver, intentFilter);
        sNotificationOnDeleteIntent = new Intent(NOTIFICATION_DELETED_ACTION);
    }

    /**
     * Runs the full query-and-post cycle on a new thread for each call. Two quick calls run
     * concurrently in no fixed order, and both cancel and re-post the same notification id.
     */
    public static void nonBlockingUpdateNewMessageIndicator(Context context, boolean newMessageReceived, boolean isStatusMessage) {
        new Thread(new Runnable() {
            public void run() {
                MessagingNotification.blockingUpdateNewMessageIndicator(context, newMessageReceived, isStatusMessage);
            }
        }).start();
    }

    /**
     * The delivery-report preference (default true) is read on the caller's thread. The provider
     * query and the toast scheduling happen on a new thread, and nothing happens when the uri
     * yields no row.
     */
    public static void nonBlockingUpdateDeliveryInfo(Context context, Uri uri) {
        if (MmsPreferenceManager.getMmsSharedPreferences(context).getBoolean("pref_key_delivery_reports", true)) {
            new Thread(new Runnable() {
                public void run() {
                    MmsSmsDeliveryInfo deliveryInfo = MessagingNotification.getSmsNewDeliveryInfo(context, uri);
                    if (deliveryInfo != null) {
                        MessagingNotification.updateDeliveryNotification(context, true, deliveryInfo.deliver(context), deliveryInfo.mTimeMillis);
                    }
                }
            }).start();
        }
    }

    /**
     * Runs the provider queries on the calling thread. Call this off the main thread or use
     * nonBlockingUpdateNewMessageIndicator.
     */
    public static void blockingUpdateNewMessageIndicator(Context context, boolean isNew, boolean isStatusMessage) {
        SortedSet<MmsSmsNotificationInfo> workSet = new TreeSet(MessagingNotification.INFO_COMPARATOR);
        Set<Long> uniqueThreads = new HashSet(4);
        // Sum of both infos' mCount, e.g. 2 unseen MMS and 3 unseen SMS give 5. A null info adds
        // 0: a voicemail contact drops its threads too, while a private sender with private
        // notifications off still adds its threads.
        int smsCount = accumulateNotificationInfo(workSet, getMmsNewMessageNotificationInfo(context, uniqueThreads)) + 0 + accumulateNotificationInfo(workSet, getSmsNewMessageNotificationInfo(context, uniqueThreads));
        // The old notification and its reminder are always removed first. When no unseen messages
        // remain, the indicator stays cleared.
        cancelNotification(context, 123);
        // The badge broadcast is always sent with count 0 here, so its text extra is null.
        sendApplicationUpdateMessage(context, 0);
        if (!workSet.isEmpty()) {
            if (CommonConstants.IS_DEBUG) {
                Log.d("Mms:app", "blockingUpdateNewMessageIndicator: count=" + smsCount + ", isNew=" + isNew);
            }
            // Only one notification is posted, built from whichever info the comparator puts
            // first. The total count and the size of uniqueThreads tell it whether several
            // messages or threads are pending.
            MmsSmsNotificationInfo info = (MmsSmsNotificationInfo) workSet.first();
            info.deliver(context, isNew, smsCount, uniqueThreads.size());
        }
    }

    /**
     * Despite the name, the new-message part is handed to a background thread, while the
     * send-failed and download-failed checks run on the caller's thread.
     */
    public static void blockingUpdateAllNotifications(Context context) {
        nonBlockingUpdateNewMessageIndicator(context, false, false);
        updateSendFailedNotification(context);
        updateDownloadFailedNotification(context);
    }

    /**
     * Adds a non-null info to the sorted set and returns how many messages it stands for, so
     * callers can sum counts and collect infos in one expression.
     */
    private static final int accumulateNotificationInfo(SortedSet<MmsSmsNotificationInfo> set, MmsSmsNotificationInfo info) {
        if (info != null) {
            set.add(info);
            return info.mCount;
        }
        return 0;
    }

    private static final MmsSmsNotificationInfo getMmsNewMessageNotificationInfo(Context context, Set<Long> uniqueThreads) {
        // Newest first by date_full, so moveToFirst lands on the message whose sender and subject
        // are shown.
        Cursor c = SqliteWrapper.query(context, context.getContentResolver(), Telephony.Mms.CONTENT_URI, MMS_STATUS_PROJECTION, NEW_INCOMING_MM_CONSTRAINT, null, "date_full desc");
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    long msgId = c.getLong(2);
                    // The sender is read from the message's own address data by appending the MMS
                    // row id from index 2 to the MMS content URI.
                    String addr = AddressUtils.getSenderAddress(context, Telephony.Mms.CONTENT_URI.buildUpon().appendPath(Long.toString(msgId)).build());
                    Contact contact = Contact.get(addr).load(true,true);
                    // Messages from a contact marked send-to-voicemail produce no info and add
                    // none of their thread ids.
                    if (contact.getSendToVoicemail()) {
                        return null;
                    }
                    MmsSmsNotificationInfo info = null;
                    String mmsSubject;
                    // With body display disabled the subject is empty, so the title falls back to
                    // the generic new-message string in getNewMessageNotificationInfo.
                    if (MessageUtils.getPrefNotificationBodyEnabledWithSecure(context)) {
                        mmsSubject = getMmsSubject(c.getString(COLUMN_SUBJECT), c.getInt(COLUMN_SUBJECT_CS));
                    } else {
                        mmsSubject = "";
                    }
                    // Prefix the subject with the label of the MX message type
                    int mxType = c.getInt(COLUMN_MMS_MX_TYPE);
                    // The MX label is prepended even when the subject is empty, in which case the
                    // title is just the label.
                    if (mxType > 0) {
                        String mxTypePrefix = MxTypeLabel.getLabel(mxType);
                        if (!TextUtils.isEmpty(mxTypePrefix)) {
                            mmsSubject = mxTypePrefix + mmsSubject;
                        }
                    }
                    long threadId = c.getLong(COLUMN_THREAD_ID);
                    long timeMillis = c.getLong(COLUMN_DATE);
                    int blockType = c.getInt(COLUMN_BLOCK_TYPE);
                    if (CommonConstants.IS_DEBUG) {
                        Log.d("Mms:app", "getMmsNewMessageNotificationInfo: count=" + c.getCount() + ", first addr = " + addr + ", thread_id=" + threadId);
                    }
                    // For a private sender the address, subject and thread id are blanked. The
                    // click then opens MmsTabActivity and the ticker uses the hidden-content text,
                    // or no info at all is made when private notifications are off.
                    if (MessageUtils.checkPrivateMessage(context, contact.getNumber())) {
                        if (MessageUtils.getPrefPrivateNotificationEnabled(context)) {
                            info = getNewMessageNotificationInfo("", "", context, R.drawable.stat_notify_mms, null, 0L, timeMillis, c.getCount(), blockType);
                        }
                    } else {
                        info = getNewMessageNotificationInfo(addr, mmsSubject, context, R.drawable.stat_notify_mms, null, threadId, timeMillis, c.getCount(), blockType);
                    }
                    // Every unseen row's thread id is collected, not just the first. The HashSet
                    // drops repeats, so three messages in two threads give a size of 2.
                    uniqueThreads.add(threadId);
                    while (c.moveToNext()) {
                        uniqueThreads.add(c.getLong(0));
                    }
                    return info;
                }
            } finally {
                // The finally block closes the cursor on every path, including the early voicemail
                // return.
                c.close();
            }
        }
        return null;
    }

    /**
     * Reads only the first row at the given uri, using the SMS projection, and builds the delivery
     * toast text for its recipient. A null uri, a null cursor or an empty result gives null.
     */
    static final MmsSmsDeliveryInfo getSmsNewDeliveryInfo(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor c = SqliteWrapper.query(context, context.getContentResolver(), uri, SMS_STATUS_PROJECTION, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    String addr = c.getString(2);
                    Contact contact = Contact.get(addr).load(true,true);
                    String displayName = contact.getRealName();
                    // A known contact name is shown with the raw address, e.g. "Ann(5550100)";
                    // otherwise only the address is shown.
                    if (!TextUtils.isEmpty(displayName)) {
                        displayName = displayName + "(" + addr + ")";
                    } else {
                        displayName = addr;
                    }
                    String summary = String.format(context.getString(R.string.delivery_toast_body), displayName);
                    return new MmsSmsDeliveryInfo(summary, 3000L);
                }
            } finally {
                c.close();
            }
        }
        return null;
    }

    /**
     * SMS counterpart of getMmsNewMessageNotificationInfo with the same voicemail, privacy and
     * thread-collecting rules. The body takes the place of the subject, and the private case uses
     * the privacy icon.
     */
    private static final MmsSmsNotificationInfo getSmsNewMessageNotificationInfo(Context context, Set<Long> uniqueThreads) {
        // Ordered by date descending so the first row is the newest unseen incoming SMS.
        Cursor c = SqliteWrapper.query(context, context.getContentResolver(), Telephony.Sms.CONTENT_URI, SMS_STATUS_PROJECTION, NEW_INCOMING_SM_CONSTRAINT, null, "date desc");
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    String addr = c.getString(2);
                    Contact contact = Contact.get(addr).load(true,true);
                    if (contact.getSendToVoicemail()) {
                        return null;
                    }
                    MmsSmsNotificationInfo info = null;
                    String smsBody;
                    if (MessageUtils.getPrefNotificationBodyEnabledWithSecure(context)) {
                        smsBody = c.getString(COLUMN_SMS_BODY);
                    } else {
                        smsBody = "";
                    }
                    long threadId = c.getLong(0);
                    long timeMillis = c.getLong(1);
                    int blockType = c.getInt(COLUMN_BLOCK_TYPE);
                    if (CommonConstants.IS_DEBUG) {
                        Log.d("Mms:app", "getSmsNewMessageNotificationInfo: count=" + c.getCount() + ", first addr=" + addr + ", thread_id=" + threadId);
                    }
                    if (MessageUtils.checkPrivateMessage(context, contact.getNumber())) {
                        if (MessageUtils.getPrefPrivateNotificationEnabled(context)) {
                            info = getNewMessageNotificationInfo("", "", context, R.drawable.stat_notify_sms_privacy, null, 0L, timeMillis, c.getCount(), blockType);
                        }
                    } else {
                        info = getNewMessageNotificationInfo(addr, smsBody, context, R.drawable.stat_notify_mms, null, threadId, timeMillis, c.getCount(), blockType);
                    }
                    uniqueThreads.add(threadId);
                    while (c.moveToNext()) {
                        uniqueThreads.add(c.getLong(0));
                    }
                    return info;
                }
            } finally {
                c.close();
            }
        }
        return null;
    }

    /**
     * attachmentType is the small-icon resource. extraInfo and title are passed to
     * buildTickerMessage as its subject and text, in that order.
     */
    private static final MmsSmsNotificationInfo getNewMessageNotificationInfo(String addr, String subject, Context context, int attachmentType, String extraInfo, long threadId, long timeMillis, int count, int blockType) {
        // A positive thread id opens that conversation; 0, used for private senders, opens the tab
        // list instead.
        Intent clickIntent = threadId > 0 ? ComposeMessageRouterActivity.createIntent(context, threadId) : new Intent(context, MmsTabActivity.class);
        String title;
        if (TextUtils.isEmpty(subject)) {
            title = context.getString(R.string.new_message);
        } else {
            title = subject;
        }
        // The hidden-content text is kept only when addr is empty, which is the private case.
        String ticker = context.getString(R.string.notification_ticker_hidden_content);
        if (!TextUtils.isEmpty(addr)) {
            ticker = buildTickerMessage(context, addr, null, null).toString();
            // With null subject and text the ticker is "Name: ", and cutting the last two
            // characters leaves just the name, e.g. "Ann: " becomes "Ann".
            ticker = ticker.substring(0, ticker.length() - 2);
        }
        // The full ticker joins the name and the title, e.g. "Ann: Hello" when extraInfo is null.
        CharSequence mTicker = buildTickerMessage(context, addr, extraInfo, title);
        return new MmsSmsNotificationInfo(clickIntent, title, attachmentType, mTicker, timeMillis, ticker, count, blockType);
    }

    /**
     * Stops any running vibration whatever the id, and cancels the repeat Reminder only for the
     * new-message id.
     */
    public static void cancelNotification(Context context, int notificationId) {
        VibratorManager.cancel();
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        nm.cancel(notificationId);
        if (notificationId == 123) {
            Reminder.cancelReminder(context);
        }
    }

    /**
     * Nothing is shown unless isStatusMessage is true and notifications are enabled. The toast and
     * the sound are posted to mToastHandler, which runs them on the looper of the thread that
     * loaded this class.
     */
    static void updateDeliveryNotification(Context context, boolean isStatusMessage, CharSequence message, long timeMillis) {
        if (isStatusMessage) {
            SharedPreferences prefs = MmsPreferenceManager.getMmsSharedPreferences(context);
            if (MessageUtils.getPrefNotificationEnabled(context)) {
                mToastHandler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        playDeliveryReportRingTone(context, prefs);
                    }
                });
            }
        }
    }

    /**
     * Sound type 8 takes the RingtoneManagerCompat default branch in getSoundUri. A null uri or a
     * null ringtone plays nothing.
     */
    static void playDeliveryReportRingTone(Context context, SharedPreferences prefs) {
        Uri alert = getSmsSound(context, 8);
        if (alert != null) {
            Ringtone notificationRingtone = RingtoneManagerCompat.getNotificationRingtone(context, alert);
            if (notificationRingtone != null) {
                notificationRingtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
                notificationRingtone.play();
            }
        }
    }

    /**
     * Same lookup-and-play steps as the delivery sound, but with sound type 16, which getSoundUri
     * resolves through ExtraRingtoneManager.
     */
    private static void playSmsReceivedRingtone(Context context) {
        Uri alert = getSmsSound(context, 16);
        if (alert == null) {
            return;
        }
        Ringtone notificationRingtone = RingtoneManagerCompat.getNotificationRingtone(context, alert);
        if (notificationRingtone != null) {
            notificationRingtone.setStreamType(5);
            notificationRingtone.play();
        }
    }

    /**
     * Broadcasts the launcher badge text for the composer component. A count of 0 or less puts a
     * null text extra instead of a number.
     */
    static void sendApplicationUpdateMessage(Context context, int count) {
        Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        intent.putExtra("android.intent.extra.update_application_message_text", count > 0 ? String.valueOf(count) : null);
        intent.putExtra("android.intent.extra.update_application_component_name", "com.android.mms/.ui.ConversationComposer");
        context.sendBroadcast(intent);
    }

    /**
     * Parameters are used by position. info is the title, largeIcon the text for a single message,
     * mTicker the small-icon resource, smallIcon the ticker, mCount the when time, mClickIntent
     * the message count, datePrefixResId the thread count, and info2 chooses a direct post or the
     * Reminder. Nothing is built when notifications are disabled.
     */
    static void updateNotification(Context context, Intent clickIntent, String largeIcon, int mTicker, boolean isStatusMessage, CharSequence smallIcon, long mCount, String info, int mClickIntent, int datePrefixResId, int info2) {
        String clickIntent2;
        if (MessageUtils.getPrefNotificationEnabled(context)) {
            // With more than one thread the title becomes a generic header. The click then opens
            // the mms-sms list in this package instead of one conversation.
            if (datePrefixResId > 1) {
                info = context.getString(R.string.mms_mail_count_notification_header);
                clickIntent = new Intent("android.intent.action.MAIN");
                clickIntent.setPackage(context.getPackageName());
                clickIntent.setType("vnd.android-dir/mms-sms");
            }
            // Several messages replace the text with a count, e.g. 3 gives
            // message_count_notification formatted with "3".
            if (mClickIntent > 1) {
                clickIntent2 = context.getString(R.string.message_count_notification, Integer.toString(mClickIntent));
            } else {
                clickIntent2 = largeIcon;
            }
            // The LED colour and frequency come from system settings, with built-in defaults when
            // the keys are absent.
            int mLedColor = Settings.System.getInt(context.getContentResolver(), "mms_breathing_light_color", -16711936);
            int[] mLedTimes = ExtraNotification.getLedPwmOffOn(Settings.System.getInt(context.getContentResolver(), "mms_breathing_light_freq", 4000));
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(info);
            builder.setContentText(clickIntent2);
            builder.setSmallIcon(mTicker);
            builder.setTicker(smallIcon);
            builder.setWhen(mCount);
            builder.setAutoCancel(true);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new post
            // overwrites the previous click target's extras.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            // The first notification sets up the delete intent and its receiver.
            if (sNotificationOnDeleteIntent == null) {
                init(context.getApplicationContext());
            }
            // Dismissing the notification fires the broadcast that init registered a receiver for.
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, 0, sNotificationOnDeleteIntent, 0));
            // getLedPwmOffOn returns the off time at index 0 and the on time at index 1, which
            // setLights takes as on first, then off.
            builder.setLights(mLedColor, mLedTimes[1], mLedTimes[0]);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            // Running out of memory while loading the launcher bitmap only drops the large icon;
            // the notification is still posted.
            try {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher_mms);
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    Bitmap bmp = bd.getBitmap();
                    builder.setLargeIcon(bmp);
                }
            } catch (OutOfMemoryError e) {
                Log.v("MessagingNotification", "setLargeIcon OOM");
            }

            // The builder is fully configured even when isStatusMessage is false, but only a true
            // value posts anything.
            if (isStatusMessage) {
                Notification notification = builder.getNotification();
                // When info2 is 1 the notification is posted directly at NOTIFICATION_ID with no
                // sound from here. Any other value hands it to Reminder and plays the
                // received-message ringtone.
                if (info2 == 1) {
                    NotificationManager mNotificationMgr = (NotificationManager) context.getSystemService("notification");
                    mNotificationMgr.notify(NOTIFICATION_ID, notification);
                } else {
                    Reminder.newNotification(context, notification);
                    playSmsReceivedRingtone(context);
                }
            }
        }
    }

    /**
     * Type 8 starts from the platform default ringtone lookup, while other types use
     * ExtraRingtoneManager. A found uri is passed through getUriForExtraCases, and a missing one
     * falls back to another default lookup.
     */
    private static Uri getSoundUri(Context context, int soundType) {
        Uri ringtoneUri;
        if (soundType == 8) {
            ringtoneUri = RingtoneManagerCompat.getDefaultRingtoneUri(context, 5);
        } else {
            ringtoneUri = ExtraRingtoneManager.getRingtoneUri(context, soundType);
        }
        if (ringtoneUri != null) {
            return ExtraRingtoneManager.getUriForExtraCases(ringtoneUri, soundType);
        }
        return RingtoneManagerCompat.getDefaultRingtoneUri(context, 3);
    }

    private static Uri getSmsSound(Context context, int soundType) {
        return getSoundUri(context, soundType);
    }

    /**
     * Resolves the address to a display name through Contact, flattens line breaks to spaces, and
     * bolds only the "name: " prefix. For example, a name resolving to "Ann" with text "Hi\nthere"
     * gives "Ann: Hi there", with bold over the first 5 characters.
     */
    protected static CharSequence buildTickerMessage(Context context, String name, String subject, String text) {
        String displayAddress = Contact.get(name).load(true,true).getName();
        // An unresolved name leaves an empty prefix, so the ticker starts with ": ".
        if (displayAddress == null) {
            displayAddress = "";
        } else {
            displayAddress = displayAddress.replace('\n', ' ').replace('\r', ' ');
        }
        StringBuilder buf = new StringBuilder(displayAddress);
        buf.append(':').append(' ');
        // The bold range ends after the colon and space, so it covers the name even when subject
        // and text are both empty.
        int offset = buf.length();
        if (!TextUtils.isEmpty(subject)) {
            subject = subject.replace('\n', ' ').replace('\r', ' ');
            buf.append(subject);
            // The trailing space separates the subject from the text that follows it.
            buf.append(' ');
        }
        if (!TextUtils.isEmpty(text)) {
            text = text.replace('\n', ' ').replace('\r', ' ');
            buf.append(text);
        }
        SpannableString spanText = new SpannableString(buf.toString());
        // Only the name and colon are bold.
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * Re-encodes the stored subject string to bytes and decodes them with the stored charset. A
     * null or empty subject gives "" without touching the charset.
     */
    private static String getMmsSubject(String sub, int charset) {
        return TextUtils.isEmpty(sub) ? "" : new EncodedStringValue(charset, PduPersister.getBytes(sub)).getString();
    }

    /**
     * A download failure posts even when no undelivered sends exist, and its click opens the given
     * thread with the failed-download flag.
     */
    public static void notifyDownloadFailed(Context context, long threadId) {
        notifyFailed(context, true, threadId, false);
    }

    /**
     * Quiet variant: posts or refreshes the send-failed notification without vibration or sound.
     */
    public static void notifySendFailed(Context context) {
        notifyFailed(context, false, 0, false);
    }

    public static void notifySendFailed(Context context, boolean noisy) {
        notifyFailed(context, false, 0, noisy);
    }

    /**
     * Shared builder for send and download failures, gated on the notifications preference. The
     * click target and the text depend on how many undelivered messages exist and whether they
     * share one thread.
     */
    private static void notifyFailed(Context context, boolean isDownload, long threadId, boolean noisy) {
        MmsPreferenceManager.getMmsSharedPreferences(context);
        if (MessageUtils.getPrefNotificationEnabled(context)) {
            NotificationManager notificationMgr = (NotificationManager) context.getSystemService("notification");
            // Slot 0 receives the first undelivered thread id and slot 1 the shared thread id or
            // 0. Slot 1 starts at 1 and is overwritten only when the cursor has a row.
            long[] msgThreadId = new long[]{0, 1};
            int count = getUndeliveredMessageCount(context, msgThreadId);
            // A send failure with no undelivered rows posts nothing, while a download failure
            // continues with a count of 0.
            if (count == 0 && !isDownload) {
                return;
            }
            int attemptCount = count;
            // Open the conversation directly when all failures belong to one thread or a download failed
            boolean b = msgThreadId[1] != 0 || isDownload;
            Notification.Builder builder = new Notification.Builder(context);
            String title;
            String result;
            // The undelivered count wins over the download case, e.g. 3 undelivered messages show
            // messages_failed_count with "3" even for a download failure.
            if (attemptCount > 1) {
                result = context.getString(R.string.messages_failed_count, Integer.toString(attemptCount));
                title = context.getString(R.string.check_more_failed_message);
            } else if (isDownload) {
                title = context.getString(R.string.last_download_failed_txt);
                result = context.getString(R.string.message_failed_txt);
            } else {
                title = context.getString(R.string.last_message_failed_txt);
                result = context.getString(R.string.message_failed_txt);
            }
            Intent clickIntent;
            // A download keeps the caller's thread id, while a send failure uses the first
            // undelivered thread, which is the only one when b came from slot 1.
            if (b) {
                clickIntent = new Intent(context, ComposeMessageRouterActivity.class);
                if (isDownload) {
                    clickIntent.putExtra("failed_download_flag", true);
                } else {
                    threadId = msgThreadId[0];
                    clickIntent.putExtra("undelivered_flag", true);
                }
                clickIntent.putExtra("thread_id", threadId);
            } else {
                // Failures spread over several threads open the tab list with no extras.
                clickIntent = new Intent(context, MmsTabActivity.class);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(title);
            builder.setContentText(result);
            builder.setSmallIcon(R.drawable.stat_notify_mms_failed);
            builder.setTicker(title);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            try {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher_mms);
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    Bitmap bmp = bd.getBitmap();
                    builder.setLargeIcon(bmp);
                }
            } catch (OutOfMemoryError e) {
                Log.v("MessagingNotification", "setLargeIcon OOM");
            }
            // Vibration and sound start before the notification is built and posted.
            if (noisy) {
                VibratorManager.vibrate(context);
                playSmsReceivedRingtone(context);
            }

            Notification notification = builder.getNotification();
            // On the model selected by the BuildModelUtil check, a failing notify call is caught
            // and logged. On other models the exception reaches the caller.
            if (BuildModelUtil.isKTouchTouch1()) {
                try {
                    if (isDownload) {
                        notificationMgr.notify(DOWNLOAD_FAILED_NOTIFICATION_ID, notification);
                    } else {
                        notificationMgr.notify(MESSAGE_FAILED_NOTIFICATION_ID, notification);
                    }
                } catch (Exception e) {
                    Log.e("MessagingNotification", "Notify Failed", e);
                }
            } else {
                if (isDownload) {
                    notificationMgr.notify(DOWNLOAD_FAILED_NOTIFICATION_ID, notification);
                } else {
                    notificationMgr.notify(MESSAGE_FAILED_NOTIFICATION_ID, notification);
                }
            }

        }
    }

    /**
     * Counts unread rows at UNDELIVERED_URI. If an array is given, slot 0 receives the first row's
     * thread id and slot 1 that same id when every row shares it, else 0. For example, threads 7,7
     * give [7,7] and threads 7,9 give [7,0]. A null cursor returns 0 and leaves the array
     * untouched.
     */
    private static int getUndeliveredMessageCount(Context context, long[] threadIdResult) {
        Cursor undeliveredCursor = SqliteWrapper.query(context, context.getContentResolver(), UNDELIVERED_URI, new String[]{"thread_id"}, "read=0", null, null);
        if (undeliveredCursor == null) {
            return 0;
        }
        int count = undeliveredCursor.getCount();
        try {
            // A null array skips the thread scan and only the row count is returned.
            if (threadIdResult != null) {
                if (undeliveredCursor.moveToFirst()) {
                    threadIdResult[0] = undeliveredCursor.getLong(0);
                    if (threadIdResult.length >= 2) {
                        // Keep the first thread id only if every undelivered message belongs to it
                        long firstId = threadIdResult[0];
                        // Stops at the first row from a different thread, so a mixed result is
                        // detected without reading the rest.
                        while (true) {
                            if (!undeliveredCursor.moveToNext()) {
                                break;
                            } else if (undeliveredCursor.getLong(0) != firstId) {
                                firstId = 0;
                                break;
                            }
                        }
                        threadIdResult[1] = firstId;
                    }
                }
            }
        } finally {
            undeliveredCursor.close();
        }
        return count;
    }

    /**
     * Removes the send-failed notification when nothing is undelivered, otherwise re-posts it
     * quietly with the current count.
     */
    public static void updateSendFailedNotification(Context context) {
        if (getUndeliveredMessageCount(context, null) < 1) {
            cancelNotification(context, 789);
        } else {
            notifySendFailed(context);
        }
    }

    /**
     * Cancels the send-failed notification only when all undelivered messages belong to threadId,
     * e.g. when that conversation is opened. Failures spread over several threads leave it in
     * place.
     */
    public static void updateSendFailedNotificationForThread(Context context, long threadId) {
        long[] msgThreadId = new long[]{0, 0};
        boolean isFailedToDeliver = getUndeliveredMessageCount(context, msgThreadId) > 0;
        if (isFailedToDeliver && msgThreadId[0] == threadId && msgThreadId[1] != 0) {
            cancelNotification(context, 789);
        }
    }

    /**
     * Returns the number of MMS inbox rows whose m_type is 130 and whose st is 135, or 0 when the
     * query gives no cursor.
     */
    private static int getDownloadFailedMessageCount(Context context) {
        Cursor c = SqliteWrapper.query(context, context.getContentResolver(), Telephony.Mms.Inbox.CONTENT_URI, null, "m_type=" + 130 + " AND " + "st" + "=" + 135, null, null);
        if (c == null) {
            return 0;
        }
        try {
            int length = c.getCount();
            return length;
        } finally {
            c.close();
        }
    }

    /**
     * Only removes the download-failed notification once no matching rows remain; it never posts
     * one.
     */
    public static void updateDownloadFailedNotification(Context context) {
        if (getDownloadFailedMessageCount(context) < 1) {
            cancelNotification(context, 531);
        }
    }

    /**
     * Reads the flag that notifyFailed puts on its click intent for send failures. A null intent
     * counts as false.
     */
    public static boolean isFailedToDeliver(Intent intent) {
        return intent != null && intent.getBooleanExtra("undelivered_flag", false);
    }

    /**
     * Reads the flag that notifyFailed puts on its click intent for download failures. A null
     * intent counts as false.
     */
    public static boolean isFailedToDownload(Intent intent) {
        return intent != null && intent.getBooleanExtra("failed_download_flag", false);
    }

    /**
     * Codes 1 and 2 get specific texts and any other code gets the common text. The code also
     * travels as an extra to MessagingPreferenceActivity.
     */
    public static void notifyActivateMxFailure(Context context, int errCode) {
        String title = context.getString(R.string.activate_mx_sevice_title);
        Intent intent = new Intent(context, MessagingPreferenceActivity.class);
        String content;

        switch (errCode) {
            case 1:
                content = context.getString(R.string.activate_mx_sevice_err_open_photos);
                break;
            case 2:
                content = context.getString(R.string.activate_mx_sevice_err_operator_limit);
                break;
            default:
                content = context.getString(R.string.activate_mx_sevice_err_common);
                break;
        }
        intent.putExtra("extra_mx_failure_code", errCode);

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so the extra always carries the
        // latest error code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(android.R.drawable.stat_sys_warning);
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel is not set, so the notification stays until cancelActivateMxFailure removes
        // it.
        builder.setContentIntent(pendingIntent);
        try {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher_mms);
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bmp = bd.getBitmap();
                builder.setLargeIcon(bmp);
            }
        } catch (OutOfMemoryError e) {
            Log.v("MessagingNotification", "setLargeIcon OOM");
        }

        Notification notification = builder.getNotification();
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        nm.notify(MX_ACTIVATE_FAILED_NOTIFICATION_ID, notification);
    }

    /**
     * Goes through cancelNotification, so it also stops any running vibration.
     */
    public static void cancelActivateMxFailure(Context context) {
        cancelNotification(context, MX_ACTIVATE_FAILED_NOTIFICATION_ID);
    }

    static {
        // The order of these names must match the COLUMN_ index constants; moving a column breaks
        // every cursor read that uses them.
        MMS_STATUS_PROJECTION = new String[]{MMS_THREAD_ID, MMS_DATE, BaseColumns._ID, MMS_SUBJECT, MMS_SUBJECT_CS, MMS_BLOCK_TYPE, MMS_MX_TYPE};
        SMS_STATUS_PROJECTION = new String[]{"thread_id", "date", "address", "subject", "body", MMS_BLOCK_TYPE};
        INFO_COMPARATOR = new MmsSmsNotificationInfoComparator();
        // The undelivered query always carries privacy_flag=0 as a query parameter.
        Uri build = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/undelivered").buildUpon().appendQueryParameter("privacy_flag", "0").build();
        UNDELIVERED_URI = build;
        // The Handler binds to the looper of the thread that first loads this class, and toasts
        // from updateDeliveryNotification run there.
        mToastHandler = new Handler();
    }
}

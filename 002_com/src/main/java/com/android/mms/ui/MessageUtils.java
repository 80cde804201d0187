package com.android.mms.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.os.Bundle;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mms.util.MmsPreferenceManager;
import com.xiaomi.mms.providers.ProviderUtils;

import miui.provider.PrivateAddressesContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Locale;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the messaging screens: the text size the user chose by pinching, the sync of
 * messages from unknown senders, the deletion of messages, the notification settings and the
 * private senders.
 */
public class MessageUtils {
    private static final String KEY_TEXT_SIZE = "pref_key_text_size";
    private static final String KEY_BASE_TEXT_SIZE = "pref_key_base_text_size";
    private static final String SMS_AUTHORITY = "com.xiaomi.mms.providers.SmsProvider";
    private static final String KEY_PRIVATE_NOTIFICATION = "pref_key_private_notification";
    private static final String KEY_DATE_DISPLAY_MODE = "pref_key_date_display_mode";
    private static final String MMS_AUTHORITY = "content://com.xiaomi.mms.providers.MmsProvider";

    /**
     * Records the base text size of the screens; when it differs from the recorded one (another
     * font or display scale), the chosen size no longer fits and is dropped.
     */
    public static void initTextScale(Context context, float baseTextSize) {
        float recorded = MmsPreferenceManager.getMmsSharedPreferences(context).getFloat(KEY_BASE_TEXT_SIZE, 0f);
        if (recorded != baseTextSize) {
            MmsPreferenceManager.getMmsSharedPreferences(context).edit()
                    .putFloat(KEY_BASE_TEXT_SIZE, baseTextSize).remove(KEY_TEXT_SIZE).apply();
        }
    }

    /** The text size the user chose, or 0 when none (the screens then use their base size). */
    public static float getScaledTextSize(Context context, float baseTextSize) {
        return MmsPreferenceManager.getMmsSharedPreferences(context).getFloat(KEY_TEXT_SIZE, 0f);
    }

    public static void setTextSizePreference(Context context, float textSize) {
        MmsPreferenceManager.getMmsSharedPreferences(context).edit().putFloat(KEY_TEXT_SIZE, textSize).apply();
    }

    /** Sets the chosen text size; 0 goes back to the base size. */
    public static void applyTextScale(Context context, float textSize) {
        setTextSizePreference(context, textSize);
    }

    /** Asks for a sync of the messages of the signed-in Xiaomi account now. */
    public static void syncWildMessages(Activity activity) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.xiaomi");
        if (accounts.length == 0) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(accounts[0], SMS_AUTHORITY, extras);
    }

    /**
     * Deletes messages after handling their read reports with the given read status (129: deleted
     * without being read). The app sends no read reports, so deleteTask runs at once.
     */
    public static void deleteMessages(Context context, Collection<Long> ids, int readStatus, Runnable deleteTask) {
        deleteTask.run();
    }

    public static void setMenuItemVisible(Menu menu, int id, boolean visible) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /** Messages don't sync: sync is off, there is no Xiaomi account, or its message sync is off. */
    public static boolean isSyncBlocked(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.xiaomi");
        return !ContentResolver.getMasterSyncAutomatically() || accounts.length == 0
                || !ContentResolver.getSyncAutomatically(accounts[0], SMS_AUTHORITY);
    }

    public static boolean getPrefNotificationEnabled(Context context) {
        return MmsPreferenceManager.getMmsSharedPreferences(context)
                .getBoolean(MessagingPreferenceActivity.NOTIFICATION_ENABLED, true);
    }

    /** Notifications of private senders' messages (which show neither sender nor text). */
    public static boolean getPrefPrivateNotificationEnabled(Context context) {
        return MmsPreferenceManager.getMmsSharedPreferences(context).getBoolean(KEY_PRIVATE_NOTIFICATION, true);
    }

    /** A notification shows the message text unless the screen is locked with a secure lock. */
    public static boolean getPrefNotificationBodyEnabledWithSecure(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard == null || !(keyguard.isKeyguardLocked() && keyguard.isKeyguardSecure());
    }

    /** A new message gets the popup (and the voice report) while notifications are on, unless its sender is private. */
    public static boolean shouldStartNewMessagePopupActivity(Context context, String address) {
        return getPrefNotificationEnabled(context) && !checkPrivateMessage(context, address);
    }

    /** Whether the sender is on the private address list. */
    public static boolean checkPrivateMessage(Context context, String address) {
        Cursor c = context.getContentResolver().query(PrivateAddressesContract.CONTENT_URI, new String[] { "_id" },
                "address=? AND deleted=0", new String[] { ProviderUtils.normalizeNumber(address) }, null);
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /** The message lists are long: they get the fast-scroll thumb. */
    public static void setupListView(ListView list) {
        list.setFastScrollEnabled(true);
    }

    /** "1" shows messages by the time they were sent, anything else by the time they came in. */
    public static String getDateDisplayMode(SharedPreferences prefs) {
        return prefs.getString(KEY_DATE_DISPLAY_MODE, "0");
    }

    /** An MX message goes to a phone number: an e-mail address or other text is no MX address. */
    public static boolean isValidMxAddress(String address) {
        return android.telephony.PhoneNumberUtils.isWellFormedSmsAddress(address);
    }

    /** Text that reads as a phone number (digits, with the usual +, spaces, dashes, dots and brackets). */
    public static boolean isValidPhoneAddress(String address) {
        return address != null && android.util.Patterns.PHONE.matcher(address).matches();
    }

    /** Date and time of day, as an expiry or a sending time is shown. */
    public static String formatTime(Context context, long when) {
        return DateUtils.formatDateTime(context, when, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_ABBREV_ALL);
    }

    /** The date line over a bubble: the time of day for today's messages, else date and time. */
    public static String formatStatusDate(Context context, long when) {
        if (DateUtils.isToday(when)) {
            return DateUtils.formatDateTime(context, when, DateUtils.FORMAT_SHOW_TIME);
        }
        return formatTime(context, when);
    }

    /**
     * The reports that came back for a sent multimedia message, by recipient: first the delivery
     * status (the st of its delivery report, 0 when none came), second the read status (the
     * read_status of its read report, 0 when none came).
     */
    public static Map<String, IntPair> getReportStatus(Context context, MessageItem item) {
        Uri messages = Uri.parse(MMS_AUTHORITY);
        String messageId = null;
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(messages, String.valueOf(item.getMsgId())),
                new String[] { "m_id" }, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    messageId = c.getString(0);
                }
            } finally {
                c.close();
            }
        }
        HashMap<String, IntPair> result = new HashMap<String, IntPair>();
        if (messageId == null) {
            return result;
        }
        Cursor reports = context.getContentResolver().query(messages, new String[] { "_id", "m_type", "st", "read_status" },
                "m_id=? AND m_type IN (134,136)", new String[] { messageId }, null);
        if (reports == null) {
            return result;
        }
        try {
            while (reports.moveToNext()) {
                String recipient = reportRecipient(context, reports.getLong(0));
                if (recipient == null) {
                    continue;
                }
                IntPair old = result.get(recipient);
                int delivery = old == null ? 0 : old.first;
                int read = old == null ? 0 : old.second;
                if (reports.getInt(1) == 134) {
                    delivery = reports.getInt(2);
                } else {
                    read = reports.getInt(3);
                }
                result.put(recipient, new IntPair(delivery, read));
            }
        } finally {
            reports.close();
        }
        return result;
    }

    /** The recipient that a report speaks of (its To address). */
    private static String reportRecipient(Context context, long reportId) {
        Cursor c = context.getContentResolver().query(Uri.parse(MMS_AUTHORITY + "/" + reportId + "/addr"),
                new String[] { "address" }, "type=151", null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Shows the text with every occurrence of highlight (any case) in the given text appearance. */
    public static void highlightText(TextView view, String text, String highlight, int style) {
        if (text == null) {
            view.setText(null);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(highlight)) {
            String lowerText = text.toLowerCase(Locale.getDefault());
            String lowerHighlight = highlight.toLowerCase(Locale.getDefault());
            int start = lowerText.indexOf(lowerHighlight);
            while (start >= 0) {
                spannable.setSpan(new TextAppearanceSpan(view.getContext(), style), start,
                        start + lowerHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = lowerText.indexOf(lowerHighlight, start + lowerHighlight.length());
            }
        }
        view.setText(spannable);
    }

    /** Shows the drawable; with animate, an animated one (a GIF frame sequence) starts playing. */
    public static void setImage(ImageView view, Drawable drawable, boolean animate) {
        view.setImageDrawable(drawable);
        if (animate && drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * Copies the part's data to the Download folder as NAME_PARTID (NAME: the message id), and
     * returns the file name, or null when it could not be copied.
     */
    public static String copyToSdcard(Context context, AttachmentAction part, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + "_" + part.getUri().getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(part.getUri());
                OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return file.getName();
    }

    /** Privacy mode (the system's secure setting privacy_mode_enabled) keeps messages from being sent. */
    public static boolean isPrivacyModeEnabled(Context context) {
        return android.provider.Settings.Secure.getInt(context.getContentResolver(), "privacy_mode_enabled", 0) == 1;
    }

    /** Asks whether to leave without sending: yes goes to the listener (which discards the message), no stays. */
    public static void showExitConfirmDialog(Activity activity, android.content.DialogInterface.OnClickListener listener) {
        new ixtavex.android.app.AlertDialogBuilder(activity).setMessage(com.miui.selterix.R.string.exit_confirm_discard_message)
                .setPositiveButton(com.miui.selterix.R.string.yes, listener)
                .setNegativeButton(com.miui.selterix.R.string.no, null).show();
    }

    /** The texts of the messages, one after another on their own lines. */
    private static String joinBodies(java.util.List<MessageItem> items) {
        StringBuilder sb = new StringBuilder();
        for (MessageItem item : items) {
            if (!TextUtils.isEmpty(item.getBody())) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(item.getBody());
            }
        }
        return sb.toString();
    }

    /** Puts the texts of the messages on the clipboard. */
    public static void copyMessages(Activity activity, java.util.ArrayList<MessageItem> items) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(joinBodies(items));
    }

    /**
     * Opens a new message that forwards these: one multimedia message goes whole (read by
     * ForwardMessageTask behind a progress dialog); otherwise their texts become the new text.
     */
    public static void forwardMessages(Activity activity, java.util.ArrayList<MessageItem> items, boolean isPrivate) {
        // By class name, as ComposeMessageRouterActivity routes to the compose screens.
        android.content.Intent intent = new android.content.Intent().setClassName(activity,
                "com.android.mms.ui.NewMessageActivity");
        intent.putExtra("forwarded_message", true);
        intent.putExtra("orig_message_is_private", isPrivate);
        if (items.size() == 1 && items.get(0).isMms()) {
            new ForwardMessageTask(activity, items.get(0), intent, ixtavex.android.app.b.show(activity, null,
                    activity.getString(com.miui.selterix.R.string.processing))).execute();
            return;
        }
        intent.putExtra("sms_body", joinBodies(items));
        activity.startActivity(intent);
    }

    /** The SIM slot messages go out through by default. */
    public static int getSlotId(Context context) {
        miui.msim.telephony2.SimManager sims = miui.msim.telephony2.SimManagerFactory.getInstance(context);
        return sims.getSlotForSubId(sims.getDefaultSubId());
    }

    /** "REMAINING/PARTS": characters left in the last part and the parts the text takes. */
    public static String getCounterText(int parts, int remaining) {
        return remaining + "/" + parts;
    }

    public static String getTextCounterString(CharSequence text) {
        int[] length = android.telephony.SmsMessage.calculateLength(text, false);
        return getCounterText(length[0], length[2]);
    }

    /** Gives the messaging settings their declared defaults before a screen reads them. */
    public static void init(Context context) {
        android.preference.PreferenceManager.setDefaultValues(context, com.miui.selterix.R.xml.messaging_preferences, false);
    }

    /** A shared contact goes as a vCard attachment (an MMS) only when the user chose so; else as text. */
    public static boolean shouldSendVcardAsAttachment(SharedPreferences prefs) {
        return prefs.getBoolean("pref_key_send_vcard_as_attachment", false);
    }

    /** Lets the user pick a picture; the result comes back to the activity with requestCode. */
    public static void launchPicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    public static void showErrorDialog(Activity activity, String title, String message) {
        new android.app.AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** The share app's viewer of a shared file's link. */
    private static final String ACTION_VIEW_SHARED_FILE = "cn.sybedor.mishare.View";
    private static final String KEY_LIST_STYLE = "pref_key_list_style";
    private static final String KEY_BUBBLE_COLOR = "pref_key_bubble_color";

    /**
     * The link of a file-share message: the first web link of the body that the share app's
     * viewer (cn.sybedor.mishare.View) takes, so the row shows it as a shared file; null when no
     * link of the body is one (no share app installed, or an ordinary link).
     */
    public static String extractLink(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        android.content.pm.PackageManager pm = com.android.mms.MmsApp.getApplication().getPackageManager();
        java.util.regex.Matcher m = android.util.Patterns.WEB_URL.matcher(body);
        while (m.find()) {
            String link = m.group();
            if (!link.contains("://")) {
                link = "http://" + link;
            }
            Intent intent = new Intent(ACTION_VIEW_SHARED_FILE, Uri.parse(link));
            if (!pm.queryIntentActivities(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return link;
            }
        }
        return null;
    }

    /** How a conversation shows its messages: a MessageListItem$Style name, bubbles unless the user chose the list. */
    public static String getListStyle(Context context, SharedPreferences prefs) {
        return prefs.getString(KEY_LIST_STYLE, MessageListItem$Style.bubble.name());
    }

    /** Whether the style is the list, whose rows show each message's sender and full date. */
    public static boolean isStyleOptionEnabled(SharedPreferences prefs, String style) {
        return MessageListItem$Style.list.name().equals(style);
    }

    public static int getBubbleColor(SharedPreferences prefs, int defaultColor) {
        return prefs.getInt(KEY_BUBBLE_COLOR, defaultColor);
    }

    /** 0: the bubbles keep the colours of their own backgrounds. */
    public static int getDefaultBubbleColor(Context context) {
        return 0;
    }

    /**
     * Copies a multimedia part's data to the Download folder as PREFIX_NAME (NAME: the part's file
     * name, else the last segment of its data URI) and returns that file name, or null when it could
     * not be copied.
     */
    public static String copyPart(Context context, com.google.android.mms.pdu.PduPart part, String prefix) {
        Uri uri = part.getDataUri();
        if (uri == null) {
            return null;
        }
        byte[] fileName = part.getFilename() != null ? part.getFilename() : part.getName();
        String name = prefix + "_" + (fileName != null ? new File(new String(fileName)).getName() : uri.getLastPathSegment());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return name;
    }

    /**
     * Moves the timed message of the thread that was written at oldDate (its copies to several
     * recipients share that time) to the send time newTime, which becomes its time.
     */
    public static void updateTimedMessage(Context context, long threadId, long oldDate, long newTime) {
        ContentValues values = new ContentValues(2);
        values.put("timed", newTime);
        values.put("date", newTime);
        values.put("disable_merge_local_key", true);
        String where = "thread_id=? AND date=? AND timed>0";
        context.getContentResolver().update(Uri.parse("content://" + SMS_AUTHORITY), values, where,
                new String[] { String.valueOf(threadId), String.valueOf(oldDate) });
        values.remove("disable_merge_local_key");
        values.put("date", newTime / 1000);
        context.getContentResolver().update(Uri.parse(MMS_AUTHORITY), values, where,
                new String[] { String.valueOf(threadId), String.valueOf(oldDate / 1000) });
    }

    /** A message sent again asks for a delivery report (status pending) while delivery reports are on. */
    public static boolean useStatusFlag(Context context) {
        return MmsPreferenceManager.getMmsSharedPreferences(context).getBoolean("pref_key_delivery_reports", true);
    }

    /** Sends the multimedia message at uri again, through MX (mx_status 1) when viaMx, else the carrier. */
    public static void resendMessage(Context context, Uri uri, boolean viaMx) {
        ContentValues values = new ContentValues(1);
        values.put("mx_status", viaMx ? 1 : 0);
        context.getContentResolver().update(uri, values, null, null);
        java.util.ArrayList<String> ids = new java.util.ArrayList<String>();
        ids.add(uri.getLastPathSegment());
        com.android.mms.transaction.SendMessageService.sendMmsMessages(context, ids);
    }
}

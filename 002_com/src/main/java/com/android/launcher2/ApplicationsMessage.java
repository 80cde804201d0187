package com.android.launcher2;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;

import com.miui.home.prefs.UserPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The counts shown on the icons of the phone (missed calls not seen yet) and messaging (unread
 * messages) apps, and on the folders that hold them. The counts follow the call log and the
 * message store; icons register here as they are bound.
 */
public class ApplicationsMessage {
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final Uri MMS_INBOX = Uri.parse("content://mms/inbox");
    private static int sUnreadCallNum;
    private static int sUnreadMessageNum;

    private final Launcher mLauncher;
    private final HashMap<ComponentName, ArrayList<ShortcutIcon>> mIcons =
            new HashMap<ComponentName, ArrayList<ShortcutIcon>>();
    /** The counts that apps sent for their own icons (BadgeManager), by component. */
    private final HashMap<ComponentName, String> mSentMessages = new HashMap<ComponentName, String>();
    private final ContentObserver mObserver;
    private boolean mObserving;

    public ApplicationsMessage(Launcher launcher) {
        mLauncher = launcher;
        mObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                refresh();
            }
        };
    }

    /** Missed calls that have not been seen. */
    public static int getUnreadCallNum() {
        return sUnreadCallNum;
    }

    /** Starts following the call log and the messages, and shows the counts now. */
    public void initApplictionMessage() {
        if (!mObserving) {
            ContentResolver resolver = mLauncher.getContentResolver();
            resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, mObserver);
            resolver.registerContentObserver(Uri.parse("content://sms"), true, mObserver);
            resolver.registerContentObserver(Uri.parse("content://mms"), true, mObserver);
            mObserving = true;
        }
        refresh();
    }

    /** Reads the counts again and shows them (the launcher's message 115). */
    public void requestUpdateMessages() {
        refresh();
    }

    /** The count an app sent for its icon; null or empty takes it off. */
    public void setApplicationMessage(ComponentName component, String message) {
        if (TextUtils.isEmpty(message)) {
            mSentMessages.remove(component);
        } else {
            mSentMessages.put(component, message);
        }
        refresh();
    }

    public void onDestroy() {
        if (mObserving) {
            mLauncher.getContentResolver().unregisterContentObserver(mObserver);
            mObserving = false;
        }
        synchronized (mIcons) {
            mIcons.clear();
        }
    }

    private int count(Uri uri, String selection, String[] args) {
        try (Cursor c = mLauncher.getContentResolver().query(uri, new String[] { "_id" }, selection, args, null)) {
            return c == null ? 0 : c.getCount();
        } catch (RuntimeException e) {
            // no permission or no such store on this device
            return 0;
        }
    }

    private void refresh() {
        sUnreadCallNum = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
                new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
        sUnreadMessageNum = count(SMS_INBOX, "read=?", new String[] { "0" })
                + count(MMS_INBOX, "read=?", new String[] { "0" });
        for (Map.Entry<ComponentName, ArrayList<ShortcutIcon>> entry : iconsByComponent().entrySet()) {
            for (ShortcutIcon icon : entry.getValue()) {
                icon.setMessage(messageOf(entry.getKey()));
            }
        }
        for (FolderInfo folder : foldersOfIcons()) {
            updateFolderMessage(folder);
        }
    }

    /** The count for the app as text, null when it has none. */
    private String messageOf(ComponentName component) {
        if (component == null) {
            return null;
        }
        if (mSentMessages.containsKey(component)) {
            return mSentMessages.get(component);
        }
        String type = UserPreferenceManager.getCommonString(mLauncher, component.getClassName());
        int count = "PHONE".equals(type) ? sUnreadCallNum : "MMS".equals(type) ? sUnreadMessageNum : 0;
        return count > 0 ? String.valueOf(count) : null;
    }

    private ArrayList<FolderInfo> foldersOfIcons() {
        ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
        for (ArrayList<ShortcutIcon> icons : iconsByComponent().values()) {
            for (ShortcutIcon icon : icons) {
                Object tag = icon.getTag();
                FolderInfo folder = tag instanceof ShortcutInfo ? mLauncher.getParentFolderInfo((ShortcutInfo) tag) : null;
                if (folder != null && !folders.contains(folder)) {
                    folders.add(folder);
                }
            }
        }
        return folders;
    }

    /** A copy of the icons by component, taken under the map's lock. */
    private HashMap<ComponentName, ArrayList<ShortcutIcon>> iconsByComponent() {
        synchronized (mIcons) {
            HashMap<ComponentName, ArrayList<ShortcutIcon>> copy = new HashMap<ComponentName, ArrayList<ShortcutIcon>>();
            for (Map.Entry<ComponentName, ArrayList<ShortcutIcon>> entry : mIcons.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<ShortcutIcon>(entry.getValue()));
            }
            return copy;
        }
    }

    /** The icon of the app shows its count from now on. */
    public void addApplication(ShortcutIcon icon, ComponentName component) {
        if (component == null) {
            return;
        }
        synchronized (mIcons) {
            ArrayList<ShortcutIcon> icons = mIcons.get(component);
            if (icons == null) {
                icons = new ArrayList<ShortcutIcon>();
                mIcons.put(component, icons);
            }
            if (!icons.contains(icon)) {
                icons.add(icon);
            }
        }
        icon.setMessage(messageOf(component));
    }

    public void removeApplication(String packageName) {
        synchronized (mIcons) {
            Iterator<ComponentName> it = mIcons.keySet().iterator();
            while (it.hasNext()) {
                if (it.next().getPackageName().equals(packageName)) {
                    it.remove();
                }
            }
        }
    }

    /** Launching the messaging or phone app counts as seeing the messages: the counts are read again. */
    public void onLaunchApplication(ComponentName component) {
        if (messageOf(component) != null) {
            refresh();
        }
    }

    /** A folder shows the sum of the counts of its apps. */
    public void updateFolderMessage(FolderInfo folder) {
        FolderIcon icon = folder.getFolderIcon();
        if (icon == null) {
            return;
        }
        int sum = 0;
        for (int i = 0; i < folder.count(); i++) {
            String message = messageOf(folder.getItem(i).getComponentName());
            if (message != null && TextUtils.isDigitsOnly(message)) {
                sum += Integer.parseInt(message);
            }
        }
        icon.setMessage(sum > 0 ? String.valueOf(sum) : null);
    }
}

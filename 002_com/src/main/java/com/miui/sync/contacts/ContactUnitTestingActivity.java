/*
 * Checks that the contacts and groups held by the SelteRix provider, reached through
 * normerio.miui.provider.ContactsContract, agree with the platform ContactsContract provider, and
 * writes each finding into an on-screen log. onCreate inflates the log views and starts a worker
 * thread built around a ContactUnitTestingRefreshRunnable. validateGroups fills the two
 * group-title maps as a side effect, and validateContacts reads those maps to match group
 * memberships, so the group check has to run before the contact check on the same instance. Each
 * log call posts its text to a Handler and then blocks its caller for 200 ms, so the validate
 * methods must not run on the UI thread. The volatile destroyed flag, set in onDestroy, lets the
 * contact loop stop early.
 */
package com.miui.sync.contacts;

import android.content.ContentResolver;
import android.content.Entity;
import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import ixtavex.android.app.MiNGActivity;

import com.miui.cloudservice.contacts.ContactPhoto;
import com.miui.cloudservice.contacts.ContactSyncHelper;
import com.miui.cloudservice.contacts.PhoneOrEmail;
import com.miui.cloudservice.contacts.RawContact;
import com.miui.cloudservice.contacts.RawContactPhoto;
import com.miui.cloudservice.contacts.UntypedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContactUnitTestingActivity extends MiNGActivity
{
    /**
     * Log output views; appendLog drops every message while either is still null, which is the
     * case before onCreate has looked them up.
     */
    TextView logView;
    ScrollView logScroll;

    /**
     * Created while the activity object is constructed, so it is bound to that thread's looper;
     * appendLog uses it to move log text off the worker thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Written by onDestroy and read by the worker thread inside the contact loop; volatile makes
     * the write visible to that thread without locking.
     */
    private volatile boolean destroyed = false;
    /**
     * Built once per activity instance and started in onCreate; a Thread can be started only once,
     * so this activity cannot start it a second time.
     */
    private Thread validationThread = new Thread(new ContactUnitTestingRefreshRunnable(this));

    private ContentResolver mResolver;

    /**
     * Maps both the group row id and, when present, the source id of each native group to its
     * title; filled only by countGroupMembers.
     */
    private HashMap<String, String> nativeGroupTitles = new HashMap<String, String>();
    /**
     * Same key scheme as nativeGroupTitles but for SelteRix groups; validateContacts looks up
     * membership values here.
     */
    private HashMap<String, String> miuiGroupTitles = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contacts_validate);
        logView = (TextView) findViewById(R.id.logview);
        logScroll = (ScrollView) findViewById(R.id.logscroll);

        mResolver = getContentResolver();

        // The views and the resolver are assigned before this line, so the worker thread can
        // already use them when it starts.
        validationThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The worker is not interrupted. It notices the flag only at the next contact in
        // validateContacts, and the group check and the final native pass do not check it at all.
        destroyed = true;
    }

    /**
     * Compares member counts per group title between the native and SelteRix providers. Pass
     * requires the same set of titles and equal totals for each.
     */
    final boolean validateGroups() {
        logInfo("群组验证...");
        boolean pass = true;

        // Besides returning title-to-count maps, these two calls fill nativeGroupTitles and
        // miuiGroupTitles, which validateContacts relies on later.
        HashMap<String, Integer> nativeGroups = countGroupMembers(ContactsContract.Groups.CONTENT_URI, ContactsContract.Data.CONTENT_URI, false);
        logInfo("\t[原生]群组个数：" + nativeGroups.size());

        HashMap<String, Integer> selteRixGroups = countGroupMembers(normerio.miui.provider.ContactsContract.Groups.CONTENT_URI,
                normerio.miui.provider.ContactsContract.Data.CONTENT_URI, true);
        logInfo("\t[ＭiuiLite]群组个数：" + selteRixGroups.size());

        // Titles are compared across providers, not ids. For example, native {Family=3, Work=2}
        // against SelteRix {Family=3, Friends=1} logs Work as missing; Friends is left over after
        // the removals and is reported below.
        for (Map.Entry<String, Integer> entry : nativeGroups.entrySet()) {
            String name = entry.getKey();
            int count = entry.getValue();

            if (!selteRixGroups.containsKey(name)) {
                logError("\t\t 原生群组：[" + name + "] 在MiuiＬite中不存在！");
                pass = false;
            } else {
                int selteRixCount = selteRixGroups.get(name);
                if (count != selteRixCount) {
                    logError("\t\t 群组：[" + name + "]下联系人不匹配,原生：" + count + ",SelteRix:" + selteRixCount);
                    pass = false;
                }
                // The title is removed even when the counts differ, so the loop below only reports
                // titles that exist on the SelteRix side alone.
                selteRixGroups.remove(name);
            }
        }

        // After the removals above, any entry left here means the group exists only in SelteRix.
        if (selteRixGroups.size() > 0) {
            Iterator iter = selteRixGroups.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iter.next();
                logError("\t\t MiuiLite群组：[" + entry.getKey() + "]在原生中不存在！");
                pass = false;
            }
        }

        if (pass) {
            logInfo("群组验证结果：[通过]");
        } else {
            logError("群组验证结果：[不通过]");
        }

        return pass;
    }

    /**
     * Walks every non-deleted SelteRix raw contact and loads its native origin through origin_id.
     * It compares name, numbers, groups, photos and starred state, then reports native raw
     * contacts that were never matched.
     */
    final boolean validateContacts() {
        logInfo("联系人验证...");
        boolean pass = true;
        // Holds the native raw contact ids that some SelteRix contact points to; the final pass
        // treats any native id not listed here as unmatched.
        ArrayList<Long> validateds = new ArrayList<Long>();
        RawContact selteRixContact;
        RawContact nativeContact;

        Uri contactUri = normerio.miui.provider.ContactsContract.RawContactsEntity.CONTENT_URI;
        // Only non-deleted SelteRix raw contacts are walked; each one is turned into a RawContact
        // by ContactSyncHelper.parseContact.
        Cursor c = mResolver.query(contactUri, null, "deleted= 0", null, null);
        if (c != null) {
            EntityIterator iter = normerio.miui.provider.ContactsContract.RawContacts.newEntityIterator(c);
            try {
                // Stops early once the activity is destroyed, and the unmatched-native pass below
                // still runs afterwards.
                while (iter.hasNext() && !destroyed) {
                    boolean res = true;
                    Entity entity = iter.next();
                    // origin_id is the id of the native raw contact this entry was copied from;
                    // getOriginRawContact returns null when it is zero or negative.
                    long originContactId = entity.getEntityValues().getAsLong("origin_id");
                    selteRixContact = ContactSyncHelper.parseContact(entity);
                    // The name is normalised to an empty string here only for the log line; the
                    // comparisons below read the structured name again.
                    String selteRixContactName = "";
                    if (selteRixContact.getStructuredName() == null) {
                        selteRixContactName = "";
                    } else {
                        selteRixContactName = selteRixContact.getStructuredName().getFormatted();
                    }
                    if (selteRixContactName == null) {
                        selteRixContactName = "";
                    }
                    logInfo("\t 联系人id:[" + selteRixContact.getRawContactId() + "]，名称：[" + selteRixContactName + "]...");

                    // A missing origin fails the whole run, and continue skips every field check
                    // for this contact.
                    nativeContact = getOriginRawContact(originContactId);
                    if (nativeContact == null) {
                        logError("\t\t 此联系人在原生不存在");
                        pass = false;
                        continue;
                    }
                    // Every matched native raw contact is recorded so the second pass can report
                    // native contacts that no SelteRix contact points to. Contacts skipped just
                    // above are not recorded.
                    validateds.add(nativeContact.getRawContactId());

                    // 验证联系人名字
                    if (selteRixContact.getStructuredName() != null
                            && nativeContact.getStructuredName() != null) {
                        // With both structured names present: a non-null SelteRix formatted name
                        // must equal the native one exactly, and a native null counts as a
                        // mismatch; when both formatted names are null the names pass.
                        if (selteRixContact.getStructuredName().getFormatted() != null) {
                            // 姓名不为空则比较
                            if (!selteRixContact.getStructuredName().getFormatted().equals(
                                    nativeContact.getStructuredName().getFormatted())) {
                                logError("\t\t[MiuiLite名称]："
                                        + selteRixContact.getStructuredName().getFormatted()
                                        + ",[原生名称]:"
                                        + nativeContact.getStructuredName()
                                                .getFormatted()
                                        + ",名称不匹配");
                                res = false;
                            }
                        } else if (nativeContact.getStructuredName().getFormatted() != null) {
                            // MiuiLite姓名为空,原生联系人姓名不为空
                            if (!selteRixContact.getStructuredName().equals(
                                    nativeContact.getStructuredName())) {
                                logError("\t\t 名称不匹配");
                                res = false;
                            }
                        }
                    } else if (selteRixContact.getStructuredName() != null
                            || nativeContact.getStructuredName() != null) {
                        // Only one side has a structured name, which is a mismatch whichever side
                        // it is.
                        if (selteRixContact.getStructuredName() != null) {
                            logError("\t\t 与原生联系人名称不匹配,原生名称为空");
                            res = false;
                        } else {
                            logError("\t\t 与MiuiLite联系人名称不匹配,Miuilite名称为空");
                            res = false;
                        }
                    }

                    // 验证联系人电话
                    ArrayList<PhoneOrEmail> minuliteNumbers = selteRixContact.getPhones();
                    ArrayList<PhoneOrEmail> nativeNumbers = nativeContact.getPhones();
                    // Both lists present: counts must match first, then each SelteRix number must
                    // appear on the native side.
                    if (nativeNumbers != null
                            && minuliteNumbers != null) {
                        // Sizes are compared first. Only when they are equal is each SelteRix
                        // number looked up on the native side.
                        if (minuliteNumbers.size() != nativeNumbers.size()) {
                            logError("\t\t 与原生联系人号码个数不匹配,ＭiuiLite:"
                                    + minuliteNumbers.size() + ", 原生："
                                    + nativeNumbers.size());
                            res = false;
                        } else {
                            // Native entries are not used up when matched, so duplicates are not
                            // counted: SelteRix [A, A] against native [A, B] passes this loop.
                            for (PhoneOrEmail miuiNumber : minuliteNumbers) {
                                String miuiNumberValue = miuiNumber.getValue();
                                boolean isInSelteRixContact = false;
                                for (PhoneOrEmail mum : nativeNumbers) {
                                    // PhoneNumberUtils.compare treats numbers that differ only in
                                    // formatting as the same number, so a plain string compare
                                    // would report false mismatches here.
                                    if (PhoneNumberUtils.compare(
                                            miuiNumberValue,
                                            mum.getValue())) {
                                        isInSelteRixContact = true;
                                        break;
                                    }
                                }
                                if (!isInSelteRixContact) {
                                    logError("\t\t 号码匹配失败,号码："
                                            + miuiNumberValue
                                            + ",原生联系人没有该号码！");
                                    res = false;
                                }

                            }
                        }
                    } else if (nativeNumbers != null
                            || minuliteNumbers != null) {
                        if (minuliteNumbers != null) {
                            logError("\t\t 与原生联系人号码不匹配,原生号码为空");
                            res = false;
                        } else {
                            logError("\t\t 与MiuiLite联系人号码不匹配,Miuilite号码为空");
                            res = false;
                        }
                    }

                    // 验证联系人群组
                    ArrayList<UntypedData> miuiGroups = selteRixContact.getGroupMemberships();
                    ArrayList<UntypedData> nativeGroups = nativeContact.getGroupMemberships();
                    // Same layout as the phone check; memberships can match only when
                    // validateGroups has already filled both title maps, otherwise every title
                    // lookup yields null.
                    if (miuiGroups != null && nativeGroups != null) {
                        if (miuiGroups.size() != nativeGroups.size()) {
                            logError("\t\t 与原生联系人群组个数不匹配,ＭiuiLite:"
                                    + miuiGroups.size() + ", 原生："
                                    + nativeGroups.size());
                            res = false;
                        } else {
                            for (UntypedData miuiGroup : miuiGroups) {
                                // A membership's value is its group's source id, or the group
                                // row id when the group has none; the title maps hold both keys.
                                String selteRixGroupTitle = miuiGroupTitles.get(miuiGroup.getValue());
                                boolean exists = false;
                                for (UntypedData nativeGroup : nativeGroups) {
                                    String nativeGroupTitle = nativeGroupTitles.get(nativeGroup.getValue());
                                    // Groups are matched by title, not by id, because the two
                                    // providers number their group rows separately. A null
                                    // SelteRix title never matches.
                                    if (selteRixGroupTitle != null && selteRixGroupTitle.equals(nativeGroupTitle)) {
                                        exists = true;
                                        break;
                                    }
                                }
                                // A SelteRix membership whose group has no title entry is always
                                // reported here, logged with a null group name.
                                if (!exists) {
                                    logError("\t\t 群组匹配失败,群组：" + selteRixGroupTitle + ",原生联系人不存在该群组关系！");
                                    res = false;
                                }
                            }
                        }
                    }
                    else if (miuiGroups != null || nativeGroups != null) {
                        if (miuiGroups != null) {
                            logError("\t\t 与原生联系人群组不匹配,原生没有群组");
                            res = false;
                        } else {
                            logError("\t\t 与MiuiLite联系人群组不匹配,Miuilite没有群组");
                            res = false;
                        }
                    }

                    // 验证联系人头像
                    ArrayList<ContactPhoto> miuiPhotos = selteRixContact.getPhotos();
                    ArrayList<ContactPhoto> nativePhotos = nativeContact.getPhotos();
                    // Photos are compared first by total count, and then by how many are
                    // RawContactPhoto instances (big) and how many are of another type (small).
                    if (miuiPhotos != null && nativePhotos != null) {
                        if (miuiPhotos.size() != nativePhotos.size()) {
                            logError("\t\t 与原生联系人头像个数不匹配,ＭiuiLite:"
                                    + miuiPhotos.size() + ", 原生："
                                    + nativePhotos.size());
                            res = false;
                        } else {
                            // Example: SelteRix [RawContactPhoto, other] against native [other,
                            // other] gives big 1 against 0 and small 1 against 2, so both mismatch
                            // lines are logged. Null entries count in the size check but in
                            // neither bucket.
                            int miuiBigPhoto = 0;
                            int miuiSmallPhoto = 0;
                            int nativeBigPhoto = 0;
                            int nativeSmallPhoto = 0;
                            for (ContactPhoto miPh : miuiPhotos) {
                                if (miPh == null) continue;
                                if (miPh instanceof RawContactPhoto) {
                                    miuiBigPhoto++;
                                } else {
                                    miuiSmallPhoto++;
                                }
                            }
                            for (ContactPhoto naPh : nativePhotos) {
                                if (naPh == null) continue;
                                if (naPh instanceof RawContactPhoto) {
                                    nativeBigPhoto++;
                                } else {
                                    nativeSmallPhoto++;
                                }
                            }
                            if( (miuiBigPhoto != nativeBigPhoto ) || (miuiSmallPhoto != nativeSmallPhoto) )
                            {
                                if (miuiBigPhoto != nativeBigPhoto) {
                                    logError("\t\t 与原生联系人大头像个数不匹配,ＭiuiLite:"
                                            + miuiBigPhoto + ", 原生："
                                            + nativeBigPhoto);
                                    res = false;
                                }
                                if (miuiSmallPhoto != nativeSmallPhoto) {
                                    logError("\t\t 与原生联系人小头像个数不匹配,ＭiuiLite:"
                                            + miuiSmallPhoto + ", 原生："
                                            + nativeSmallPhoto);
                                    res = false;
                                }
                            }
                        }
                    }
                    else if (miuiPhotos != null || nativePhotos != null) {
                        if (miuiPhotos != null) {
                            logError("\t\t 与原生联系人头像不匹配,原生没有头像");
                            res = false;
                        } else {
                            logError("\t\t 与MiuiLite联系人头像不匹配,Miuilite没有头像");
                            res = false;
                        }
                    }

                    // 验证收藏状态
                    if (selteRixContact.isStarred() != nativeContact.isStarred() ) {
                        // The starred flag must match exactly; it is checked even when other
                        // fields already failed.
                        logError("\t\t 此联系与原生收藏状态不一致，SelteRix:" + selteRixContact.isStarred() + ", 原生：" + nativeContact.isStarred());
                        res = false;
                    }

                    // res collects this contact's failures only, and the non-short-circuit & adds
                    // them to the overall result.
                    pass = res & pass;
                }
            } finally {
                iter.close();
            }
        }

        // Second pass over every non-deleted native raw contact, to report those that no SelteRix
        // contact claimed through origin_id.
        Cursor nativeContactCursor = mResolver.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.DELETED + "= 0", null, null);
        if (nativeContactCursor != null) {
            try {
                while(nativeContactCursor.moveToNext()) {
                    long nativeId = nativeContactCursor.getLong(nativeContactCursor.getColumnIndex(ContactsContract.RawContacts._ID));
                    // validateds is a list, so each lookup scans it from the start.
                    if (!validateds.contains(nativeId)) {
                        String displayName = nativeContactCursor.getString(nativeContactCursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                        String accountType = nativeContactCursor.getString(nativeContactCursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
                        // Unmatched native contacts with this one account type are still logged
                        // but do not set pass to false; every other account type fails the check.
                        if (!"com.tencent.mm.account".equals(accountType)) {
                            logError("\t [原生]联系人：" + nativeId + ",在MiuiLite中不存在,名称：" + displayName);
                            pass = false;
                        } else {
                            logError("\t [微信]联系人：" + nativeId + ",在MiuiLite中不存在,名称：" + displayName);
                        }
                    }
                }
            } finally {
                nativeContactCursor.close();
            }
        }

        if (pass) {
            logInfo("联系人验证结果：[通过]");
        } else {
            logError("联系人验证结果：[不通过]");
        }

        return pass;
    }

    /**
     * Loads one non-deleted native raw contact by id as a RawContact. Returns null when the id is
     * zero or negative, when no row matches, or when entity iteration throws
     * IllegalStateException; each of these paths logs the "can't find" line.
     */
    private RawContact getOriginRawContact(long originRawContactId) {
        RawContact contact = null;
        if (originRawContactId > 0) {
            Uri queryUri = ContactsContract.RawContactsEntity.CONTENT_URI;

            Cursor c = mResolver.query(queryUri, null, ContactsContract.RawContacts._ID
                    + "=? AND " + ContactsContract.RawContacts.DELETED + "= 0",
                        new String[] { Long.toString(originRawContactId) }, null);
            if (c != null) {
                // An empty cursor is closed right here; a non-empty one is closed through the
                // entity iterator in the finally block.
                if (c.getCount() > 0) {
                    EntityIterator iter = ContactsContract.RawContacts.newEntityIterator(c);
                    try {
                        if (iter.hasNext()) {
                            Entity entity = iter.next();
                            // Only the first entity is used; the id filter allows at most one raw
                            // contact.
                            return ContactSyncHelper.parseContact(entity);
                        }
                    } catch (IllegalStateException e) {
                        Log.d("ContactUnitTesting", "[getOriginRawContact] IllegalStateException" + e.getMessage());
                    } finally {
                        iter.close();
                    }
                } else {
                    c.close();
                }
            }
        }
        Log.d("ContactUnitTesting", "[getOriginRawContact] can't find origin rawContact, originRawContactId = " + String.valueOf(originRawContactId));
        return contact;
    }

    /**
     * Returns group title mapped to the number of group-membership data rows, counting only
     * non-deleted groups. It also writes id-to-title and source-id-to-title entries into the title
     * map chosen by isSelteRixContact. Both providers are read through the platform column names.
     */
    private HashMap<String, Integer> countGroupMembers(Uri groupUri, Uri dataUri, boolean isSelteRixContact) {
        HashMap<String, Integer> groups = new HashMap<String, Integer>();
        Cursor groupCursor = null;
        try {
            groupCursor = mResolver.query(groupUri, null, "deleted=0", null, null);
            if (groupCursor != null) {
                while (groupCursor.moveToNext()) {
                    long groupId = groupCursor.getLong(groupCursor.getColumnIndex(ContactsContract.Groups._ID));
                    String groupTitle = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Groups.TITLE));
                    String sourceId = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Groups.SOURCE_ID));
                    // The row id is always stored as a key and the source id only when it exists,
                    // so a membership value of either form resolves to the same title.
                    HashMap<String, String> titles = isSelteRixContact ? miuiGroupTitles : nativeGroupTitles;
                    titles.put(String.valueOf(groupId), groupTitle);
                    if (sourceId != null) {
                        titles.put(sourceId, groupTitle);
                    }
                    // Counts data rows of the group-membership MIME type that point at this group
                    // row; only the raw contact id column is fetched, since only the row count is
                    // used.
                    Cursor countCursor = getContentResolver().query(
                            dataUri,
                            new String[] { ContactsContract.Data.RAW_CONTACT_ID },
                            ContactsContract.Data.MIMETYPE + "='"
                                    + GroupMembership.CONTENT_ITEM_TYPE
                                    + "' AND "
                                    + GroupMembership.GROUP_ROW_ID
                                    + " = "
                                    + groupId,
                            null, null);

                    int groupCount = 0;
                    if (countCursor != null) {
                        groupCount = countCursor.getCount();
                        countCursor.close();
                    }
                    // 同名群组的成员数累加
                    if (!groups.containsKey(groupTitle)) {
                        groups.put(groupTitle, groupCount);
                    } else {
                        // Example: two groups both titled Family, with 3 and 2 member rows, give
                        // Family=5; validateGroups then compares that total against the other
                        // provider.
                        groups.put(groupTitle, groups.get(groupTitle) + groupCount);
                    }
                }
            }
        } finally {
            if (groupCursor != null) {
                groupCursor.close();
            }
        }
        return groups;
    }

    private void logError(String msg) {
        appendLog(msg, true);
    }

    private void logInfo(String msg) {
        appendLog(msg, false);
    }

    /**
     * Returns at once when the views are missing. Otherwise it posts a
     * ContactUnitTestingLogRunnable holding the text and the error flag to the Handler, then
     * sleeps so the log advances one line at a time.
     */
    private void appendLog(String msg, boolean isError) {
        if (logScroll == null || logView == null) {
            return;
        }
        mHandler.post(new ContactUnitTestingLogRunnable(this, isError, msg));
        try {
            // This blocks the calling thread for 200 ms on every message, so a run that logs 100
            // lines spends at least 20 seconds sleeping; an interrupt only cuts the current sleep
            // short.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            // No need to handle
        }
    }
}

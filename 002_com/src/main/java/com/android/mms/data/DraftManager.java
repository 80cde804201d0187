package com.android.mms.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.mms.MmsConfig;
import com.android.mms.model.AttachmentList;
import com.android.mms.model.ImageModel;
import com.android.mms.model.MediaModel;
import com.android.mms.transaction.SendMessageService;
import com.android.mms.transaction.TimedMessageReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The message being composed on a messaging screen: its text, subject, attachments, recipients
 * and send time. It is an SMS until it has a subject, an attachment or an email recipient; then it
 * is an MMS. A draft is kept in the app's store (an SMS draft of the thread, or an MMS in the
 * drafts box that also holds the attachments' parts), and sending files it in the outbox and hands
 * it to SendMessageService.
 */
public class DraftManager {
    private static final String TAG = "DraftManager";
    static final Uri SMS_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
    static final Uri MMS_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider");
    private static final int SMS_TYPE_DRAFT = 3;
    private static final int SMS_TYPE_OUTBOX = 4;
    private static final int MMS_BOX_DRAFTS = 3;
    private static final int MMS_BOX_OUTBOX = 4;
    /** setAttachment results. */
    public static final int OK = 0;
    public static final int UNKNOWN_ERROR = -1;
    public static final int MESSAGE_SIZE_EXCEEDED = -2;
    public static final int UNSUPPORTED_TYPE = -3;

    private final Context mContext;
    private final MessageListener mListener;
    private CharSequence mText = "";
    private CharSequence mSubject;
    private AttachmentList mAttachments = new AttachmentList();
    private Conversation mConversation;
    private List<String> mRecipients = new ArrayList<String>();
    private boolean mHasEmail;
    private long mScheduledTime;
    private boolean mSendByMx;
    private boolean mDiscarded;
    private boolean mDirty;
    /** The MMS row that holds this message's parts, once it has one. */
    private Uri mMessageUri;
    /** mMessageUri was made only to hold parts while an attachment is picked. */
    private boolean mFakeMms;

    private DraftManager(MessageListener listener) {
        mListener = listener;
        mContext = listener.getActivity();
    }

    public static DraftManager createEmpty(MessageListener listener) {
        return new DraftManager(listener);
    }

    /**
     * The stored message at uri (an SMS or an MMS of the app's store). With copy the stored
     * message stays as it is and the new one gets copies of its parts when it is saved; without,
     * this message takes the stored one over (sending or saving replaces it).
     */
    public static DraftManager load(MessageListener listener, Uri uri, boolean copy) {
        DraftManager message = new DraftManager(listener);
        ContentResolver resolver = message.mContext.getContentResolver();
        if (MMS_URI.getAuthority().equals(uri.getAuthority())) {
            Cursor c = resolver.query(uri, new String[] { "sub" }, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        message.mSubject = c.getString(0);
                    }
                } finally {
                    c.close();
                }
            }
            message.setText(readMmsText(resolver, uri));
            message.mAttachments = AttachmentList.load(message.mContext, uri);
            if (!copy) {
                message.mMessageUri = uri;
            }
        } else {
            Cursor c = resolver.query(uri, new String[] { "body" }, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        message.setText(c.getString(0));
                    }
                } finally {
                    c.close();
                }
            }
        }
        message.mDirty = false;
        return message;
    }

    /**
     * Reads the draft of a thread in the background and hands it to callback on the main thread;
     * the SMS draft row is taken out of the store (saving writes it again), an MMS draft is taken
     * over.
     */
    public static void loadDraft(final MessageListener listener, final Conversation conversation,
            final ResultCallback<DraftManager> callback) {
        final long threadId = conversation == null ? 0 : conversation.getThreadId();
        if (threadId <= 0) {
            return;
        }
        new AsyncTask<Void, Void, DraftManager>() {
            @Override
            protected DraftManager doInBackground(Void... params) {
                return readDraft(listener, threadId);
            }

            @Override
            protected void onPostExecute(DraftManager result) {
                if (result != null) {
                    callback.onResult(result);
                }
            }
        }.execute();
    }

    static DraftManager readDraft(MessageListener listener, long threadId) {
        ContentResolver resolver = listener.getActivity().getContentResolver();
        String[] args = { String.valueOf(threadId) };
        Cursor c = resolver.query(MMS_URI, new String[] { "_id" }, "thread_id=? AND msg_box=" + MMS_BOX_DRAFTS,
                args, "date DESC");
        long mmsId = -1;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    mmsId = c.getLong(0);
                }
            } finally {
                c.close();
            }
        }
        if (mmsId > 0) {
            return load(listener, ContentUris.withAppendedId(MMS_URI, mmsId), false);
        }
        c = resolver.query(SMS_URI, new String[] { "_id", "body" }, "thread_id=? AND type=" + SMS_TYPE_DRAFT,
                args, "date DESC");
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DraftManager message = new DraftManager(listener);
            message.setText(c.getString(1));
            resolver.delete(ContentUris.withAppendedId(SMS_URI, c.getLong(0)), null, null);
            message.mDirty = false;
            return message;
        } finally {
            c.close();
        }
    }

    private static String readMmsText(ContentResolver resolver, Uri uri) {
        Cursor c = resolver.query(Uri.withAppendedPath(uri, "part"), new String[] { "text" }, "ct=?",
                new String[] { "text/plain" }, "seq");
        if (c == null) {
            return null;
        }
        try {
            StringBuilder text = new StringBuilder();
            while (c.moveToNext()) {
                if (c.getString(0) != null) {
                    text.append(c.getString(0));
                }
            }
            return text.length() == 0 ? null : text.toString();
        } finally {
            c.close();
        }
    }

    public void setConversation(Conversation conversation) {
        mConversation = conversation;
        syncRecipients();
    }

    /** Takes the recipients from the conversation, when it has some. */
    public void syncRecipients() {
        if (mConversation != null && mConversation.getRecipients() != null
                && !mConversation.getRecipients().isEmpty()) {
            setRecipients(java.util.Arrays.asList(mConversation.getRecipients().getNumbers()));
        }
    }

    public void setRecipients(List<String> recipients) {
        mRecipients = new ArrayList<String>(recipients);
    }

    /** hasEmail: some recipient is an email address, which only an MMS reaches. */
    public void setRecipientFlags(boolean hasEmail, boolean notify) {
        boolean wasMms = requiresMms();
        mHasEmail = hasEmail;
        if (notify && wasMms != requiresMms()) {
            mListener.onDraftRefresh();
        }
    }

    public String getRecipientString() {
        return TextUtils.join(";", mRecipients);
    }

    public void setText(CharSequence text) {
        if (text == null) {
            text = "";
        }
        if (!TextUtils.equals(mText, text)) {
            mDirty = true;
        }
        mText = text;
    }

    public CharSequence getText() {
        return mText;
    }

    public boolean hasText() {
        return mText != null && TextUtils.getTrimmedLength(mText) > 0;
    }

    /** Changed since it was made, loaded or saved. */
    public boolean isDirty() {
        return mDirty;
    }

    /** An empty subject shows the subject field; null removes the subject. */
    public void setSubject(CharSequence subject, boolean notify) {
        boolean wasMms = requiresMms();
        mSubject = subject;
        mDirty = true;
        if (notify && wasMms != requiresMms()) {
            mListener.onDraftRefresh();
        }
    }

    public CharSequence getSubject() {
        return mSubject;
    }

    /** The subject field is shown; with onlyWithText it also has text. */
    public boolean hasSubject(boolean onlyWithText) {
        return onlyWithText ? !TextUtils.isEmpty(mSubject) : mSubject != null;
    }

    public boolean hasAttachment() {
        return !mAttachments.isEmpty();
    }

    /** More than one attachment: shown and sent as a slideshow. */
    public boolean hasSlideshow() {
        return mAttachments.size() > 1;
    }

    public boolean isSlideshow() {
        return hasSlideshow();
    }

    public AttachmentList getSlideshow() {
        return mAttachments;
    }

    public AttachmentList getAttachments() {
        return mAttachments;
    }

    /**
     * Attaches the media at uri, of kind type (1 image, 2 video, 3 audio, 4 contact card): after
     * the others with append, else in place of them. Returns OK, UNSUPPORTED_TYPE or
     * MESSAGE_SIZE_EXCEEDED.
     */
    public int setAttachment(int type, Uri uri, boolean append) {
        if (uri == null) {
            return UNKNOWN_ERROR;
        }
        String contentType = mContext.getContentResolver().getType(uri);
        if (contentType == null) {
            contentType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if (contentType == null) {
            String[] defaults = { null, "image/jpeg", "video/mp4", "audio/amr", "text/x-vcard" };
            contentType = type > 0 && type < defaults.length ? defaults[type] : null;
        }
        if (contentType == null) {
            return UNSUPPORTED_TYPE;
        }
        MediaModel media = MediaModel.create(mContext, uri, contentType);
        AttachmentList attachments = new AttachmentList();
        if (append) {
            attachments.addAll(mAttachments);
        }
        attachments.add(new ImageModel(media));
        if (attachments.getMessageSize() > MmsConfig.getMaxMessageSize()) {
            return MESSAGE_SIZE_EXCEEDED;
        }
        mAttachments = attachments;
        mDirty = true;
        return OK;
    }

    /** Names the attachment (AttachmentSaveListener); this version's draft keeps no such name. */
    public void setName(String name, boolean notify) {
    }

    public void removeAttachment() {
        mAttachments = new AttachmentList();
        mDirty = true;
    }

    /** The bytes of the message: its attachments, subject and text. */
    public int getMessageSize() {
        int size = mAttachments.getMessageSize();
        if (mSubject != null) {
            size += mSubject.toString().getBytes().length;
        }
        if (mText != null) {
            size += mText.toString().getBytes().length;
        }
        return size;
    }

    public boolean requiresMms() {
        return hasAttachment() || hasSubject(true) || mHasEmail;
    }

    /** Worth keeping as a draft: anything but nothing or the bare signature. */
    public boolean isWorthSaving(String signature) {
        return hasAttachment() || hasSubject(true)
                || (hasText() && !TextUtils.equals(mText, signature));
    }

    public long getScheduledTime() {
        return mScheduledTime;
    }

    /** 0 sends at once; a time keeps the message in the outbox as a timed message until then. */
    public void setScheduledTime(long time) {
        mScheduledTime = time;
    }

    public void setSendByMx(boolean sendByMx) {
        mSendByMx = sendByMx;
    }

    public boolean isMxMode() {
        return mSendByMx;
    }

    /** The MMS row of this message; with create, one in the drafts box is made when it has none. */
    public Uri getMessageUri(boolean create) {
        if (mMessageUri == null && create) {
            mMessageUri = insertMms(MMS_BOX_DRAFTS);
            mFakeMms = mMessageUri != null;
        }
        return mMessageUri;
    }

    public boolean isFakeMmsForDraft() {
        return mFakeMms;
    }

    /** Drops the MMS row made only to hold parts, when no attachment came of it. */
    public void removeFakeMmsForDraft() {
        if (mFakeMms && !hasAttachment()) {
            mContext.getContentResolver().delete(mMessageUri, null, null);
            mMessageUri = null;
        }
        mFakeMms = false;
    }

    public boolean isDiscarded() {
        return mDiscarded;
    }

    /** Gives up the message: its draft leaves the store, and it is saved no more. */
    public void discard() {
        mDiscarded = true;
        deleteDraft();
    }

    public void unDiscard() {
        mDiscarded = false;
    }

    /** Keeps the message in the drafts of its thread, in place of the draft there. */
    public void saveDraft(boolean isStopping) {
        if (mDiscarded) {
            return;
        }
        long threadId = ensureThreadId();
        if (threadId <= 0) {
            Log.w(TAG, "saveDraft: no recipients, nothing to file the draft under");
            return;
        }
        if (requiresMms()) {
            Uri uri = writeMms(MMS_BOX_DRAFTS, threadId);
            deleteSmsDraft(threadId);
            mMessageUri = uri;
            mFakeMms = false;
        } else {
            deleteDraft();
            if (hasText()) {
                ContentValues values = new ContentValues();
                values.put("thread_id", threadId);
                values.put("body", mText.toString());
                values.put("type", SMS_TYPE_DRAFT);
                values.put("read", 1);
                values.put("date", System.currentTimeMillis());
                mContext.getContentResolver().insert(Uri.withAppendedPath(SMS_URI, "draft"), values);
            }
        }
        mDirty = false;
    }

    /**
     * Sends the message to recipients (';'-separated) through the SIM in slot: an SMS goes to each
     * recipient, an MMS once to all; a timed message waits in the outbox. The screen hears that it
     * went (onSelfUpdate) and may close (onFinishRequested).
     */
    public void send(final String recipients, final int slot) {
        final long threadId = ensureThreadId();
        final boolean mms = requiresMms();
        // Taken now (the SMS and the MMS text): mText may be the editor's own buffer, which the
        // screen clears once it resets.
        mText = mText == null ? null : mText.toString();
        final CharSequence text = mText;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mms) {
                    sendMms(recipients, threadId, slot);
                } else {
                    sendSms(recipients, text == null ? "" : text.toString(), threadId, slot);
                }
                if (mScheduledTime > 0) {
                    TimedMessageReceiver.scheduleNext(mContext);
                }
                mListener.onContactsChanged();
            }
        }, "DraftManager.send").start();
        mListener.onSelfUpdate();
        mListener.onFinishRequested();
    }

    void sendSms(String recipients, String text, long threadId, int slot) {
        if (threadId > 0) {
            deleteSmsDraft(threadId);
        }
        ArrayList<String> ids = new ArrayList<String>();
        // One copy per recipient, all in the conversation's thread and with one time: the
        // conversation shows them as one message sent to several people. A timed message's time
        // is the one it is scheduled for.
        long date = mScheduledTime > 0 ? mScheduledTime : System.currentTimeMillis();
        for (String address : recipients.split(";")) {
            if (TextUtils.isEmpty(address)) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("address", address);
            if (threadId > 0) {
                values.put("thread_id", threadId);
            } else {
                values.put("addresses", address);
            }
            values.put("body", text);
            values.put("type", SMS_TYPE_OUTBOX);
            values.put("read", 1);
            values.put("date", date);
            values.put("sim_id", slot);
            values.put("timed", mScheduledTime);
            values.put("disable_merge_local_key", true);
            Uri uri = mContext.getContentResolver().insert(Uri.withAppendedPath(SMS_URI, "outbox"), values);
            if (uri != null) {
                ids.add(uri.getLastPathSegment());
            }
        }
        if (!ids.isEmpty() && mScheduledTime <= 0) {
            SendMessageService.sendSmsMessages(mContext, ids);
        }
    }

    void sendMms(String recipients, long threadId, int slot) {
        if (threadId > 0) {
            deleteSmsDraft(threadId);
        }
        Uri uri = writeMms(MMS_BOX_OUTBOX, threadId);
        if (uri == null) {
            return;
        }
        ContentValues values = new ContentValues(2);
        values.put("sim_id", slot);
        values.put("timed", mScheduledTime);
        if (mScheduledTime > 0) {
            values.put("date", mScheduledTime / 1000);
        }
        mContext.getContentResolver().update(uri, values, null, null);
        for (String address : recipients.split(";")) {
            if (!TextUtils.isEmpty(address)) {
                ContentValues addr = new ContentValues(2);
                addr.put("address", address);
                addr.put("type", 151); // PduHeaders.TO
                mContext.getContentResolver().insert(Uri.withAppendedPath(uri, "addr"), addr);
            }
        }
        if (mScheduledTime <= 0) {
            ArrayList<String> ids = new ArrayList<String>();
            ids.add(uri.getLastPathSegment());
            SendMessageService.sendMmsMessages(mContext, ids);
        }
    }

    private long ensureThreadId() {
        if (mConversation != null) {
            long threadId = mConversation.ensureThreadId();
            if (threadId > 0) {
                return threadId;
            }
        }
        if (mRecipients.isEmpty()) {
            return 0;
        }
        Conversation conversation = Conversation.get(mContext,
                ContactList.getByNumbers(mRecipients, false));
        return conversation == null ? 0 : conversation.ensureThreadId();
    }

    private Uri insertMms(int box) {
        ContentValues values = new ContentValues();
        values.put("msg_box", box);
        values.put("m_type", 128); // PduHeaders.MESSAGE_TYPE_SEND_REQ
        values.put("read", 1);
        values.put("seen", 1);
        if (mConversation != null && mConversation.getThreadId() > 0) {
            values.put("thread_id", mConversation.getThreadId());
        }
        return mContext.getContentResolver().insert(MMS_URI, values);
    }

    /**
     * Writes the message as an MMS in box: the row (the existing one, or a new one) gets the
     * subject, and its parts are written anew from the text and the attachments.
     */
    private Uri writeMms(int box, long threadId) {
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = mMessageUri != null ? mMessageUri : insertMms(box);
        if (uri == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("msg_box", box);
        values.put("thread_id", threadId);
        values.put("sub", mSubject == null ? null : mSubject.toString());
        values.put("date", System.currentTimeMillis() / 1000);
        values.put("m_size", getMessageSize());
        resolver.update(uri, values, null, null);
        Uri partsUri = Uri.withAppendedPath(uri, "part");
        // Parts already in this row may be the sources of the attachments: copy first, then drop
        // the old ones.
        ArrayList<Uri> oldParts = new ArrayList<Uri>();
        Cursor c = resolver.query(partsUri, new String[] { "_id" }, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    oldParts.add(Uri.withAppendedPath(MMS_URI, "part/" + c.getLong(0)));
                }
            } finally {
                c.close();
            }
        }
        int seq = 0;
        AttachmentList attachments = new AttachmentList();
        for (ImageModel slide : mAttachments) {
            MediaModel media = slide.getMedia();
            ContentValues part = new ContentValues();
            part.put("seq", seq++);
            part.put("ct", media.getContentType());
            Uri partUri = resolver.insert(partsUri, part);
            if (partUri == null || !copy(resolver, media.getUri(), partUri)) {
                Log.w(TAG, "cannot store the attachment " + media.getUri());
                continue;
            }
            attachments.add(new ImageModel(MediaModel.create(mContext, partUri, media.getContentType())));
        }
        if (hasText()) {
            ContentValues part = new ContentValues();
            part.put("seq", seq);
            part.put("ct", "text/plain");
            part.put("text", mText.toString());
            resolver.insert(partsUri, part);
        }
        for (Uri old : oldParts) {
            resolver.delete(old, null, null);
        }
        mAttachments = attachments;
        return uri;
    }

    private static boolean copy(ContentResolver resolver, Uri from, Uri to) {
        try (InputStream in = resolver.openInputStream(from); OutputStream out = resolver.openOutputStream(to)) {
            if (in == null || out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private void deleteSmsDraft(long threadId) {
        mContext.getContentResolver().delete(SMS_URI, "thread_id=? AND type=" + SMS_TYPE_DRAFT,
                new String[] { String.valueOf(threadId) });
    }

    private void deleteDraft() {
        if (mConversation != null && mConversation.getThreadId() > 0) {
            deleteSmsDraft(mConversation.getThreadId());
        }
        if (mMessageUri != null) {
            mContext.getContentResolver().delete(mMessageUri, null, null);
            mMessageUri = null;
            mFakeMms = false;
        }
    }
}

/*
 * Builds a display model for one SMS or MMS row read from a cursor, reading columns through a
 * ColumnsMap. For an SMS shown in a thread view it runs extra provider queries to gather the
 * recipient, forward and count data of rows that share its thread and date. The list adapter then
 * uses the getters, while getBody, getDisplayDate and getTypeLabel work out their text from the
 * stored state on every call. viewType starts at -1 and is set only by updateStyle or the header
 * constructor, so isListItem and isBubbleItem stay false until one of them has run. getDetails
 * builds a SlideshowModel on demand and keeps it behind a SoftReference, and partUris is changed
 * through synchronized add and remove methods.
 */
package com.android.mms.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.EncodedStringValue;
import com.android.mms.data.Contact;
import com.android.mms.model.ContactCardParser;
import com.android.mms.model.StyledText;
import com.android.mms.util.AddressUtils;
import com.google.android.mms.MmsException;
import com.miui.selterix.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;

public class MessageItem {
    private final Context mContext;
    private final int messageKind;
    private String contactName;
    private final String type;
    private Uri messageUri;
    private final int boxType;
    private int messageType;
    private final long msgId;
    private final long threadId;
    private String address;
    private String body;
    private long date;
    private long dateSent;
    private MessageItem$DeliveryStatus deliveryStatus;
    private boolean read;
    private boolean locked;
    private String subject;
    /**
     * Soft reference, so the slideshow can be reclaimed under memory pressure; getDetails rebuilds
     * it when the reference has been cleared.
     */
    private SoftReference<SlideshowModel> detailsCache;
    private int priority;
    private boolean inThreadView;
    private boolean readOnly;
    private boolean differentThread;
    private StyledText contact;
    private boolean needDownload;
    private int downloadState;
    private String contentType;
    private long timeStamp;
    private long extraId;
    private String rawBody;
    private int partCount;
    private String expireText;
    private int subscriptionId;
    /**
     * Filled only for an SMS in thread view, from rows with the same thread and date and type 5;
     * each entry pairs an address with that row's URI.
     */
    private ArrayList<PendingMessageInfo> recipients;
    /**
     * Starts with the same row URIs as recipients; later changes go through addPartUri and
     * removePartUri.
     */
    private ArrayList<Uri> partUris;
    /**
     * Number of type 6 rows with the same thread and date; hasForwardMessages reads it only for an
     * SMS in thread view.
     */
    private int forwardCount;
    private int threadMessageCount;
    private String threadAddress;
    private String threadBody;
    private StyledText threadContact;
    private int mErrorCode;
    /**
     * -1 until updateStyle or the header constructor assigns it; at -1 none of isListItem,
     * isBubbleItem or isHeaderItem is true.
     */
    private int viewType = -1;
    private int position = 0;
    private boolean selectable = true;
    private boolean showTypeLabel = true;
    private boolean showDate = true;
    /**
     * Any nonzero value switches the type label, and the exact value 131073 makes isDownloadable
     * true.
     */
    private int extraFlags;

    public String getType() {
        return type;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getThreadId() {
        return threadId;
    }

    public int getMessageKind() {
        return messageKind;
    }

    public int getBoxType() {
        return boxType;
    }

    public MessageItem$DeliveryStatus getDeliveryStatus() {
        return deliveryStatus;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getExpireText() {
        return expireText;
    }

    public long getDate() {
        return date;
    }

    public long getDateSent() {
        return dateSent;
    }

    /**
     * Returns the sent date when it is set and the preference asks for it,
     * otherwise {@link #getDate()}.
     */
    public long getDisplayDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The preference is read on every call, so a change shows without rebuilding the item;
        // with dateSent 0 the receive date is used even when the mode is "1".
        if (dateSent > 0 && "1".equals(MessageUtils.getDateDisplayMode(prefs))) {
            return dateSent;
        }
        return date;
    }

    public String getAddress() {
        return address;
    }

    public String getContactName() {
        return contactName;
    }

    public String getBody() {
        // needDownload takes priority over the loading text; an MMS with downloadState 0 is the
        // case in which the constructor starts the preview service, so its body is replaced until
        // that state changes.
        if (needDownload) {
            return mContext.getString(R.string.need_download);
        }
        if (isMms() && downloadState == 0) {
            return mContext.getString(R.string.loading_mms);
        }
        return body;
    }

    public StyledText getContact() {
        return contact;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isInThreadView() {
        return inThreadView;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public ArrayList<PendingMessageInfo> getRecipients() {
        return recipients;
    }

    public ArrayList<Uri> getPartUris() {
        return partUris;
    }

    public boolean isDifferentThread() {
        return differentThread;
    }

    /**
     * A linear scan with equals keeps the list free of duplicates; synchronizing on the item stops
     * an add and a remove from interleaving.
     */
    public synchronized void addPartUri(Uri uri) {
        boolean contained = false;
        for (Uri item : partUris) {
            if (item.equals(uri)) {
                contained = true;
                break;
            }
        }
        if (!contained) partUris.add(uri);
    }

    /**
     * Removes only the first match; a URI that is not present leaves the list unchanged.
     */
    public synchronized void removePartUri(Uri uri) {
        int pos = -1;
        for (int i = 0; i < partUris.size(); i++) {
            if (partUris.get(i).equals(uri)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) partUris.remove(pos);
    }

    public int getThreadMessageCount() {
        return threadMessageCount;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public Uri getMessageUri() {
        return messageUri;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Returns the cached model while the soft reference still holds it; otherwise it loads a new
     * one from messageUri, which reads the provider, and caches that.
     */
    public SlideshowModel getDetails() {
        if (detailsCache != null) {
            SlideshowModel details = detailsCache.get();
            if (details != null) {
                return details;
            }
        }
        SlideshowModel details = new SlideshowModel(mContext);
        details.load(messageUri);
        detailsCache = new SoftReference<>(details);
        return details;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getRawBody() {
        return rawBody;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getPartCount() {
        return partCount;
    }

    public String getThreadBody() {
        return threadBody;
    }

    public StyledText getThreadContact() {
        return threadContact;
    }

    public long getExtraId() {
        return extraId;
    }

    public boolean hasExtraId() {
        // Zero or negative values both count as having no extra id.
        return extraId > 0;
    }

    public int getExtraFlags() {
        return extraFlags;
    }

    public boolean hasExtraFlags() {
        return extraFlags != 0;
    }

    /**
     * threadId is the thread being viewed: a positive value that differs from the row's own thread
     * sets differentThread, and 0 turns the check off. Any type other than "sms" or "mms" throws
     * MmsException after the common fields have been read.
     */
    public MessageItem(Context context, String type, Cursor cursor,
                       ColumnsMap columnsMap, boolean inThreadView,
                       boolean readOnly, long threadId) throws MmsException {
        mContext = context;
        msgId = cursor.getLong(columnsMap.idColumn);
        this.threadId = cursor.getLong(columnsMap.threadIdColumn);
        this.messageKind = cursor.getInt(columnsMap.simIdColumn);
        this.type = type;
        this.inThreadView = inThreadView;
        this.readOnly = readOnly;
        this.differentThread = (threadId > 0 && this.threadId != threadId);
        this.subscriptionId = 0;
        recipients = new ArrayList<>();
        partUris = new ArrayList<>();
        forwardCount = 0;
        threadMessageCount = 0;
        threadAddress = null;
        threadBody = null;

        if ("sms".equals(type)) {
            read = false;
            boxType = cursor.getInt(columnsMap.typeColumn);
            long status = cursor.getLong(columnsMap.statusColumn);
            // Example: -1 gives NONE, 64 or more gives FAILED, and 32 to 63 gives SENT for box
            // type 2 and PENDING otherwise, so status 32 in box 5 is PENDING. Every other value,
            // including 0 and negatives other than -1, gives RECEIVED.
            if (status == -1) {
                deliveryStatus = MessageItem$DeliveryStatus.NONE;
            } else if (status >= 64) {
                deliveryStatus = MessageItem$DeliveryStatus.FAILED;
            } else if (status >= 32) {
                if (boxType == 2) {
                    deliveryStatus = MessageItem$DeliveryStatus.SENT;
                } else {
                    deliveryStatus = MessageItem$DeliveryStatus.PENDING;
                }
            } else {
                deliveryStatus = MessageItem$DeliveryStatus.RECEIVED;
            }
            messageUri = ContentUris.withAppendedId(
                    ixtavex.android.a.q.CONTENT_URI, msgId);
            address = cursor.getString(columnsMap.addressColumn);
            body = cursor.getString(columnsMap.bodyColumn);
            date = cursor.getLong(columnsMap.dateColumn);
            dateSent = cursor.getLong(columnsMap.dateSentColumn);
            locked = cursor.getInt(columnsMap.lockedColumn) != 0;
            mErrorCode = cursor.getInt(columnsMap.errorCodeColumn);
            extraId = cursor.getLong(columnsMap.timedColumn);
            extraFlags = cursor.getInt(columnsMap.mxStatusColumn);
            // The body is parsed as a contact card for every SMS, whether or not it is in thread
            // view.
            contact = ContactCardParser.getInstance(mContext).parse(body);
            if (this.inThreadView) {
                // Only in thread view is subscriptionId taken from countColumn; otherwise it stays
                // 0.
                subscriptionId = cursor.getInt(columnsMap.countColumn);

                // Recipients are matched by an exact date, so rows of the same thread that differ
                // by even one millisecond are not grouped with this item.
                Cursor cursorRecipients = mContext.getContentResolver().query(ixtavex.android.a.q.CONTENT_URI,
                        new String[]{"address", "_id"},
                        "thread_id=? AND date=? AND type=?",
                        new String[]{String.valueOf(this.threadId), String.valueOf(date), String.valueOf(5)},
                        null);
                if (cursorRecipients != null) {
                    while (cursorRecipients.moveToNext()) {
                        String pAddress = cursorRecipients.getString(0);
                        Uri pUri = ContentUris.withAppendedId(ixtavex.android.a.q.CONTENT_URI, cursorRecipients.getLong(1));
                        recipients.add(new PendingMessageInfo(this, pAddress, pUri));
                        partUris.add(pUri);
                    }
                    cursorRecipients.close();
                }

                // Rows are sorted by mx_status descending and then date ascending, and only the
                // first one supplies threadAddress and threadBody.
                Cursor cursorForward = mContext.getContentResolver().query(ixtavex.android.a.q.CONTENT_URI,
                        new String[]{"address", "body"},
                        "thread_id=? AND date=? AND type=?",
                        new String[]{String.valueOf(this.threadId), String.valueOf(date), String.valueOf(6)},
                        "mx_status DESC, date ASC");
                if (cursorForward != null) {
                    forwardCount = cursorForward.getCount();
                    if (cursorForward.moveToFirst()) {
                        threadAddress = cursorForward.getString(0);
                        threadBody = cursorForward.getString(1);
                    }
                    cursorForward.close();
                }
                // If there is no type 6 row, or its columns are null, the row's own address and
                // body are used.
                if (threadAddress == null)
                    threadAddress = address;
                if (threadBody == null)
                    threadBody = body;
                threadContact = ContactCardParser.getInstance(mContext).parse(threadBody);
                // Counts rows of type 4, 5 or 2 with the same thread and date, which includes this
                // row when its own type is one of those.
                Cursor cursorAll = mContext.getContentResolver().query(ixtavex.android.a.q.CONTENT_URI,
                        new String[]{"address"},
                        "thread_id=? AND date=? AND (type=? OR type=? OR type=?)",
                        new String[]{String.valueOf(this.threadId), String.valueOf(date),
                                String.valueOf(4),
                                String.valueOf(5),
                                String.valueOf(2)},
                        null);
                if (cursorAll != null) {
                    threadMessageCount = cursorAll.getCount();
                    cursorAll.close();
                }
            }

            // For an outgoing box, thread view names the contact of threadAddress, read-only mode
            // names the row's own address, and otherwise the self label is shown; for an incoming
            // box the contact of address is named.
            if (ixtavex.android.a.q.isOutgoingFolder(boxType)) {
                if (this.inThreadView) {
                    contactName = Contact.get(threadAddress).load(true, false).getName();
                } else if (this.readOnly) {
                    contactName = Contact.get(address).load(true, false).getName();
                } else {
                    contactName = mContext.getString(R.string.messagelist_sender_self);
                }
            } else {
                contactName = Contact.get(address).load(true, false).getName();
            }
        } else if ("mms".equals(type)) {
            messageUri = ContentUris.withAppendedId(ixtavex.android.a.j.CONTENT_URI, msgId);
            boxType = cursor.getInt(columnsMap.msgBoxColumn);
            messageType = cursor.getInt(columnsMap.mTypeColumn);
            // The date column holds seconds and is scaled to milliseconds before the separate
            // millisecond part is added, for example 100 s and 250 give 100250.
            date = cursor.getLong(columnsMap.dateColumn2) * 1000 + cursor.getLong(columnsMap.datePartMsColumn);
            // The sent date has no millisecond part, so it is always a whole multiple of 1000.
            dateSent = cursor.getLong(columnsMap.dateSentColumn2) * 1000L;
            // Values of 10 or more make isDownloadable true for this MMS.
            priority = cursor.getInt(columnsMap.errTypeColumn);
            extraId = cursor.getLong(columnsMap.timedColumn2);
            extraFlags = cursor.getInt(columnsMap.mxStatusColumn2);
            String sub = cursor.getString(columnsMap.subColumn);
            // An empty subject column leaves subject null; otherwise it is decoded with the
            // charset from subCsColumn.
            if (!TextUtils.isEmpty(sub)) {
                // Determine the encoding of the subject so we can decode it properly.
                int subCs = cursor.getInt(columnsMap.subCsColumn);
                byte[] bytes = PduPersister.getBytes(sub);
                subject = new EncodedStringValue(subCs, bytes).getString();
            }

            locked = cursor.getInt(columnsMap.lockedColumn2) != 0;
            needDownload = cursor.getInt(columnsMap.needDownloadColumn) != 0;
            downloadState = cursor.getInt(columnsMap.previewTypeColumn);
            // The service is started, inside this package, every time an item is built in this
            // state; until the state changes, getBody returns the loading text.
            if (!needDownload && downloadState == 0) {
                Intent intent = new Intent("com.xiaomi.mms.providers.Telephony.MAKE_MMS_PREVIEW");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("_id", msgId);
                mContext.startService(intent);
            }

            rawBody = cursor.getString(columnsMap.snippetColumn);
            timeStamp = cursor.getLong(columnsMap.previewDataTsColumn);

            // For type 130, body comes from ctLocationColumn and partCount from messageSizeColumn,
            // and the expiry seconds are converted to milliseconds as a long, for example 60
            // becomes 60000.
            if (130 == messageType) {
                deliveryStatus = MessageItem$DeliveryStatus.NONE;
                body = cursor.getString(columnsMap.ctLocationColumn);
                partCount = cursor.getInt(columnsMap.messageSizeColumn);
                expireText = formatExpiry(mContext, cursor.getInt(columnsMap.expiryColumn) * 1000L);
            } else {
                // Type 132 looks up the sender, type 128 looks up the recipient and uses the self
                // label as the name, and any other type sets both address and name to the self
                // label.
                if (messageType == 132) {
                    resolveAddress(messageUri);
                } else if (messageType == 128) {
                    address = AddressUtils.getRecipientAddress(mContext, messageUri);
                    contactName = mContext.getString(R.string.messagelist_sender_self);
                } else {
                    contactName = address = mContext.getString(R.string.messagelist_sender_self);
                }
                deliveryStatus = MessageItem$DeliveryStatus.NONE;
                read = false;
                // Report status is used only when exactly one recipient entry comes back; with
                // several, deliveryStatus stays NONE and read stays false, and the loop handles
                // the single entry and then breaks.
                if (hasDeliveryInfo() && !this.inThreadView) {
                    Map<String, IntPair> recipients = MessageUtils.getReportStatus(mContext, this);
                    if (recipients != null && recipients.size() == 1) {
                        for (String number : recipients.keySet()) {
                            IntPair status = recipients.get(number);
                            // A second value of 128 sets read, 129 clears it, and any other
                            // nonzero value leaves it as it was.
                            if (status.second != 0) {
                                switch (status.second) {
                                    case 128:
                                        read = true;
                                        break;
                                    case 129:
                                        read = false;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // A first value of 0 gives NONE, 129 or 134 gives RECEIVED, 130 gives
                            // REJECTED, and any other value gives FAILED.
                            switch (status.first) {
                                case 0:
                                    deliveryStatus = MessageItem$DeliveryStatus.NONE;
                                    break;
                                case 129:
                                case 134:
                                    deliveryStatus = MessageItem$DeliveryStatus.RECEIVED;
                                    break;
                                case 130:
                                    deliveryStatus = MessageItem$DeliveryStatus.REJECTED;
                                    break;
                                default:
                                    deliveryStatus = MessageItem$DeliveryStatus.FAILED;
                                    break;
                            }
                            break;
                        }
                    }
                }
                // For every type except 130 the snippet replaces the body, with the content type
                // fixed to plain text and no parts.
                body = rawBody;
                contentType = "text/plain";
                partCount = 0;
            }
            // An MMS in thread view copies its body to threadBody but leaves threadContact null.
            if (this.inThreadView) {
                threadBody = body;
            }
        } else {
            throw new MmsException("Unknown type of the message: " + type);
        }
    }

    public int getViewType() {
        return viewType;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Returns null when the label is hidden; otherwise any nonzero extraFlags picks the mx label
     * and zero picks the sms label, for MMS items as well.
     */
    public String getTypeLabel() {
        return !showTypeLabel ? null :
                (extraFlags != 0 ? mContext.getString(R.string.ex_type_mx) :
                        mContext.getString(R.string.ex_type_sms));
    }

    /**
     * Passing threadId 0 and false for both flags keeps differentThread false and skips the
     * thread-view queries; header items then get view type 7.
     */
    public MessageItem(Context context, String type, Cursor cursor,
                       ColumnsMap columnsMap, boolean isHeader) throws MmsException {
        this(context, type, cursor, columnsMap, false, false, 0);
        if (isHeader) {
            viewType = 7;
        }
    }

    /**
     * An empty sender address gives an empty contactName with no contact lookup.
     */
    private void resolveAddress(Uri messageUri) {
        address = AddressUtils.getSenderAddress(mContext, messageUri);
        contactName = TextUtils.isEmpty(address) ? "" : Contact.get(address).load(true, false).getName();
    }

    private String formatExpiry(Context context, long expiry){
        return context.getString(R.string.expire_on,
                MessageUtils.formatTime(context, expiry));
    }

    public boolean isMms() {
        return "mms".equals(type);
    }

    public boolean isSms() {
        return "sms".equals(type);
    }

    /**
     * True for every messageType except 130, which includes SMS items, whose messageType stays 0.
     */
    public boolean isNotReadReport() {
        return 130 != messageType;
    }

    public boolean isPendingSend() {
        return (isMms() && boxType == 4)
                || (isSms() && (boxType == 5 || boxType == 4 || boxType == 6));
    }

    /**
     * Any item in thread view or read-only mode counts as having delivery info, whatever its box
     * type.
     */
    public boolean hasDeliveryInfo() {
        return (isMms() && (boxType == 4 || boxType == 2))
                || (isSms() && (boxType == 5 || boxType == 4 || boxType == 6 || boxType == 2))
                || inThreadView || readOnly;
    }

    /**
     * In thread view an SMS depends only on forwardCount; everything else needs a pending box type
     * and must not be downloadable.
     */
    public boolean hasForwardMessages() {
        return (inThreadView && isSms()) ? forwardCount > 0 : (!isDownloadable() && isPendingSend());
    }

    /**
     * Example: an SMS in thread view with two recipients returns true; outside thread view an SMS
     * qualifies only in box 5, unless extraFlags is 131073.
     */
    public boolean isDownloadable() {
        return (isMms() && (priority >= 10))
                || ((extraFlags == 131073) || (inThreadView ? (isSms() && recipients.size() > 0) : (isSms() && boxType == 5)));
    }

    // View types: 0-2 list items, 3-5 bubble items, 7 header item.
    public void updateStyle(String style, boolean selectable, int position, boolean showTypeLabel) {
        // Any style string other than the name of MessageListItem$Style.list yields bubble types.
        // Example: a list-style SMS in box 2, outside thread view, has delivery info and is not
        // downloadable, so it gets 1; one in box 1 that is not read-only gets 0.
        this.selectable = selectable;
        this.showTypeLabel = showTypeLabel;
        this.position = position;
        if (MessageListItem$Style.list.toString().equals(style)) {
            if (hasDeliveryInfo()) {
                // The first and last branches both give 1, so the forward check only keeps a
                // downloadable thread-view item with forwards from getting 2.
                if (isInThreadView() && hasForwardMessages()) {
                    viewType = 1;
                } else if (isDownloadable()) {
                    viewType = 2;
                } else {
                    viewType = 1;
                }
            } else {
                viewType = 0;
            }
        } else {
            if (hasDeliveryInfo()) {
                if (isInThreadView() && hasForwardMessages()) {
                    viewType = 4;
                } else if (isDownloadable()) {
                    viewType = 5;
                } else {
                    viewType = 4;
                }
            } else {
                viewType = 3;
            }
        }
    }

    /** Whether a bubble shows its date line (the adapter hides it under a message of the same minute). */
    boolean shouldShowDate() {
        return showDate;
    }

    void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    boolean isListItem() {
        return viewType == 0 || viewType == 1 || viewType == 2;
    }

    boolean isBubbleItem() {
        return viewType == 3 || viewType == 4 || viewType == 5;
    }

    boolean isHeaderItem() {
        return viewType == 7;
    }

    /**
     * An SMS needs a non-empty body, while an MMS counts only by type 132 or 128, whatever its
     * body.
     */
    boolean hasText() {
        return (isSms() && !TextUtils.isEmpty(body)) || (isMms() && (messageType == 132 || messageType == 128));
    }

    @Override
    public String toString() {
        // Used for logging; it leaves out body and dates.
        return "type: " + type +
                " box: " + boxType +
                " uri: " + messageUri +
                " address: " + address +
                " contact: " + contactName +
                " read: " + read +
                " delivery status: " + deliveryStatus;
    }
}

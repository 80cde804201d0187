/*
 * Displays one message as a row in a message list, in a list layout or as an incoming or outgoing
 * bubble chosen by the item's view type. prepareViews inflates the stubs for that view type and
 * caches the child views in fields. bindMessage then stores the item and its per-bind flags, hides
 * optional views, and runs bind helpers that set text, icons, progress, buttons and backgrounds
 * from the MessageItem. Clicks on the body go through handleBodyClick, which either acts directly
 * or builds a chooser dialog from parsed links and contact cards. The listener objects it creates
 * receive this item and call back into its package-visible methods.
 */
package com.android.mms.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.provider.Browser;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.BusyDialog;
import com.android.mms.data.Contact;
import com.android.mms.model.ContactCardParser;
import com.android.mms.model.ContactFields;
import com.android.mms.model.StyledText;
import com.android.mms.transaction.TransferProgress;
import com.android.mms.util.BlockManager;
import com.miui.selterix.R;
import miui.msim.SimModelDetector;
import miui.msim.telephony2.SimManager;
import miui.msim.telephony2.SimManagerFactory;
import miui.msim.telephony2.TelephonyBackend;
import miui.msim.telephony2.TelephonyManagerFactory;
import miui.widget.CircleProgressBar;

/**
 * Every bind helper and click handler reads the bound MessageItem and the flags stored by
 * bindMessage, so prepareViews and then bindMessage must run before any of them.
 */
public class MessageListItem extends LinearLayout {
    /**
     * Set by bindMessage and cleared to null by unbind; any public method that reads it after
     * unbind and before the next bind would fail.
     */
    MessageItem mMessageItem;

    private boolean mIsThreadMode;

    private View mMsgListItem;
    private View mBubble;
    private ImageView mLockIcon;
    private View mMessageItemView;
    private ixtavex.android.widget.TextView mSubjectView;
    private ixtavex.android.widget.TextView mBodyView;
    private TextView mSenderView;
    private TextView mMxTypeView;
    private View mMxTypePanel;
    private TextView mDateView;
    private TextView mSlotIdView;
    private View mDownloadControls;
    private Button mDownloadButton;
    Button mGroupResendButton;
    Handler mHandler;
    private Button mResendButton;
    private Button mRefillButton;
    private ImageView mAttachmentPreview;
    private TextView mGroupSendToTitle;
    private TextView mGroupSendTo;
    private View mGroupSendToPanel;
    private View mGroupFailedContent;
    private TextView mGroupFailedTitle;
    private LinearLayout mFileShareBody;
    private LinearLayout mContactBody;
    private TextView mGroupSendCount;
    private CircleProgressBar mGroupSendProgress;
    private View mDownloadPending;
    private CircleProgressBar mDownloadProgress;
    private TextView mDeliveryStatusView;
    private Button mGroupNoSendButton;
    private Button mTimedIndicator;
    private View mTimedPadding;
    private View mAttachmentPadding;
    private View mDownloadPadding;
    /**
     * Highlight string passed to MessageUtils.highlightText for the subject and body, and
     * forwarded as the "highlight" extra when a slideshow is opened.
     */
    private String mHighlight;
    /**
     * When non-null, replaces the item's own body text in bindSubjectAndBody and also stops long
     * MMS bodies from being collapsed to a few lines.
     */
    private String mBodyOverride;

    BusyDialog mBusyDialog = null;

    // View.mContext is protected; the listeners of this item read it from this package.
    final Context mContext;

    /**
     * While true, every action button and failed-recipient checkbox is disabled and gets no click
     * listener, so taps fall through to the list's selection handling.
     */
    private boolean mSelectionMode;

    private CheckBox mCheckBox;
    private View mDivider;
    private View mCheckboxContainer;

    /**
     * These widths are resolved once to pixel sizes in the constructor and then used to compute
     * text caps and the checkbox slide distance.
     */
    private int mAttachmentPaddingWidth;
    private int mTimedPaddingWidth;
    private int mDownloadPaddingWidth;
    private int mCheckBoxWidth;
    private int mMaxBubbleTextWidth;
    private int mBubbleCheckboxDistance;

    /**
     * Reads all dimension resources up front so each bind only does arithmetic on cached pixel
     * values and never goes back to resources.
     */
    public MessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttachmentPaddingWidth = mContext.getResources().getDimensionPixelSize(
                R.dimen.mms_attachment_padding_width);
        mTimedPaddingWidth = mContext.getResources().getDimensionPixelSize(
                R.dimen.timed_message_padding_width);
        mDownloadPaddingWidth = mContext.getResources().getDimensionPixelSize(
                R.dimen.mms_download_padding_width);
        mCheckBoxWidth = mContext.getResources().getDimensionPixelSize(
                R.dimen.check_box_width);
        mMaxBubbleTextWidth = mContext.getResources().getDimensionPixelSize(
                R.dimen.max_bubble_text_width);
        mBubbleCheckboxDistance = mContext.getResources().getDimensionPixelSize(
                R.dimen.bubble_checkbox_distance);
    }

    /**
     * Must be called once, before the first bind, because it inflates the layout stubs and fills
     * every view field that the bind helpers use.
     */
    public void prepareViews(MessageItem msgItem) {
        initViews(msgItem);
    }

    public void bind(MessageItem msgItem, boolean selectionMode,
            boolean isChecked, String highlight, String body) {
        bindMessage(msgItem, selectionMode, isChecked, highlight, body, false);
    }

    /**
     * Stores the selection, highlight, body override and thread-mode flags in fields first,
     * because the bind helpers read the fields rather than the parameters. bind calls this with
     * isThreadMode set to false.
     */
    public void bindMessage(MessageItem msgItem, boolean selectionMode,
            boolean isChecked, String highlight, String body, boolean isThreadMode) {
        mSelectionMode = selectionMode;
        mMessageItem = msgItem;
        mHighlight = highlight;
        mBodyOverride = body;
        mIsThreadMode = isThreadMode;
        // Resets the preview, attachment padding, failed-group panel and file-share body to GONE
        // first, so views shown for a previous message do not stay visible on this one.
        hideOptionalViews();
        // Header items take only the media path: they get subject, body, attachment and date, but
        // skip details, selection state, backgrounds and the divider.
        if (msgItem.isHeaderItem()) {
            bindMediaMessage(msgItem);
        } else {
            // Message type 130 gets the size label and download controls instead of a body; every
            // other type goes through the normal body, group and attachment binding.
            switch (msgItem.getMessageType()) {
                case 130:
                    bindSpecialMessage(msgItem);
                    break;
                default:
                    bindNormalMessage(msgItem);
                    break;
            }
            bindMessageDetails(msgItem);
            updateSelection(msgItem, selectionMode, isChecked);
            updateBubbleBackground(msgItem, selectionMode, isChecked);
            setDividerVisible(selectionMode);
        }
    }

    /**
     * Cancels any pending preview load for this row's image view before dropping the item, so a
     * late load cannot draw an old message's image into a reused view.
     */
    public void unbind() {
        if (mMessageItem.isMms())
            PreviewImageCache.getInstance().cancelImage(mMessageItem.getMsgId(), mAttachmentPreview);
        mMessageItem = null;
    }

    public MessageItem getMessageItem() {
        return mMessageItem;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Shows a size and expiry text in place of the body, then the download controls and the timed
     * indicator; no attachment preview is bound on this path.
     */
    private void bindSpecialMessage(MessageItem msgItem) {
        bindSizeLabel(msgItem);
        bindDownloadControls(msgItem);
        bindTimedIndicator(msgItem);
    }

    /**
     * Order matters here: the body must be bound before the attachment check below, because that
     * check reads the visibility the body binding just set.
     */
    private void bindNormalMessage(MessageItem msgItem) {
        bindSubjectAndBody(msgItem);
        hideDownloadControls(msgItem);
        bindGroupSendTo(msgItem);
        bindGroupSendProgress(msgItem);
        bindGroupFailed(msgItem);
        bindTimedIndicator(msgItem);
        if (mMessageItem.isMms()) {
            bindAttachmentIcon(msgItem);
            // The padding between preview and text is shown only when both a preview and some text
            // (plain body or contact parts) are visible; with only one of them there is nothing to
            // separate.
            if (mAttachmentPreview.getVisibility() != View.GONE
                    && (mBodyView.getVisibility() != View.GONE || mContactBody
                            .getVisibility() != View.GONE)) {
                mAttachmentPadding.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike the normal path, the padding appears whenever a preview is shown, with no check for
     * visible body text.
     */
    private void bindMediaMessage(MessageItem msgItem) {
        bindSubjectAndBody(msgItem);
        if (mMessageItem.isMms()) {
            bindAttachmentIcon(msgItem);
            if (mAttachmentPreview.getVisibility() != View.GONE) {
                mAttachmentPadding.setVisibility(View.VISIBLE);
            }
        }
        bindDateAndSender(msgItem);
    }

    private void bindSizeLabel(MessageItem msgItem) {
        // Rounds the value from getPartCount up to whole units of 1024: 1500 gives (1500 + 1023) /
        // 1024 = 2, exactly 1024 gives 1, and 0 gives 0.
        int size = (msgItem.getPartCount() + 1023) / 1024;
        String body = mContext.getString(R.string.message_size_label) + String.valueOf(size) + mContext.getString(R.string.kilobyte) + '\n' + msgItem.getExpireText();
        int maxWidth = 0;
        // For bubbles the text is narrowed by the download padding so it does not run under the
        // download controls; a value of 0 means no width cap in setSubjectAndBody.
        if (msgItem.isBubbleItem())
            maxWidth = mMaxBubbleTextWidth - mDownloadPaddingWidth;
        setSubjectAndBody(msgItem.getSubject(), body, "text/plain", null, maxWidth);
        // Undoes any collapsing that bindSubjectAndBody may have left on this view from an earlier
        // message: unlimited height, no ellipsis, and linking turned back on with mask 15.
        mBodyView.setMaxHeight(Integer.MAX_VALUE);
        mBodyView.setEllipsize(null);
        mBodyView.setAutoLinkMask(15);
    }

    /**
     * Adds one text part of a contact message as its own TextView, styled like the body, to the
     * contact container.
     */
    private void addContactTextView(Object item, int maxWidth) {
        TextView textView = (TextView) inflate(mContext, R.layout.contact_message_item, null);
        textView.setTextColor(mBodyView.getTextColors());
        if (0 < maxWidth)
            textView.setMaxWidth(maxWidth);
        textView.setAutoLinkMask(15);
        // Links are detected but not clickable, so a tap reaches handleBodyClick, which collects
        // these views' URL spans and offers them in a menu.
        textView.setLinksClickable(false);
        textView.setText(item.toString());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mContactBody.addView(textView, layoutParams);
    }

    /**
     * Builds one contact card: the field with no icon becomes the card's name, and every other
     * field becomes an icon-and-text row in the detail table.
     */
    private void addContactCard(ContactFields fields) {
        LinearLayout contactCard = (LinearLayout) inflate(mContext,
                R.layout.contact_message_list_item, null);
        // The card is as wide as the intrinsic width of the card background drawable, so its
        // layout matches the background art.
        int cardWidth = mContext.getResources()
                .getDrawable(R.drawable.card_background).getIntrinsicWidth();
        LayoutParams cardLayoutParams = new LayoutParams(cardWidth,
                LayoutParams.WRAP_CONTENT);
        mContactBody.addView(contactCard, cardLayoutParams);

        TextView cardNameTextView = (TextView) contactCard
                .findViewById(R.id.card_name);
        LinearLayout cardDetailTable = (LinearLayout) contactCard
                .findViewById(R.id.card_details);
        for (Pair<String, String> p : fields.getFields()) {
            // A field without an icon is the contact's name
            if (-1 == fields.getIconResource(p.first)) {
                cardNameTextView.setText(p.second);
            } else {
                LinearLayout cardDetail = (LinearLayout) inflate(mContext,
                        R.layout.contact_message_list_item_details, null);
                ImageView iconImageView = (ImageView) cardDetail
                        .findViewById(R.id.card_icon);
                TextView iconTextView = (TextView) cardDetail
                        .findViewById(R.id.card_text);
                // Reached only when the lookup above returned a value other than -1, so this is a
                // real drawable resource id.
                int cardIconId = fields.getIconResource(p.first);
                iconImageView.setImageResource(cardIconId);
                iconTextView.setText(p.second);
                cardDetailTable.addView(cardDetail);
            }
        }
    }

    /**
     * Inflates the file-share row with a fixed description text and icon; the link itself is not
     * shown and is read again from the body in handleBodyClick.
     */
    private void addFileShareView() {
        LinearLayout view = (LinearLayout) inflate(mContext,
                R.layout.file_share_message_list_item, null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mFileShareBody.addView(view, layoutParams);
        TextView subjectTextView = (TextView) view
                .findViewById(R.id.file_share_message_subject);
        subjectTextView.setText(mContext
                .getString(R.string.file_share_message_description));
        ImageView icon = (ImageView) view
                .findViewById(R.id.file_share_message_icon);
        icon.setVisibility(View.VISIBLE);
        view.findViewById(R.id.file_share_message_padding).setVisibility(
                View.VISIBLE);
    }

    /**
     * Fills the subject and one of three body forms. maxWidth caps the subject, body and contact
     * text widths only when it is positive.
     */
    private void setSubjectAndBody(String subject, String body,
            String contentType, StyledText contact, int maxWidth) {
        if (TextUtils.isEmpty(subject)) {
            mSubjectView.setVisibility(View.GONE);
        } else {
            mSubjectView.setVisibility(View.VISIBLE);
            if (0 < maxWidth)
                mSubjectView.setMaxWidth(maxWidth);
            MessageUtils.highlightText(mSubjectView, subject, mHighlight,
                    R.style.TextAppearance_MessageSubject_Highlight);
        }

        // Priority order: a body containing a link shown as a file share wins, then a contact rich
        // text, then plain or HTML body. The first two need their containers to exist in the
        // inflated layout, otherwise the code falls through to the plain body.
        String link = MessageUtils.extractLink(body);
        if (link != null && !link.isEmpty() && mFileShareBody != null) {
            mBodyView.setVisibility(View.GONE);
            if (mContactBody != null)
                mContactBody.setVisibility(View.GONE);
            mFileShareBody.setVisibility(View.VISIBLE);
            // Clears children added by a previous bind, because both the file-share and contact
            // containers are filled by adding views.
            mFileShareBody.removeAllViews();
            addFileShareView();
        } else if (contact != null && mContactBody != null) {
            mBodyView.setVisibility(View.GONE);
            mContactBody.setVisibility(View.VISIBLE);
            mContactBody.removeAllViews();
            for (Object o : contact.getParts()) {
                if (!(o instanceof ContactFields)) {
                    addContactTextView(o, maxWidth);
                } else {
                    ContactFields fields = (ContactFields) o;
                    addContactCard(fields);
                }
            }
        } else {
            // Plain body path: an empty or null body hides the body view entirely instead of
            // showing an empty line.
            if (mContactBody != null)
                mContactBody.setVisibility(View.GONE);
            if (TextUtils.isEmpty(body)) {
                mBodyView.setVisibility(View.GONE);
            } else {
                mBodyView.setVisibility(View.VISIBLE);
                if (0 < maxWidth)
                    mBodyView.setMaxWidth(maxWidth);
                // HTML bodies are rendered through Html.fromHtml and get no search highlighting;
                // all other content types go through highlightText.
                if ("text/html".equals(contentType)) {
                    mBodyView.setText(Html.fromHtml(body));
                } else {
                    MessageUtils.highlightText(mBodyView, body, mHighlight,
                            R.style.TextAppearance_MessageBody_Highlight);
                }
            }
        }
    }

    /**
     * Shows the download area for message type 130 based on the BlockManager state; state 0 hides
     * it, 129 shows progress or a pending animation, and any other non-zero state shows a download
     * button.
     */
    private void bindDownloadControls(MessageItem msgItem) {
        if (mDownloadControls != null) {
            // The state is looked up for the message URI with the query parameter blocked_flag=2
            // added, not for the bare message URI.
            Uri msgUri = msgItem.getMessageUri().buildUpon().appendQueryParameter("blocked_flag", "2").build();
            int state = BlockManager.getInstance().getBlockedState(msgUri);
            if (state == 0) {
                mDownloadControls.setVisibility(View.GONE);
                return;
            }
            mDownloadControls.setVisibility(View.VISIBLE);
            if (mDownloadPadding != null)
                mDownloadPadding.setVisibility(View.VISIBLE);
            switch (state) {
                case 129:
                    // Show real progress only for the message currently being transferred
                    if (TransferProgress.getCurrentMsgId() == msgItem.getMsgId()) {
                        mDownloadProgress.setVisibility(View.VISIBLE);
                        // The pending animation is cleared before hiding so it does not keep
                        // running on a GONE view.
                        mDownloadPending.clearAnimation();
                        mDownloadPending.setVisibility(View.GONE);
                        mDownloadProgress.setProgress(TransferProgress.getCurrentProgress());
                    } else {
                        mDownloadProgress.setVisibility(View.GONE);
                        mDownloadPending.setVisibility(View.VISIBLE);
                        // Messages in state 129 that are not the one TransferProgress reports show
                        // a looping pending animation instead of a percentage.
                        mDownloadPending.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pending));
                    }
                    mDownloadButton.setVisibility(View.GONE);
                    break;
                default:
                    mDownloadPending.clearAnimation();
                    mDownloadPending.setVisibility(View.GONE);
                    mDownloadProgress.setVisibility(View.GONE);
                    mDownloadButton.setVisibility(View.VISIBLE);
                    // Buttons in the row are made non-focusable so the list row itself keeps focus
                    // and list item clicks still work.
                    mDownloadButton.setFocusable(false);
                    if (mSelectionMode) {
                        mDownloadButton.setEnabled(false);
                    } else {
                        mDownloadButton.setEnabled(true);
                        // Each bind creates a new listener bound to the current item, replacing
                        // any listener from the message this view showed before.
                        mDownloadButton.setOnClickListener(new ResendTransactionListener(this, msgItem));
                    }
                    break;
            }
        }
    }

    /**
     * The timed-send indicator appears only for items that are not read-only, not from a different
     * thread, and that have an extra id; its padding follows the same visibility so bubble text
     * width stays consistent.
     */
    private void bindTimedIndicator(MessageItem msgItem) {
        if (mTimedIndicator != null) {
            if (msgItem.isReadOnly() || msgItem.isDifferentThread()
                    || !msgItem.hasExtraId()) {
                mTimedIndicator.setVisibility(View.GONE);
                if (mTimedPadding != null)
                    mTimedPadding.setVisibility(View.GONE);
                return;
            }
            mTimedIndicator.setVisibility(View.VISIBLE);
            // Thread-view items use the group variant of the indicator background.
            if (msgItem.isInThreadView())
                mTimedIndicator.setBackgroundResource(R.drawable.timed_message_indicator_group);
            else
                mTimedIndicator.setBackgroundResource(R.drawable.timed_message_indicator);
            mTimedIndicator.setFocusable(false);
            if (mTimedPadding != null)
                mTimedPadding.setVisibility(View.VISIBLE);
            if (mSelectionMode) {
                mTimedIndicator.setEnabled(false);
            } else {
                mTimedIndicator.setEnabled(true);
                mTimedIndicator.setOnClickListener(new MessageActionListener(this, msgItem));
            }
        }
    }

    /**
     * The lock icon is shown only for locked items outside thread view and outside thread mode.
     */
    private void bindLockIcon(MessageItem msgItem) {
        if (mLockIcon != null) {
            if (msgItem.isInThreadView() || mLockIcon == null
                    || !msgItem.isLocked() || mIsThreadMode) {
                mLockIcon.setVisibility(View.GONE);
            } else {
                mLockIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads mSelectionMode, which bindMessage set to the same value just before this call; the
     * checkbox state always mirrors isChecked.
     */
    private void updateSelection(MessageItem msgItem, boolean selectionMode,
            boolean isChecked) {
        if (mSelectionMode) {
            mCheckboxContainer.setVisibility(View.VISIBLE);
        } else {
            mCheckboxContainer.setVisibility(View.GONE);
        }
        if (isChecked) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }

    /**
     * Animates the checkbox in or out over 150 ms, and only when its visibility actually changes,
     * so repeated calls with the same value do nothing.
     */
    public void setCheckboxVisible(boolean visible) {
        boolean outMsg = mMessageItem.getViewType() == 4
                || mMessageItem.getViewType() == 5;
        if (visible) {
            if (mCheckboxContainer.getVisibility() == View.GONE) {
                mCheckboxContainer.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
                alphaAnimation.setDuration(150);
                mCheckboxContainer.startAnimation(alphaAnimation);
                if (outMsg) {
                    // Visibility is switched before animating, so the layout has already moved;
                    // for view types 4 and 5 the bubble starts offset by checkbox width plus gap
                    // (for example 40 + 12 = 52 px) and slides back to 0 so the jump looks
                    // gradual.
                    TranslateAnimation translateAnimation = new TranslateAnimation(mCheckBoxWidth + mBubbleCheckboxDistance, 0, 0, 0);
                    translateAnimation.setDuration(150);
                    mBubble.startAnimation(translateAnimation);
                }
            }
        } else {
            if (mCheckboxContainer.getVisibility() == View.VISIBLE) {
                mCheckboxContainer.setVisibility(View.GONE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
                alphaAnimation.setDuration(150);
                mCheckboxContainer.startAnimation(alphaAnimation);
                if (outMsg) {
                    // On hiding the offset is negated, so the bubble starts from where it sat
                    // beside the checkbox and slides to its new place.
                    TranslateAnimation translateAnimation = new TranslateAnimation(-(mCheckBoxWidth + mBubbleCheckboxDistance), 0, 0, 0);
                    translateAnimation.setDuration(150);
                    mBubble.startAnimation(translateAnimation);
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the divider's space, so toggling selection does not change
     * row height.
     */
    public void setDividerVisible(boolean visible) {
        if (mDivider != null)
            mDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the row background for view types 3, 4, 5 and 7: checked rows in selection mode get the
     * highlight (type 7 gets none), all others are cleared. The bubble's own background is then
     * set separately.
     */
    private void updateBubbleBackground(MessageItem msgItem, boolean selectionMode, boolean isChecked) {
        if (selectionMode && isChecked) {
            switch (msgItem.getViewType()) {
                case 3:
                case 4:
                case 5:
                    mMsgListItem.setBackgroundResource(R.drawable.message_bubble_highlight_bg);
                    break;
                case 7:
                    mMsgListItem.setBackgroundResource(0);
                    break;
            }
        } else {
            switch (msgItem.getViewType()) {
                case 3:
                case 4:
                case 5:
                case 7:
                    mMsgListItem.setBackgroundResource(0);
                    break;
            }
        }
        setBubbleBackground(msgItem);
    }

    /**
     * Shows "n of total" send progress only for SMS in thread view that have forward messages;
     * anything else hides both the count and the ring.
     */
    private void bindGroupSendProgress(MessageItem msgItem) {
        if (mGroupSendCount != null) {
            if (!(msgItem.isInThreadView() && msgItem.isSms() && msgItem.hasForwardMessages())) {
                mGroupSendCount.setVisibility(View.GONE);
                if (mGroupSendProgress != null)
                    mGroupSendProgress.setVisibility(View.GONE);
            } else {
                int messageCount = msgItem.getThreadMessageCount();
                // Example: getThreadMessageCount 2 and getSubscriptionId 5 give the text with 3
                // and 5, and the ring gets max 5 and progress 2.
                int totalCount = msgItem.getSubscriptionId();
                int currentCount = messageCount + 1;
                mGroupSendCount.setText(mContext.getResources().getString(
                        R.string.send_to_index_contact, currentCount, totalCount));
                mGroupSendCount.setVisibility(View.VISIBLE);
                if (mGroupSendProgress != null) {
                    mGroupSendProgress.setVisibility(View.VISIBLE);
                    mGroupSendProgress.setMax(totalCount);
                    mGroupSendProgress.setProgress(currentCount - 1);
                }
            }
        }
    }

    /**
     * Shows the failed-recipients panel for SMS in thread view that are downloadable and have no
     * forward messages; the title carries the number of recipients returned by getRecipients.
     */
    private void bindGroupFailed(MessageItem msgItem) {
        if (mGroupFailedContent != null) {
            if (msgItem.isSms() && msgItem.isInThreadView() && msgItem.isDownloadable()
                            && !msgItem.hasForwardMessages()) {
                mGroupFailedContent.setVisibility(View.VISIBLE);
                mGroupFailedTitle.setText(mContext.getString(R.string.group_message_failed_title,
                                msgItem.getRecipients().size()));
                addFailedRecipients(msgItem);
                bindGroupResend(msgItem);
                bindGroupNoSend(msgItem);
            } else {
                mGroupFailedContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds one row per recipient each time; removeAllViews first stops rows from a previous
     * bind piling up.
     */
    private void addFailedRecipients(MessageItem msgItem) {
        ArrayList<PendingMessageInfo> pendingRecipients = msgItem.getRecipients();
        ViewGroup failedItemViewGroup = (ViewGroup) findViewById(R.id.group_message_failed_items);
        failedItemViewGroup.removeAllViews();
        for (PendingMessageInfo pmi : pendingRecipients) {
            View linearLayout = inflate(mContext,
                    R.layout.message_item_group_failed_item, null);
            TextView nameView = (TextView) linearLayout
                    .findViewById(R.id.contact_info_name);
            TextView numberView = (TextView) linearLayout
                    .findViewById(R.id.contact_info_number);
            CheckBox checkBox = (CheckBox) linearLayout
                    .findViewById(R.id.contact_info_checked);
            // Unlike the main checkbox, which gets half of mCheckBoxWidth, these checkboxes get
            // the full width.
            checkBox.setWidth(mCheckBoxWidth);
            checkBox.setFocusable(false);
            if (mSelectionMode) {
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
                checkBox.setOnCheckedChangeListener(new GroupResendListener(
                        this, msgItem, pmi));
            }
            Contact contact = Contact.getByNumber(pmi.number);
            nameView.setText(contact.getName());
            numberView.setText(contact.getNumber());
            // When the contact has no stored name, getName returns the same text as getNumber, so
            // the number line is made INVISIBLE to avoid showing it twice while keeping the row
            // height.
            if (contact.getName().equals(contact.getNumber())) {
                numberView.setVisibility(View.INVISIBLE);
            } else {
                numberView.setVisibility(View.VISIBLE);
            }
            failedItemViewGroup.addView(linearLayout);
        }
    }

    /**
     * The button text includes the size of getPartUris.
     */
    private void bindGroupResend(MessageItem msgItem) {
        mGroupResendButton.setText(mContext.getString(R.string.group_resend_message, msgItem
                .getPartUris().size()));
        mGroupResendButton.setFocusable(false);
        if (mSelectionMode) {
            mGroupResendButton.setEnabled(false);
        } else {
            mGroupResendButton.setEnabled(true);
            mGroupResendButton.setOnClickListener(new ResendClickListener(this, msgItem));
        }
    }

    /**
     * The listener gets the thread id and the item's date, which it uses instead of the item
     * itself.
     */
    private void bindGroupNoSend(MessageItem msgItem) {
        long threadId = msgItem.getThreadId();
        long timestamp = msgItem.getDate();
        mGroupNoSendButton.setFocusable(false);
        if (mSelectionMode) {
            mGroupNoSendButton.setEnabled(false);
        } else {
            mGroupNoSendButton.setEnabled(true);
            mGroupNoSendButton.setOnClickListener(new AsyncCopyClickListener(this, threadId, timestamp));
        }
    }

    private void bindPlaceholder(MessageItem msgItem) {
    }

    /**
     * Panel is hidden first and shown again by exactly one of the three SMS cases below; MMS and
     * SMS matching none of them keep it hidden.
     */
    private void bindGroupSendTo(MessageItem msgItem) {
        if (mGroupSendToPanel != null) {
            mGroupSendToPanel.setVisibility(View.GONE);
            if (msgItem.isSms()) {
                if (msgItem.isReadOnly()) {
                    mGroupSendToTitle.setVisibility(View.VISIBLE);
                    mGroupSendTo.setText(msgItem.getContactName());
                    mGroupSendToPanel.setVisibility(View.VISIBLE);
                } else if (msgItem.isInThreadView() && !msgItem.hasExtraId()) {
                    if (msgItem.hasForwardMessages()) {
                        mGroupSendToTitle.setVisibility(View.VISIBLE);
                        mGroupSendTo.setText(msgItem.getContactName());
                    } else {
                        mGroupSendToTitle.setVisibility(View.GONE);
                        // Shows how many were sent without failure: with getSubscriptionId 5 and 2
                        // failed recipients the text gets 5 - 2 = 3.
                        int subCount = msgItem.getSubscriptionId();
                        int failedCount = msgItem.getRecipients().size();
                        mGroupSendTo.setText(mContext.getResources().getString(R.string.send_to_count, subCount - failedCount));
                    }
                    mGroupSendToPanel.setVisibility(View.VISIBLE);
                } else if (msgItem.isDifferentThread()) {
                    mGroupSendToTitle.setVisibility(View.GONE);
                    mGroupSendTo.setText(R.string.group_message);
                    mGroupSendToPanel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * For bubbles, long MMS bodies are collapsed unless a body override is set; this must be set
     * before setSubjectAndBody fills the text.
     */
    private void bindSubjectAndBody(MessageItem msgItem) {
        String subject = msgItem.getSubject();
        if (msgItem.isBubbleItem()) {
            if (isLongTextBody() && null == mBodyOverride) {
                // With a subject two body lines are shown, without one three, so the collapsed
                // bubble stays about the same height.
                mBodyView.setMaxLines(TextUtils.isEmpty(subject) ? 3 : 2);
                mBodyView.setEllipsize(TextUtils.TruncateAt.END);
                // Linking is switched off for collapsed text, because links cut by the ellipsis
                // would be partial.
                mBodyView.setAutoLinkMask(0);
            } else {
                mBodyView.setMaxHeight(Integer.MAX_VALUE);
                mBodyView.setEllipsize(null);
                mBodyView.setAutoLinkMask(15);
            }
        }

        int maxWidth = computeBodyMaxWidth(msgItem);
        // Thread-view items with forward messages show the thread body and contact instead of the
        // item's own, and the body override is ignored for them.
        if (msgItem.isInThreadView() && msgItem.hasForwardMessages()) {
            setSubjectAndBody(subject, msgItem.getThreadBody(),
                    msgItem.getContentType(), msgItem.getThreadContact(), maxWidth);
        } else {
            String body = null;
            if (null != mBodyOverride)
                body = mBodyOverride;
            else
                body = msgItem.getBody();
            setSubjectAndBody(subject, body, msgItem.getContentType(),
                    msgItem.getContact(), maxWidth);
        }
    }

    /**
     * Returns 0 (no cap) for non-bubble items. Example for a bubble MMS that has an extra id and a
     * download state other than 1: 600 - 80 - 40 = 480 px.
     */
    private int computeBodyMaxWidth(MessageItem msgItem) {
        int maxWidth = 0;
        if (msgItem.isBubbleItem()) {
            maxWidth = mMaxBubbleTextWidth;
            if (msgItem.isMms() && msgItem.getDownloadState() != 1)
                maxWidth -= mAttachmentPaddingWidth;
            if (msgItem.hasExtraId())
                maxWidth -= mTimedPaddingWidth;
        }
        return maxWidth;
    }

    private void bindAttachmentIcon(MessageItem msgItem) {
        // getTimeStamp is used here as the image indicator: any non-zero value means a cached
        // preview can be loaded for this message id.
        long imageSize = msgItem.getTimeStamp();
        if (imageSize != 0L) {
            mAttachmentPreview.setVisibility(View.VISIBLE);
            // loadImage returns false when it cannot supply the image now; the default attachment
            // drawable is shown in its place and the old bitmap is removed.
            if (!PreviewImageCache.getInstance().loadImage(msgItem.getMsgId(),
                    msgItem.getTimeStamp(), mAttachmentPreview)) {
                mAttachmentPreview.setImageDrawable(null);
                mAttachmentPreview.setBackgroundResource(R.drawable.message_attachment_default);
            }
        } else {
            // Without a preview the icon depends on getDownloadState: 1 leaves the preview hidden
            // as hideOptionalViews set it, 3, 4 and 5 get audio, video and card icons, and any
            // other value gets the default icon.
            switch (msgItem.getDownloadState()) {
                case 1:
                    break;
                case 3:
                    mAttachmentPreview.setVisibility(View.VISIBLE);
                    mAttachmentPreview.setImageDrawable(null);
                    mAttachmentPreview.setBackgroundResource(R.drawable.message_attachment_audio);
                    break;
                case 4:
                    mAttachmentPreview.setVisibility(View.VISIBLE);
                    mAttachmentPreview.setImageDrawable(null);
                    mAttachmentPreview.setBackgroundResource(R.drawable.message_attachment_video);
                    break;
                case 5:
                    mAttachmentPreview.setVisibility(View.VISIBLE);
                    mAttachmentPreview.setImageDrawable(null);
                    mAttachmentPreview.setBackgroundResource(R.drawable.message_attachment_card);
                    break;
                default:
                    mAttachmentPreview.setVisibility(View.VISIBLE);
                    mAttachmentPreview.setImageDrawable(null);
                    mAttachmentPreview.setBackgroundResource(R.drawable.message_attachment_default);
                    break;
            }
        }
    }

    /**
     * Normal messages never show download controls, so both the controls and their padding are
     * hidden.
     */
    private void hideDownloadControls(MessageItem msgItem) {
        if (mDownloadControls != null)
            mDownloadControls.setVisibility(View.GONE);
        if (mDownloadPadding != null)
            mDownloadPadding.setVisibility(View.GONE);
    }

    /**
     * True only for MMS whose download state is 6, or whose state is above 1 with a raw body
     * longer than 70 characters; for example state 2 with a 71-character body counts, state 1
     * never does.
     */
    private boolean isLongTextBody() {
        return mMessageItem.isMms()
            && (mMessageItem.getDownloadState() == 6
                || (mMessageItem.getDownloadState() > 1
                            && mMessageItem.getRawBody() != null
                            && mMessageItem.getRawBody().length() > 70));
    }

    /**
     * Each view type inflates a different set of stubs; types 0 to 2 need both the list item and
     * list body stubs, and type 7 only the body stub. Lookups below may return null when the
     * inflated layout lacks an id, which is why the bind helpers null-check many of these fields.
     */
    private void initViews(MessageItem msgItem) {
        switch (msgItem.getViewType()) {
            case 0:
            case 1:
            case 2:
                findViewById(R.id.message_item_list_stub).setVisibility(View.VISIBLE);
                findViewById(R.id.message_body_list_stub).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.message_item_bubble_in_stub).setVisibility(View.VISIBLE);
                break;
            case 4:
                findViewById(R.id.message_item_bubble_out_stub).setVisibility(View.VISIBLE);
                break;
            case 5:
                findViewById(R.id.message_item_bubble_out_alert_stub).setVisibility(View.VISIBLE);
                break;
            case 7:
                findViewById(R.id.message_body_list_stub).setVisibility(View.VISIBLE);
                break;
        }

        mBubble = findViewById(R.id.bubble);
        mSenderView = (TextView)findViewById(R.id.message_sender);
        mMxTypeView = (TextView)findViewById(R.id.message_mx_type);
        mMxTypePanel = findViewById(R.id.mx_type_indicator_panel);
        mDateView = (TextView)findViewById(R.id.message_date);
        mSlotIdView = (TextView)findViewById(R.id.message_slot_id);
        mSubjectView = (ixtavex.android.widget.TextView)findViewById(R.id.message_subject);
        mBodyView = (ixtavex.android.widget.TextView)findViewById(R.id.message_body);
        // Hides carriage-return characters in the body text.
        mBodyView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mContactBody = (LinearLayout) findViewById(R.id.contact_message_body);
        mFileShareBody = (LinearLayout) findViewById(R.id.file_share_message_body);
        mGroupSendToPanel = findViewById(R.id.group_send_to_panel);
        mGroupSendToTitle = (TextView)findViewById(R.id.group_send_to_title);
        mGroupSendTo = (TextView)findViewById(R.id.group_send_to);
        mGroupSendCount = (TextView)findViewById(R.id.group_send_count);
        mGroupSendProgress = (CircleProgressBar)findViewById(R.id.group_send_icon);
        // The send-progress ring and the download ring both use the same back and middle
        // drawables.
        if (mGroupSendProgress != null) {
            mGroupSendProgress.setDrawablesForLevels(new int[] { R.drawable.group_send_progress_back },
                            new int[] { R.drawable.group_send_progress_middle },
                            null);
        }
        mGroupFailedContent = findViewById(R.id.group_message_failed_content);
        mGroupFailedTitle = (TextView) findViewById(R.id.group_message_failed_title);
        mGroupResendButton = (Button)findViewById(R.id.group_btn_resend);
        mGroupNoSendButton = (Button)findViewById(R.id.group_btn_nosend);
        mDeliveryStatusView = (TextView)findViewById(R.id.deliver_status_text);
        mResendButton = (Button)findViewById(R.id.btn_resend);
        mRefillButton = (Button)findViewById(R.id.btn_refill_now);
        mDownloadControls = findViewById(R.id.mms_download_controls);
        mDownloadButton = (Button)findViewById(R.id.btn_download_msg);
        mDownloadPending = findViewById(R.id.download_pending);
        mDownloadProgress = (CircleProgressBar)findViewById(R.id.download_progress);
        if (mDownloadProgress != null) {
            mDownloadProgress.setDrawablesForLevels(new int[] { R.drawable.group_send_progress_back },
                            new int[] { R.drawable.group_send_progress_middle },
                            null);
            // The maximum is 100, so values from TransferProgress.getCurrentProgress are shown
            // against that range.
            mDownloadProgress.setMax(100);
        }
        mLockIcon = (ImageView)findViewById(R.id.favourite);
        mMsgListItem = findViewById(R.id.msg_list_item);
        mMessageItemView = findViewById(R.id.message_item);
        mCheckBox = (CheckBox) findViewById(android.R.id.checkbox);
        if (mCheckBox != null)
            mCheckBox.setWidth(mCheckBoxWidth / 2);
        mCheckboxContainer = findViewById(R.id.checkbox_container);
        mAttachmentPadding = findViewById(R.id.attachment_padding);
        mAttachmentPreview = (ImageView)findViewById(R.id.attachment_preview);
        mTimedIndicator = (Button)findViewById(R.id.timed_message_indicator);
        // Padding views are looked up only for bubble items; in other layouts these fields stay
        // null and every use checks for that.
        if (msgItem.isBubbleItem()) {
            mDownloadPadding = findViewById(R.id.mms_download_padding_view);
            mTimedPadding = findViewById(R.id.timed_message_padding_view);
        }
        mDivider = findViewById(R.id.divider);
    }

    /**
     * Only the file-share body, failed-group panel and attachment preview are reset here; the
     * other optional views are reset by their own bind helpers.
     */
    private void hideOptionalViews() {
        if (mAttachmentPreview != null) {
            mAttachmentPreview.setVisibility(View.GONE);
            mAttachmentPadding.setVisibility(View.GONE);
        }
        if (mGroupFailedContent != null)
            mGroupFailedContent.setVisibility(View.GONE);
        if (mFileShareBody != null) {
            mFileShareBody.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for non-MMS items. Long text bodies open the whole message as a slideshow;
     * otherwise a single media item opens its own slideshow, and a message with attachments
     * launches the first attachment's action.
     */
    final void openMessageAttachment() {
        if (!mMessageItem.isMms())
            return;
        if (isLongTextBody()) {
            openSlideshow(mMessageItem.getMessageUri());
            return;
        }

        SlideshowModel slideShow = mMessageItem.getDetails();
        if (slideShow.isSingleMedia()) {
            openSlideshow(slideShow.getUri());
        } else if (slideShow.hasAttachments()) {
            AttachmentAction action = slideShow.getAttachmentAction(0);
            if (action != null) {
                try {
                    mContext.startActivity(action.getIntent());
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            mContext,
                            mContext.getString(R.string.activity_not_found),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The highlight string is forwarded so the slideshow can mark the same search text.
     */
    private void openSlideshow(Uri uri) {
        Intent intent = new Intent(mContext, SlideshowActivity.class);
        intent.setData(uri);
        intent.putExtra("highlight", mHighlight);
        mContext.startActivity(intent);
    }

    /**
     * Tags the intent with this app's package name as the browser application id and clears the
     * started activity when the task is reset; a missing handler shows a toast.
     */
    final void startBrowserIntent(Intent intent) {
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext,
                    mContext.getString(R.string.activity_not_found_uri),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a contact preview inside this app for one contact card, passing this row's screen
     * bounds so the preview can appear from it.
     */
    final void shareContactCard(ContactFields fields) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/preview_contact");
        float scale = mContext.getResources().getCompatibilityInfo().applicationScale;
        int[] positions = new int[2];
        this.getLocationOnScreen(positions);
        Rect rect = new Rect();
        // Screen coordinates are scaled by applicationScale and rounded to the nearest pixel: x
        // 100 with scale 1.5 gives (int)(150 + 0.5) = 150, and a width of 301 gives right edge
        // (int)(601.5 + 0.5) = 602.
        rect.left = (int) (positions[0] * scale + 0.5f);
        rect.top = (int) (positions[1] * scale + 0.5f);
        rect.right = (int) ((positions[0] + getWidth()) * scale + 0.5f);
        rect.bottom = (int) (((positions[1] + getHeight())) * scale + 0.5f);
        intent.setSourceBounds(rect);
        ContactCardParser.getInstance(mContext).putFieldsToIntent(fields,
                intent);
        // Restricting the package makes only this app's own activities able to handle the preview
        // intent.
        intent.setPackage(getContext().getPackageName());
        mContext.startActivity(intent);
    }

    /**
     * Builds the per-link menu; the listener receives the attachment and the category, so items
     * must keep the order given here. For an unknown tel link the order is call, send SMS, copy,
     * new contact, add contact, then the optional add-number label.
     */
    void showLinkMenu(Attachment attachment, final MessageItem msgItem) {
        AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
        ArrayList<String> items = new ArrayList<String>();
        String category;
        switch (attachment.scheme) {
            case 0:
                items.add(mContext.getString(R.string.context_menu_call));
                items.add(mContext.getString(R.string.context_menu_send_sms));
                // The category string goes with the listener, and every scheme other than phone
                // and email, including web links, uses "notes".
                category = "phone";
                break;
            case 1:
                items.add(mContext.getString(R.string.context_menu_send_mail));
                category = "email";
                break;
            case 2:
                items.add(mContext.getString(R.string.context_menu_browse_web));
                category = "notes";
                break;
            default:
                category = "notes";
                break;
        }
        items.add(mContext.getString(R.string.context_menu_copy));
        // An existing contact gets a single view-contact item; otherwise new-contact and
        // add-contact items are offered instead.
        if (null != attachment.contact && attachment.contact.exists()) {
            items.add(mContext.getString(R.string.context_menu_view_contact));
        } else {
            items.add(mContext.getString(R.string.context_menu_new_contact));
            items.add(mContext.getString(R.string.context_menu_add_contact));
            String addToContacts = getAddNumberLabel();
            if (!TextUtils.isEmpty(addToContacts))
                items.add(addToContacts);
        }
        builder.setItems(items.toArray(new String[items.size()]),
                createLinkClickListener(attachment, category));
        builder.show();
    }

    /**
     * Returns a label only for SMS or MMS with box type 1 whose sender exists as a contact that
     * Contact.isLocalContact rejects; in all other cases it returns null and the menu leaves the
     * item out.
     */
    final String getAddNumberLabel() {
        String label = null;
        if ((mMessageItem.isSms() && mMessageItem.getBoxType() == 1)
                || (mMessageItem.isMms() && mMessageItem.getBoxType() == 1)) {
            Contact contact = Contact.getByNumber(mMessageItem.getAddress());
            if (contact.exists() && !Contact.isLocalContact(contact)) {
                label = mContext.getString(R.string.add_number_to_sender,
                        mMessageItem.getContactName());
            }
        }
        return label;
    }

    private DialogInterface.OnClickListener createLinkClickListener(final Attachment attachment, final String category) {
        return new LinkContextMenuListener(this, attachment, category);
    }

    /**
     * Classifies a link by the text before its first colon, compared case-insensitively. Scheme
     * codes: 0 for tel, 1 for mailto, 2 for http, https and rtsp, 3 for anything else.
     */
    final Attachment parseLink(String link) {
        Attachment a = new Attachment();
        a.uri = Uri.parse(link);
        String scheme = "";
        // A link without a colon keeps an empty scheme and so falls into code 3, with the whole
        // link as content and title.
        int pos = link.indexOf(':');
        if (pos != -1) {
            scheme = link.substring(0, pos);
        }
        if (scheme.equalsIgnoreCase("tel")) {
            a.scheme = 0;
            // Everything after the colon is the number, e.g. "tel:555" gives "555".
            String number = link.substring(pos + 1);
            a.content = PhoneNumberUtils.formatNumber(number);
            // formatNumber can return null for input it cannot format, so the raw number is kept
            // instead.
            if (a.content == null) {
                a.content = number;
            }
            // The contact is loaded here so showLinkMenu can decide between view-contact and
            // add-contact items without another lookup.
            a.contact = Contact.getByNumber(number).load(true, true);
            if (a.contact.exists()) {
                a.title = number + " (" + a.contact.getName() + ")";
            } else {
                a.title = number;
            }
        } else if (scheme.equalsIgnoreCase("mailto")) {
            a.scheme = 1;
            // For mailto the content and title are the address without the scheme, e.g.
            // "mailto:a@b" gives "a@b".
            a.content = link.substring(pos + 1);
            a.title = a.content;
        } else if (scheme.equalsIgnoreCase("http")
                || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("rtsp")) {
            // Web links keep the full link, scheme included, as both content and title.
            a.scheme = 2;
            a.content = link;
            a.title = link;
        } else {
            a.scheme = 3;
            a.content = link;
            a.title = link;
        }
        return a;
    }

    /**
     * Rebinds only the row and bubble backgrounds for the current item, using the selection mode
     * stored by the last bind.
     */
    public void updateBubble(boolean selected) {
        updateBubbleBackground(mMessageItem, mSelectionMode, selected);
    }

    /**
     * Decides what a body tap does, checking in order: SMS in thread view open the recipients
     * detail screen, a visible file share launches its viewer, and otherwise the body's links and
     * contact cards are acted on directly or offered in a dialog.
     */
    public void handleBodyClick() {
        URLSpan[] urls = null;
        // URLs come from the plain body when it is visible; otherwise from the text parts of the
        // contact body. Contact cards are LinearLayouts and are skipped by the instanceof check.
        if (mBodyView.getVisibility() == View.VISIBLE) {
            urls = mBodyView.getUrls();
        } else {
            ArrayList<URLSpan> allUrls = new ArrayList<URLSpan>();
            for (int i = 0; i < mContactBody.getChildCount(); i++) {
                View v = mContactBody.getChildAt(i);
                if (v instanceof TextView) {
                    URLSpan[] viewUrls = ((TextView) v).getUrls();
                    for (URLSpan url : viewUrls)
                        allUrls.add(url);
                }
            }
            urls = allUrls.toArray(new URLSpan[allUrls.size()]);
        }

        if (mMessageItem.isInThreadView() && mMessageItem.isSms()) {
            long messageTime = mMessageItem.getDate();
            long timedMessageValue = mMessageItem.getExtraId();
            long threadId = mMessageItem.getThreadId();
            // The detail screen is opened only for a date of zero or more; it receives the date,
            // the extra id and the thread id as extras.
            if (messageTime >= 0L) {
                Intent intent = new Intent(mContext, MultipleRecipientsConversationDetailsActivity.class);
                intent.putExtra("timestamp", messageTime);
                intent.putExtra("timed_value", timedMessageValue);
                intent.putExtra("thread_id", threadId);
                mContext.startActivity(intent);
            }
        } else if (mFileShareBody.getVisibility() == View.VISIBLE) {
            String link = MessageUtils.extractLink(mMessageItem.getBody());
            if (link != null && !link.isEmpty()) {
                Uri uri = Uri.parse(link);
                if (uri != null) {
                    // The file-share intent carries the link as data, MSG_TYPE 2 when the item has
                    // delivery info and 1 otherwise, and the sender's address.
                    Intent intent = new Intent("cn.sybedor.mishare.View");
                    intent.setData(uri);
                    if (mMessageItem.hasDeliveryInfo())
                        intent.putExtra("MSG_TYPE", 2);
                    else
                        intent.putExtra("MSG_TYPE", 1);
                    intent.putExtra("SENDER_NUM", mMessageItem.getAddress());
                    // The intent is started only if some activity resolves it, so a missing viewer
                    // does nothing instead of throwing ActivityNotFoundException.
                    List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (activities != null && !activities.isEmpty()) {
                        mContext.startActivity(intent);
                    }
                }
            }
        } else {
            StyledText contact = mMessageItem.getContact();
            if (contact == null) {
                // Without contact rich text, no links opens the attachment and exactly one link in
                // an SMS opens its menu directly; one link in an MMS, or several links, fall
                // through to the chooser dialog.
                if (urls.length == 0) {
                    openMessageAttachment();
                    return;
                } else if (urls.length == 1 && mMessageItem.isSms()) {
                    showLinkMenu(parseLink(urls[0].getURL()), mMessageItem);
                    return;
                }
            } else if (contact.count() == 1 && urls.length == 0
                    && (!mMessageItem.isMms() || mMessageItem.getDownloadState() <= 1)) {
                shareContactCard(contact.getSpans().get(0));
                return;
            }

            // The chooser lists, in order, a view-MMS entry when the MMS has attachments, one
            // entry per contact card, then each link. The maps are keyed by the displayed text so
            // the listener can look up what was picked.
            AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
            HashMap<String, ContactFields> contacts = new HashMap<String, ContactFields>();
            ArrayList<String> items = new ArrayList<String>();
            if (mMessageItem.isMms() && mMessageItem.getDetails().hasAttachments()) {
                items.add(getContext().getString(R.string.context_menu_view_mms));
            }
            if (contact != null) {
                for (ContactFields fields : contact.getSpans()) {
                    String item = getContext().getString(R.string.context_menu_contact, fields.getPreviewString());
                    items.add(item);
                    contacts.put(item, fields);
                }
            }
            HashMap<String, Attachment> links = new HashMap<String, Attachment>();
            // Each distinct link is offered only once
            for (int i = 0; i < urls.length; i++) {
                String link = urls[i].getURL();
                if (!links.containsKey(link)) {
                    Attachment a = parseLink(link);
                    items.add(link);
                    links.put(link, a);
                }
            }

            builder.setTitle(R.string.select_link_title);
            // The listener receives both maps; picked text matching neither map is left to the
            // listener to handle.
            builder.setItems(items.toArray(new String[items.size()]),
                    new ItemDialogListener(this, contacts, links));
            builder.show();
        }
    }

    /**
     * Sets the inner bubble background only for view types 4 and 5; for type 4 an extra flags
     * value other than 0 selects the alternative set, and thread-view items use the group
     * variants. Other types keep their layout's background.
     */
    private void setBubbleBackground(MessageItem msgItem) {
        switch (msgItem.getViewType()) {
            case 4:
                if (msgItem.getExtraFlags() == 0) {
                    if (msgItem.isInThreadView()) {
                        mMessageItemView.setBackgroundResource(R.drawable.message_bubble_out_gp_bg);
                    } else {
                        mMessageItemView.setBackgroundResource(R.drawable.message_bubble_out_bg);
                    }
                } else {
                    if (msgItem.isInThreadView()) {
                        mMessageItemView.setBackgroundResource(R.drawable.mi_message_bubble_out_gp_bg);
                    } else {
                        mMessageItemView.setBackgroundResource(R.drawable.mi_message_bubble_out_bg);
                    }
                }
                break;
            case 5:
                if (msgItem.isInThreadView()) {
                    mMessageItemView.setBackgroundResource(R.drawable.message_bubble_out_alert_gp_bg);
                } else {
                    mMessageItemView.setBackgroundResource(R.drawable.message_bubble_out_alert_bg);
                }
                break;
        }
    }

    /**
     * Runs after the body binding; bindMxType comes first, and bindDeliveryStatus runs before
     * bindResendButton, but each helper decides its own visibility independently.
     */
    private void bindMessageDetails(MessageItem msgItem) {
        bindMxType(msgItem);
        bindDateAndSender(msgItem);
        bindDeliveryStatus(msgItem);
        bindResendButton(msgItem);
        bindPlaceholder(msgItem);
        bindLockIcon(msgItem);
    }

    public View getMxTypePanel() {
        return mMxTypePanel;
    }

    public View getDateView() {
        return mDateView;
    }

    /**
     * A null type label hides the whole panel; a non-null label shows the panel and sets its text.
     */
    private void bindMxType(MessageItem msgItem) {
        String type = msgItem.getTypeLabel();
        if (type != null) {
            if (mMxTypePanel != null)
                mMxTypePanel.setVisibility(View.VISIBLE);
            if (mMxTypeView != null)
                mMxTypeView.setText(type);
        } else {
            if (mMxTypePanel != null)
                mMxTypePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the item has delivery info, is downloadable, is not read-only and is not in
     * thread view.
     */
    private void bindResendButton(MessageItem msgItem) {
        if (mResendButton != null) {
            boolean visible = true;
            if (!msgItem.hasDeliveryInfo()
                    || msgItem.isDownloadable() == false
                    || msgItem.isReadOnly() || msgItem.isInThreadView()) {
                visible = false;
            }
            if (visible) {
                mResendButton.setFocusable(false);
                mResendButton.setVisibility(View.VISIBLE);
                if (mSelectionMode) {
                    mResendButton.setEnabled(false);
                } else {
                    mResendButton.setEnabled(true);
                    mResendButton.setOnClickListener(new ResendDialogListener(this, msgItem));
                }
            } else {
                mResendButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one SIM choice row to the given layout for slot 0 or 1; any other index returns without
     * adding anything.
     */
    void addSimPickerItem(int index, long threadId, boolean autoFinish, boolean xms, LinearLayout layout) {
        SimManager sim = SimManagerFactory.getInstance(mContext);
        TelephonyBackend tephony = TelephonyManagerFactory.getInstance(mContext);
        LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.sim_picker_dialog_item, layout, false);
        ImageView icon = (ImageView) item.findViewById(R.id.icon);

        // The value from getSubscriptionState is used directly as the drawable resource for the
        // slot icon.
        int incId = tephony.getSubscriptionState(index);
        icon.setImageResource(incId);

        String name = null;
        switch (index) {
            case 0:
                // An empty slot falls back to the generic card 1 or card 2 label, because there is
                // no SIM display name to show.
                if (!tephony.hasSim(0)) {
                    name = mContext.getString(R.string.sim_card1);
                } else {
                    name = tephony.getSimDisplayName(0);
                }
                break;
            case 1:
                if (!tephony.hasSim(1)) {
                    name = mContext.getString(R.string.sim_card2);
                } else {
                    name = tephony.getSimDisplayName(1);
                }
                break;
            default:
                return;
        }

        // With xms set, the name is wrapped in the cloud-message label format.
        if (xms) {
            name = mContext.getString(R.string.sim_card_cloud, name);
        }

        TextView label = (TextView) item.findViewById(R.id.label);
        label.setText(name);
        // The listener gets the SIM manager, slot, auto-finish flag, thread id and xms flag, and
        // layout params are made to fill the dialog width.
        item.setOnClickListener(new SimChangeClickListener(this, sim, index, autoFinish, threadId, xms));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(item, layoutParams);
    }

    /**
     * Does nothing when the view is absent or the item has no delivery info. Downloadable items
     * show the failed text and return early; otherwise a status text is chosen from the report
     * bits and delivery status, then shown or hidden.
     */
    private void bindDeliveryStatus(MessageItem msgItem) {
        if (mDeliveryStatusView != null && msgItem.hasDeliveryInfo()) {
            String pendingText = null;
            if (msgItem.isDownloadable()) {
                // In selection mode the text is GONE, in thread view it is INVISIBLE to keep
                // spacing, and otherwise the failed text is shown.
                if (mSelectionMode) {
                    mDeliveryStatusView.setVisibility(View.GONE);
                } else if (msgItem.isInThreadView()) {
                    mDeliveryStatusView.setVisibility(View.INVISIBLE);
                } else {
                    pendingText = getContext().getString(R.string.message_failed);
                    mDeliveryStatusView.setText(pendingText);
                    mDeliveryStatusView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Bit flags: 1 = SMS report, 2 = MMS delivery report, 4/5 = MMS read report per slot
            int mxMark = msgItem.getPosition();
            boolean mxBubble = MxDeliveryReportPreferenceActivity.isMsgBubblePromptEnabled(getContext());
            // With no report bits set there is nothing to show, and the space is kept with
            // INVISIBLE.
            if (mxMark == 0) {
                mDeliveryStatusView.setVisibility(View.INVISIBLE);
                return;
            } else if (msgItem.isSms() && (mxMark & 1) == 1) {
                if (msgItem.getExtraFlags() == 0) {
                    if (msgItem.getDeliveryStatus() == MessageItem$DeliveryStatus.RECEIVED
                            && mxBubble) {
                        pendingText = getContext().getString(R.string.message_received);
                    } else if (msgItem.getDeliveryStatus() == MessageItem$DeliveryStatus.PENDING) {
                        pendingText = getContext().getString(R.string.message_pending);
                    }
                } else {
                    switch (msgItem.getExtraFlags()) {
                        case 1:
                            pendingText = getContext().getString(R.string.message_pending);
                            break;
                        case 17:
                            if (mxBubble)
                                pendingText = getContext().getString(R.string.message_received);
                            break;
                        default:
                            break;
                    }
                }
            } else if (msgItem.isMms()) {
                // With bit 2, received again depends on the preference, rejected is always shown,
                // and box type 4 shows pending when neither status applies.
                if ((mxMark & 2) == 2) {
                    if (msgItem.getDeliveryStatus() == MessageItem$DeliveryStatus.RECEIVED
                            && mxBubble) {
                        pendingText = getContext().getString(R.string.message_received);
                    } else if (msgItem.getDeliveryStatus() == MessageItem$DeliveryStatus.REJECTED) {
                        pendingText = getContext().getString(R.string.message_rejected);
                    } else if (msgItem.getBoxType() == 4) {
                        pendingText = getContext().getString(R.string.message_pending);
                    }
                }
                // Slot stays 0 on single-SIM devices; on multi-SIM devices it is looked up from
                // getMessageKind as a subscription id.
                int slotId = 0;
                if (SimModelDetector.isMsimDevice())
                    slotId = SimManagerFactory.getInstance(mContext).getSlotForSubId(msgItem.getMessageKind());
                // A read report overrides the delivery text chosen above. The second test needs
                // bits 1 and 4 both set: mxMark 5 passes it, 4 alone gives 4 & 5 = 4 and does not.
                if ((mxMark & 4) == 4 && slotId == 0) {
                    if (msgItem.getDeliveryStatus() == MessageItem$DeliveryStatus.RECEIVED
                            && msgItem.isRead()) {
                        pendingText = getContext().getString(R.string.message_readed);
                    }
                } else if ((mxMark & 5) == 5
                        && slotId == 1) {
                    if (msgItem.getDeliveryStatus() == MessageItem$DeliveryStatus.RECEIVED
                            && msgItem.isRead()) {
                        pendingText = getContext().getString(R.string.message_readed);
                    }
                }
            }
            // Final visibility: GONE in selection mode, INVISIBLE for SMS in thread view,
            // otherwise the chosen text, or INVISIBLE when none was chosen.
            if (mSelectionMode) {
                mDeliveryStatusView.setVisibility(View.GONE);
            } else if (msgItem.isInThreadView() && msgItem.isSms()) {
                mDeliveryStatusView.setVisibility(View.INVISIBLE);
            } else {
                if (pendingText != null) {
                    mDeliveryStatusView.setVisibility(View.VISIBLE);
                    mDeliveryStatusView.setText(pendingText);
                } else {
                    mDeliveryStatusView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Three layouts: selectable items get time, sender and slot; bubbles get a status date only
     * when shouldShowDate allows it; all others get a "from" sender line and the time. Items with
     * an extra id wrap the date in the to-send text.
     */
    private void bindDateAndSender(MessageItem msgItem) {
        long date = msgItem.getDisplayDate();
        if (msgItem.isSelectable()) {
            String formattedDate = MessageUtils.formatTime(mContext, date);
            if (formattedDate != null && msgItem.hasExtraId()) {
                formattedDate = getResources().getString(R.string.to_send_wrapper, formattedDate);
            }
            if (mSenderView != null) {
                // The sender is hidden in thread view and for read-only items and shown with the
                // contact name otherwise.
                if (msgItem.isInThreadView() || msgItem.isReadOnly()) {
                    mSenderView.setVisibility(View.GONE);
                } else {
                    mSenderView.setVisibility(View.VISIBLE);
                    mSenderView.setText(msgItem.getContactName());
                }
            }
            // A null formatted time is shown as an empty string rather than left with the previous
            // message's text.
            if (mDateView != null)
                mDateView.setText(formattedDate == null ? "" : formattedDate);
            if (mSlotIdView != null)
                bindSlotId(msgItem);
        } else if (msgItem.isBubbleItem()) {
            String formattedDate = null;
            // Bubbles without shouldShowDate get no date; then the date and slot views are both
            // hidden.
            if (msgItem.shouldShowDate())
                formattedDate = MessageUtils.formatStatusDate(mContext, date);

            if (formattedDate != null && msgItem.hasExtraId()) {
                formattedDate = getResources().getString(R.string.to_send_wrapper, formattedDate);
            }

            if (formattedDate != null) {
                if (mDateView != null) {
                    mDateView.setText(formattedDate);
                    mDateView.setVisibility(View.VISIBLE);
                }
                if (mSlotIdView != null)
                    bindSlotId(msgItem);
            } else {
                if (mDateView != null) {
                    mDateView.setVisibility(View.GONE);
                    mSlotIdView.setVisibility(View.GONE);
                }
            }
        } else {
            // Non-selectable list items always show the sender as a "from" phrase, in place of the
            // plain contact name used above.
            String formattedDate = MessageUtils.formatTime(mContext, date);
            if (mSenderView != null)
                mSenderView.setText(mContext.getString(R.string.phrase_from, msgItem.getContactName()));
            if (mDateView != null)
                mDateView.setText(formattedDate == null ? "" : formattedDate);
            if (mSlotIdView != null)
                bindSlotId(msgItem);
        }
    }

    /**
     * Shows "1" or "2" only when every SIM is present and the message's subscription maps to slot
     * 0 or 1; in all other cases the view is hidden.
     */
    private void bindSlotId(MessageItem msgItem) {
        boolean show = true;
        SimManager sim = SimManagerFactory.getInstance(mContext);
        if (!sim.hasAllSims()) {
            show = false;
        } else {
            int slotId = sim.getSlotForSubId(msgItem.getMessageKind());
            if (slotId == 0 ) {
                mSlotIdView.setVisibility(View.VISIBLE);
                mSlotIdView.setText("1");
            } else if (slotId == 1) {
                mSlotIdView.setVisibility(View.VISIBLE);
                mSlotIdView.setText("2");
            } else {
                show = false;
            }
        }
        if (!show) {
            mSlotIdView.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes are in pixels, and only views that are currently visible are resized; a hidden subject
     * or body keeps its old size until a later call while it is shown.
     */
    public void setBodyTextSize(float size) {
        if (mBodyView != null && mBodyView.getVisibility() == View.VISIBLE)
            mBodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (mSubjectView != null && mSubjectView.getVisibility() == View.VISIBLE)
            mSubjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}

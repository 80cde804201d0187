/*
 * Handles a choice from the context menu shown for a link in a message. The chosen item's text is
 * compared, ignoring case, with each menu string in turn. The first match builds an Intent from
 * linkInfo and passes it to listItem.startBrowserIntent. Copy is the exception: it writes
 * linkInfo.content to the clipboard and shows a toast. contentExtraKey names the extra that
 * carries linkInfo.content into the contact insert and edit screens.
 */
package com.android.mms.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import ixtavex.android.app.BusyDialog;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.MiuiCallSimPickerActivity;
import com.android.contacts.sim.SimCardUtilsProxy;
import com.android.mms.data.Contact;
import com.miui.selterix.R;

import miui.provider.ContactsUris;

//LinkContextMenuListener 给根据链接显示出的内容弹出对话框点击（复制，添加到通讯录等）
class LinkContextMenuListener implements DialogInterface.OnClickListener {
	final MessageListItem listItem;
	final Attachment linkInfo;
	final String contentExtraKey;
	
	LinkContextMenuListener(MessageListItem listItem, Attachment linkInfo, String contentExtraKey) {
		this.listItem = listItem;
		this.linkInfo = linkInfo;
		this.contentExtraKey = contentExtraKey;
	}

	public void onClick(DialogInterface dialog, int which) {
		
        BusyDialog busyDialog = (BusyDialog)dialog;
        // Read before matching because this label can be empty. When it is, the last branch never
        // matches.
        String actionLabel = listItem.getAddNumberLabel();
        
        // Matching is done on the displayed text, so the menu must be built from these same string
        // resources. An item that matches none of them does nothing.
        if (busyDialog.getItems()[which].toString().equalsIgnoreCase(
                listItem.mContext.getString(R.string.context_menu_call))) {
            Intent intent = new Intent(Intent.ACTION_CALL, linkInfo.uri);
            // On a multi-SIM device with two cards, the call goes through the SIM picker activity
            // instead of dialing directly. The Intent still carries ACTION_CALL and the link Uri.
            if (ContactsUtils.isMultiSim() && SimCardUtilsProxy.getInstance().hasDualSimCards()) {
                intent.setClass(listItem.mContext, MiuiCallSimPickerActivity.class);
            }
            listItem.startBrowserIntent(intent);
        } else if (busyDialog.getItems()[which].toString().equalsIgnoreCase(
                listItem.mContext.getString(R.string.context_menu_send_sms))) {
            // The SMS is composed inside this same package and addressed to linkInfo.content
            // through an smsto: Uri.
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + linkInfo.content));
            intent.setPackage(listItem.getContext().getPackageName());
            listItem.startBrowserIntent(intent);
        } else if (busyDialog.getItems()[which].toString().equalsIgnoreCase(
                listItem.mContext.getString(R.string.context_menu_send_mail))) {
            // Mail and web links are both handled by viewing linkInfo.uri.
            listItem.startBrowserIntent(new Intent(Intent.ACTION_VIEW, linkInfo.uri));
        } else if (busyDialog.getItems()[which].toString().equalsIgnoreCase(
                listItem.mContext.getString(R.string.context_menu_browse_web))) {
            listItem.startBrowserIntent(new Intent(Intent.ACTION_VIEW, linkInfo.uri));
        } else if (busyDialog.getItems()[which].toString().equalsIgnoreCase(
                listItem.mContext.getString(R.string.context_menu_copy))) {
            // This is the older android.text ClipboardManager, which stores plain text only.
            ClipboardManager clip
                = (ClipboardManager)listItem.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(linkInfo.content);
            Toast.makeText(listItem.mContext,
                    listItem.mContext.getResources().getString(R.string.context_menu_copy_notice), Toast.LENGTH_SHORT).show();
        } else if (busyDialog.getItems()[which].toString().equalsIgnoreCase(
                listItem.mContext.getString(R.string.context_menu_view_contact))) {
            // 查看联系人
            Intent i = new Intent(Intent.ACTION_VIEW, linkInfo.contact.getUri());
            // Opens linkInfo.contact's Uri, limited to this package.
            i = i.setPackage(listItem.getContext().getPackageName());
            listItem.startBrowserIntent(i);
        } else if (busyDialog.getItems()[which].toString().equalsIgnoreCase(
                listItem.mContext.getString(R.string.context_menu_new_contact))) {
            // 新建联系人
            Intent i = new Intent(Intent.ACTION_INSERT, ContactsUris.CONTENT_URI);
            i = i.setPackage(listItem.getContext().getPackageName());
            // The link text is prefilled in the new contact form under contentExtraKey.
            i.putExtra(contentExtraKey, linkInfo.content);
            listItem.startBrowserIntent(i);
        } else if (busyDialog.getItems()[which].toString().equalsIgnoreCase(
                listItem.mContext.getString(R.string.context_menu_add_contact))) {
            // 添加联系人
            Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            i = i.setPackage(listItem.getContext().getPackageName());
            // Insert-or-edit lets the user pick an existing contact or create one, with the type
            // set to a single contact item.
            i.setType(Contacts.CONTENT_ITEM_TYPE);
            i.putExtra(contentExtraKey, linkInfo.content);
            listItem.startBrowserIntent(i);
        } else if (!TextUtils.isEmpty(actionLabel) && busyDialog.getItems()[which].toString().equalsIgnoreCase(actionLabel)) {
            // 添加现有电话
            Contact contact = Contact.getByAddress(listItem.mMessageItem.getAddress());
        	// Nothing happens when the sender is not a saved contact or when Contact.isSelf
        	// reports it.
        	if (contact.isInContacts() && !Contact.isSelf(contact)){
        		Intent i = new Intent(Intent.ACTION_EDIT, contact.getUri());
        		i = i.setPackage(listItem.getContext().getPackageName());
        		i.putExtra(contentExtraKey, linkInfo.content);
        		listItem.startBrowserIntent(i);
        	}
        }
	}
}

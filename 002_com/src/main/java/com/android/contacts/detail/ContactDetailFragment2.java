/*
 * Shows one contact's details as one flat list. setContact stores the loader result. buildItems
 * then sorts each raw contact's data rows into per-kind lists and gives each row its tap intents.
 * buildEntries flattens those lists in a fixed order into entries, which DetailAdapter renders.
 * addSection empties each list it flattens, so the lists act only as scratch space between the two
 * passes. Clicks, context-menu choices and the call key read rows back from entries and pass the
 * work to the DetailActionCallback listener, ContactsUtils or ContactSaveService. Binding needs
 * both the inflated view and the contact data, so whichever of onCreateView and setContact runs
 * last starts it.
 */
package com.android.contacts.detail;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ParseException;
import android.net.Uri;
import android.net.WebAddress;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.DisplayNameSources;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.android.contacts.ContactLoader;
import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.android.contacts.Collapser;
import com.android.contacts.GroupMetaData;
import com.android.contacts.activities.ItemFilter;
import com.android.contacts.calllog.CallLogEntry;
import com.android.contacts.editor.EditorCallback;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.model.DataKind;
import com.android.contacts.util.AddressUtils;
import com.android.contacts.util.ContactCursorReader;
import com.android.contacts.util.DeviceCapabilities;
import com.android.contacts.weibo.WeiboUtils;
import com.miui.selterix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the ItemFilter for key events (accept) and as the EditorCallback that receives
 * the account chosen in an editor flow (onResult).
 */
public class ContactDetailFragment2 extends normerio.miui.v5.app.MiuiFragment implements OnItemClickListener, ItemFilter, EditorCallback {
    /**
     * Maps a data row's mime type to its type icon drawable. Several network-like mime types share
     * the same network icon.
     */
    static final Map<String, Integer> mimeIcons = com.google.common.collect.Maps.newHashMap();
    /**
     * Static, so it is shared by every instance of the fragment. setContact sets it to the newest
     * call-log number, or clears it to null.
     */
    static String lastCallNumber;
    /**
     * True only when the collapsed phone list holds exactly one item. The context menu uses it to
     * hide "set default" for a lone number.
     */
    boolean hasPrimaryPhone;

    Context mContext;
    /**
     * Candidates for the action button under the list. updateQuickFix shows the first one whose
     * isEnabled returns true.
     */
    private final DetailAction[] actions = new DetailAction[]{new CopyContactItem(this)};
    /**
     * Adapter backing the list view
     */
    private DetailAdapter adapter;
    /**
     * List of entries to display in {@link ListView}
     */
    ArrayList<DetailItem> entries = new ArrayList<DetailItem>();
    /**
     * Distinct raw contact ids seen in the last buildItems pass. Each entity's id is added once,
     * even if it appears in several entities.
     */
    private ArrayList<Long> rawContactIds = new ArrayList<Long>();
    /**
     * Phone rows. A super-primary number is inserted at index 0, so it heads the phone section.
     */
    private ArrayList<ContactDataItem> phoneItems = new ArrayList<ContactDataItem>();
    /**
     * Flattened right after phoneItems. Nothing in this class adds to it.
     */
    private ArrayList<ContactDataItem> secondaryPhoneItems = new ArrayList<ContactDataItem>();
    /**
     * Items containing Email data
     */
    private ArrayList<ContactDataItem> emailItems = new ArrayList<ContactDataItem>();
    /**
     * Items containing postal address data
     */
    private ArrayList<ContactDataItem> addressItems = new ArrayList<ContactDataItem>();
    /**
     * Filled both from IM rows and from email rows that have a status reader.
     */
    private ArrayList<ContactDataItem> imItems = new ArrayList<ContactDataItem>();
    /**
     * Nicknames, except one that already serves as the contact's display name.
     */
    private ArrayList<ContactDataItem> nicknameItems = new ArrayList<ContactDataItem>();
    /**
     * Holds at most the single group-membership row whose value is the joined group titles.
     * Organization rows themselves are skipped.
     */
    private ArrayList<ContactDataItem> organizationItems = new ArrayList<ContactDataItem>();
    private ArrayList<ContactDataItem> relationItems = new ArrayList<ContactDataItem>();
    private ArrayList<ContactDataItem> noteItems = new ArrayList<ContactDataItem>();
    private ArrayList<ContactDataItem> websiteItems = new ArrayList<ContactDataItem>();
    /**
     * Website rows recognised by WeiboUtils.isWeiboProfileUrl are moved here by addWeiboItem
     * instead of going into websiteItems.
     */
    private ArrayList<ContactDataItem> weiboItems = new ArrayList<ContactDataItem>();
    private ArrayList<ContactDataItem> sipItems = new ArrayList<ContactDataItem>();
    private ArrayList<ContactDataItem> eventItems = new ArrayList<ContactDataItem>();
    /**
     * Holds the single ringtone row built at the start of buildItems.
     */
    private ArrayList<ContactDataItem> ringtoneItems = new ArrayList<ContactDataItem>();
    private ArrayList<ContactDataItem> lunarBirthdayItems = new ArrayList<ContactDataItem>();
    /**
     * Items grouped by their account type
     */
    private final Map<AccountType, List<ContactDataItem>> accountItems = new HashMap<AccountType, List<ContactDataItem>>();

    /**
     * Service provider and module rows for yellow-page contacts. addYellowPageEntries flattens and
     * clears them.
     */
    private ArrayList<IntentActionItem> serviceEntries = new ArrayList<IntentActionItem>();

    /**
     * Result of the last setContact. A null value makes bindContent hide the view and empty the
     * list.
     */
    ContactLoader.Result contactData;
    /**
     * Receives item actions and editor results. While it is null, list clicks and editor callbacks
     * do nothing.
     */
    DetailActionCallback listener;
    private Button quickFixButton;
    DetailAction quickFixAction;
    private ListView listView;
    private View mEmptyView;
    /**
     * List scroll state restored from a saved bundle. It is applied once by the next bind, then
     * dropped.
     */
    private Parcelable listState;
    private Uri contactUri;
    /**
     * Number passed to setContact. Phone rows that match it under PhoneNumberUtils.compare get
     * extraFlag set.
     */
    private String matchNumber;
    private ListPopupWindow optionsPopup;
    private View mView;
    /**
     * Device capabilities, read again on each buildItems pass. They decide which intents phone and
     * SIP rows get.
     */
    private boolean canCall;
    private boolean canSms;
    private boolean canSip;
    /**
     * ISO country code read in onAttach. It is used to format phone numbers, so attach must happen
     * before the first build.
     */
    private String countryCode;

    LayoutInflater mInflater;

    static {
        // Keys are the raw mime type strings found in Data.MIMETYPE, plus the custom ones this
        // class assigns (ringtone, phonetic, sinaweibo).
        mimeIcons.put("vnd.android.cursor.item/group_membership", R.drawable.type_icon_group);
        mimeIcons.put("vnd.android.cursor.item/phone_v2", R.drawable.type_icon_phone);
        mimeIcons.put("vnd.android.cursor.item/email_v2", R.drawable.type_icon_email);
        mimeIcons.put("vnd.android.cursor.item/postal-address_v2", R.drawable.type_icon_structured_postal);
        mimeIcons.put("vnd.android.cursor.item/im", R.drawable.type_icon_im);
        mimeIcons.put("vnd.android.cursor.item/organization", R.drawable.type_icon_orgnization);
        mimeIcons.put("vnd.android.cursor.item/nickname", R.drawable.type_icon_nickname);
        mimeIcons.put("vnd.android.cursor.item/note", R.drawable.type_icon_note);
        mimeIcons.put("vnd.android.cursor.item/website", R.drawable.type_icon_website);
        mimeIcons.put("vnd.android.cursor.item/sip_address", R.drawable.type_icon_sip_address);
        mimeIcons.put("vnd.android.cursor.item/contact_event", R.drawable.type_icon_event);
        mimeIcons.put("vnd.android.cursor.item/relation", R.drawable.type_icon_relation);
        mimeIcons.put("vnd.com.miui.cursor.item/lunarBirthday", R.drawable.type_icon_lunar_birthday);
        mimeIcons.put("vnd.android.cursor.item/phonetic", R.drawable.type_icon_phonetic);
        mimeIcons.put("vnd.android.cursor.item/ringtone", R.drawable.type_icon_ringtone);
        mimeIcons.put("vnd.android.cursor.item/network", R.drawable.type_icon_network);
        mimeIcons.put("vnd.android.cursor.item/sinaweibo", R.drawable.type_icon_network);
        mimeIcons.put("vnd.android.cursor.item/yellowpagemodules", R.drawable.type_icon_network);
    }

    /**
     * Builds a view intent for the calendar at an epoch time. For example, 1000 gives the calendar
     * content uri with "time/1000" appended, typed "time/epoch", with DETAIL_VIEW set to true.
     */
    static Intent createCalendarIntent(long timeMillis) {
        // Use timeMillis to construct Uri
        Uri uri = CalendarContract.CONTENT_URI.buildUpon()
                .appendPath("time")
                .appendPath(Long.toString(timeMillis))
                .build();
        Intent t = new Intent(Intent.ACTION_VIEW);
        t.setDataAndType(uri, "time/epoch");
        t.putExtra("DETAIL_VIEW", true);
        return t;
    }

    /**
     * Gives an IM-capable item its label and intents. It only acts on email rows or rows whose
     * data5 parses as an integer, and only when DATA1 is non-empty. Otherwise it returns with the
     * item untouched.
     */
    public static void setIntentForType(Context context, ContactDataItem item, ContentValues values) {
        boolean email = Email.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE));

        if (email || isNumericData(values)) {
            final String data = values.getAsString(Data.DATA1);
            if (TextUtils.isEmpty(data)) {
                return;
            }

            final int type;
            if (email) {
                // Email rows have no protocol column, so they are treated as the Google Talk
                // protocol and get xmpp intents.
                type = Im.PROTOCOL_GOOGLE_TALK;
            } else {
                // isNumericData already showed that data5 (the Im.PROTOCOL column) parses as an
                // integer, so this unboxing has a value.
                type = values.getAsInteger(Im.PROTOCOL);
            }
            // use chat capability to lookup label and intent
            if (type == Im.PROTOCOL_GOOGLE_TALK) {
                final Integer chatCapability = values.getAsInteger(Im.CHAT_CAPABILITY);
                // A missing chat capability counts as 0, which takes the message-only branch.
                final int capability = chatCapability == null ? 0 : chatCapability;
                item.extraCount = capability;
                CharSequence label = Im.getProtocolLabel(context.getResources(), Im.PROTOCOL_GOOGLE_TALK, null);
                item.label = label.toString();
                // With the camera or voice bit set, the item gets both a message intent and a call
                // intent on clickIntent. Both branches build the same pair.
                if ((capability & Im.CAPABILITY_HAS_CAMERA) != 0) {
                    item.intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("xmpp:" + data + "?message"));
                    item.clickIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("xmpp:" + data + "?call"));
                } else if ((capability & Im.CAPABILITY_HAS_VOICE) != 0) {
                    item.intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("xmpp:" + data + "?message"));
                    item.clickIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("xmpp:" + data + "?call"));
                } else {
                    item.intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("xmpp:" + data + "?message"));
                }
            } else {
                // data6 holds the custom protocol name. It is used only for PROTOCOL_CUSTOM. For
                // other protocols the name comes from the protocol id.
                String providerName = values.getAsString("data6");
                if (type != Im.PROTOCOL_CUSTOM) {
                    providerName = ContactsUtils.lookupProviderNameFromId(type);
                }
                if (!TextUtils.isEmpty(providerName)) {
                    String protocol = providerName.toLowerCase();
                    Uri imUri = new Uri.Builder().scheme("imto").authority(protocol).appendPath(data).build();
                    item.intent = new Intent(Intent.ACTION_SENDTO, imUri);
                } else {
                    return;
                }
            }
        } else {
            return;
        }
    }

    /**
     * True only when data5 is present and Integer.valueOf accepts it. For example, "3" gives true,
     * while "abc" or null give false.
     */
    private static boolean isNumericData(ContentValues values) {
        final String data5 = values.getAsString("data5");
        if (data5 != null) {
            try {
                // This will throw an exception on an invalid integer.
                Integer.valueOf(data5);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the kind's inflated display text for these values. Returns null when the kind has no
     * valueInflater or the inflater returns null.
     */
    static String getFormattedLabel(DataKind dataKind, ContentValues values, Context context) {
        String label = null;

        if (dataKind.valueInflater != null) {
            final CharSequence inflated = dataKind.valueInflater.inflate(context, values);
            if (inflated != null) {
                label = inflated.toString();
            }
        }

        return label;
    }

    /**
     * Display an options popup list for a second level menu for a particular
     * entry of the contacts data.
     *
     * @param anchorView The view closest to the options popup
     * @param adapter    The adapter containing one or a list of actions that can
     *                   be expanded
     * @param listener   A listener on what to do when selecting an item in the
     *                   options popup
     */
    void showOptionsPopup(View anchorView, ListAdapter adapter, OnItemClickListener listener) {
        // Any earlier popup is closed first, so at most one options popup exists at a time.
        dismissOptionsPopup();
        optionsPopup = new ListPopupWindow(mContext, null);
        optionsPopup.setAnchorView(anchorView);
        // The popup is exactly as wide as the row it is anchored to.
        optionsPopup.setWidth(anchorView.getWidth());
        optionsPopup.setAdapter(adapter);
        optionsPopup.setModal(true);
        // Clicks reach the caller's listener only through ItemClickDismissListener, which is built
        // with this fragment.
        optionsPopup.setOnItemClickListener(new ItemClickDismissListener(this, listener));
        optionsPopup.show();
    }

    /**
     * Dismisses the options popup list if it exists
     */
    final void dismissOptionsPopup() {
        if (optionsPopup != null && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
        }
        // Cleared even when the popup was already hidden, so the next call starts fresh.
        optionsPopup = null;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The keys must match those written in onSaveInstanceState. listState is used later by
        // bindContent, not here.
        if (icicle != null) {
            contactUri = (Uri) icicle.getParcelable("contactUri");
            listState = icicle.getParcelable("liststate");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("contactUri", contactUri);
        // The list view exists only after onCreateView, so no list state is saved before then.
        if (listView != null) {
            outState.putParcelable("liststate", listView.onSaveInstanceState());
        }
    }

    @Override
    public void onPause() {
        // The popup is closed on pause so it cannot stay attached while the fragment is in the
        // background.
        dismissOptionsPopup();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // Runs before onCreateView and any later bind, so countryCode is ready when phone numbers
        // are formatted.
        countryCode = ContactsUtils.getCountryIso2(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.contact_detail_fragment, container, false);
        mInflater = inflater;
        listView = (ListView) mView.findViewById(android.R.id.list);
        // Rows can hold focus, and each long press opens the context menu built in
        // onCreateContextMenu.
        listView.setOnItemClickListener(this);
        listView.setItemsCanFocus(true);
        listView.setOnCreateContextMenuListener(this);
        mEmptyView = mView.findViewById(android.R.id.empty);

        quickFixButton = (Button) mView.findViewById(R.id.contact_quick_fix);
        // Its label and action are set by updateQuickFix after each bind.
        quickFixButton.setOnClickListener(new ExecuteClickListener(this));
        // Kept hidden until bindContent has contact data to show.
        mView.setVisibility(View.INVISIBLE);
        // Covers setContact having run before the view existed. That earlier bindContent returned
        // early because mView was null.
        if (contactData != null) {
            bindContent();
        }

        return mView;
    }

    public void setListener(DetailActionCallback callback) {
        listener = callback;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public Uri getUri() {
        return contactUri;
    }

    /**
     * Stores the contact and binds at once. If the view is not yet created, the bind is deferred
     * to onCreateView.
     */
    public void setContact(Uri contactUri, ContactLoader.Result contactData, String defPhoneNumber) {
        this.contactUri = contactUri;
        this.contactData = contactData;
        this.matchNumber = defPhoneNumber;
        ArrayList<CallLogEntry> callLogs = contactData.getCallLogs();
        // lastCallNumber is taken from the first call-log entry only when the contact has more
        // than one raw contact entity. Otherwise it is cleared.
        if (callLogs != null && callLogs.size() > 0 && contactData.getEntities().size() > 1) {
            lastCallNumber = callLogs.get(0).getNumber();
        } else {
            lastCallNumber = null;
        }
        bindContent();
    }

    protected void bindContent() {
        // Nothing can be bound before onCreateView has set mView.
        if (!(mView == null)) {
            if (isAdded()) {
                // Refreshes the activity's options menu, which may depend on the contact now
                // shown.
                getActivity().invalidateOptionsMenu();
            }
            if (contactData == null) {
                mView.setVisibility(View.INVISIBLE);
                entries.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // buildItems fills the per-kind lists. Each is then passed through
                // Collapser.collapseList before the counts below are taken. organizationItems and
                // ringtoneItems are not collapsed.
                buildItems();
                Collapser.collapseList(phoneItems);
                Collapser.collapseList(secondaryPhoneItems);
                Collapser.collapseList(emailItems);
                Collapser.collapseList(addressItems);
                Collapser.collapseList(imItems);
                Collapser.collapseList(nicknameItems);
                Collapser.collapseList(relationItems);
                Collapser.collapseList(noteItems);
                Collapser.collapseList(websiteItems);
                Collapser.collapseList(weiboItems);
                Collapser.collapseList(sipItems);
                Collapser.collapseList(eventItems);
                Collapser.collapseList(lunarBirthdayItems);
                // Computed after collapsing. For example, two rows for the same number that
                // collapse to one still count as a single phone.
                hasPrimaryPhone = phoneItems.size() == 1;
                hasPrimaryEmail = emailItems.size() == 1;
                // Flattens the lists into entries and empties each list it adds.
                buildEntries();

                // The adapter is created once per fragment. It is attached again below if a newer
                // list view holds a different adapter.
                if (adapter == null) {
                    adapter = new DetailAdapter(this);
                    listView.setAdapter(adapter);
                }
                if (listView.getAdapter() != adapter) {
                    listView.setAdapter(adapter);
                }
                // Scroll state from a saved bundle is applied once, then cleared so later binds
                // keep the current scroll position.
                if (listState != null) {
                    listView.onRestoreInstanceState(listState);
                    listState = null;
                }
                adapter.notifyDataSetChanged();
                listView.setEmptyView(mEmptyView);
                updateQuickFix();
                mView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the first enabled action in actions and shows the button with that action's title, or
     * hides the button when none is enabled.
     */
    private void updateQuickFix() {
        quickFixAction = null;
        for (DetailAction action : actions) {
            if (action.isEnabled()) {
                quickFixAction = action;
                break;
            }
        }
        if (quickFixAction == null) {
            quickFixButton.setVisibility(View.GONE);
        } else {
            quickFixButton.setVisibility(View.VISIBLE);
            quickFixButton.setText(quickFixAction.getTitle());
        }
    }

    /**
     * Build out the list hierarchy from contact provider cursor and account
     * type data
     */
    private final void buildItems() {
        // Capabilities are read again on each pass, so intents follow the device's current
        // abilities.
        canCall = DeviceCapabilities.canCall(mContext);
        canSms = DeviceCapabilities.canSendSms(mContext);
        canSip = DeviceCapabilities.canUseSip(mContext);

        // entries and rawContactIds are reset here. The per-kind lists are not cleared here;
        // buildEntries empties them through addSection.
        entries.clear();
        rawContactIds.clear();
        defaultPhoneUri = null;

        final AccountTypeManager manager = AccountTypeManager.getInstance(mContext);
        // Only reached with non-null data when called from bindContent. This is a guard for direct
        // calls.
        if (contactData == null) {
            return;
        }

        //RingTone operation
        String ringtoneUri = contactData.getCustomRingtone();
        ContactDataItem item = ContactDataItem.create(mContext);
        item.mimeType = "vnd.android.cursor.item/ringtone";
        item.titleText = getString(R.string.ringLabelsGroup);
        boolean hasRingtone = false;
        // The ringtone counts as custom only when the stored uri is non-empty and differs from
        // ExtraRingtoneManager.getRingtoneUri(mContext, 1). Otherwise the row shows the default
        // ringtone label.
        if (!TextUtils.isEmpty(ringtoneUri) && !Uri.parse(ringtoneUri).equals(normerio.android.media.ExtraRingtoneManager.getRingtoneUri(mContext, 1))) {
            Uri uri = Uri.parse(ringtoneUri);
            // A file uri counts only if the file still exists. A media uri counts only if
            // RingtoneManager can load it. Any other scheme or authority leaves hasRingtone false.
            if (TextUtils.equals(uri.getScheme(), "file")) {
                hasRingtone = (new File(uri.getPath())).exists();
            } else if (TextUtils.equals(uri.getAuthority(), "media")) {
                try {
                    if (android.media.RingtoneManager.getRingtone(mContext, uri) != null) {
                        hasRingtone = true;
                    }
                } catch (Exception ignore) {
                    // ignore
                }
            }
            // The row gets the ringtone's uri and title only when RingtoneManager returns a
            // ringtone here.
            if(hasRingtone){
                Ringtone ring = RingtoneManager.getRingtone(mContext,uri);
                if(ring!=null){
                    item.uri = Uri.parse(ringtoneUri);
                    item.value = ring.getTitle(mContext);
                }
            }else{
                item.value = getString(R.string.default_ringtone);
            }
        } else {
            item.value = getString(R.string.default_ringtone);
        }
        // The picker is built from the stored uri whether or not it resolved, so the picker can
        // start from the current setting.
        item.intent = ContactsUtils.createRingtonePickerIntent(mContext, ringtoneUri);
        ringtoneItems.add(item);

        // Group memberships
        ArrayList<String> groupTitleList = new ArrayList<String>();
        // Only the first group-membership row is kept. Its value is later replaced by all group
        // titles joined together.
        ContactDataItem groupItem = null;

        // Build up method entries
        for (Entity entity : contactData.getEntities()) {
            final ContentValues entValues = entity.getEntityValues();
            final String accountType = entValues.getAsString(RawContacts.ACCOUNT_TYPE);
            final String dataSet = entValues.getAsString(RawContacts.DATA_SET);
            // Each entity is one raw contact. Its id is recorded once and stamped onto each of its
            // data rows below.
            long rawContactId = entValues.getAsLong(RawContacts._ID);
            if (!rawContactIds.contains(rawContactId)) {
                rawContactIds.add(rawContactId);
            }
            final AccountType type = manager.getAccountType(accountType, dataSet);

            for (Entity.NamedContentValues subValue : entity.getSubValues()) {
                final ContentValues entryValues = subValue.values;
                // This writes into the entity's own ContentValues, so later readers of these
                // values also see RAW_CONTACT_ID.
                entryValues.put(Data.RAW_CONTACT_ID, rawContactId);
                final long dataId = entryValues.getAsLong(Data._ID);
                final String mimeType = entryValues.getAsString(Data.MIMETYPE);
                if (mimeType == null) {
                    continue;
                }
                // Build an Entry for each valid 'kind' within the account type
                final DataKind kind = manager.getDataKind(accountType, dataSet, mimeType);
                if (kind == null) {
                    continue;
                }

                Integer superPrimary = entryValues.getAsInteger(Data.IS_SUPER_PRIMARY);
                // A row is primary only when IS_SUPER_PRIMARY is present and nonzero.
                final boolean isPrimary = (superPrimary != null) && (superPrimary != 0);
                ContactDataItem dataItem = ContactDataItem.build2(mContext, mimeType, kind, dataId, entryValues, contactData.isDirectCall(), isPrimary, contactData.getDirectoryId());
                dataItem.maxLines = kind.maxLines;

                // Handle group membership
                if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Build up the title from the groups the contact belongs to
                    final Long groupId = entryValues.getAsLong(GroupMembership.GROUP_ROW_ID);
                    // Membership rows without a group id add no title, but may still become
                    // groupItem.
                    if (groupId != null) {
                        addGroupTitle(groupTitleList, contactData.getGroupMetaData(), groupId);
                    }
                    if (groupItem == null) {
                        groupItem = dataItem;
                    }
                    continue;
                }

                // An empty value does not skip the row. It fails each typed branch below and falls
                // through to the account-grouped path at the end of the loop.
                boolean isValid = !TextUtils.isEmpty(dataItem.value);
                // Names are not listed
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    continue;
                }
                // Build summary details based on mime-type
                if (Phone.CONTENT_ITEM_TYPE.equals(mimeType) && isValid) {
                    Intent phoneIntent = null;
                    final String defLabel = entryValues.getAsString(Data.DATA4);
                    // The displayed value is replaced by its formatted form. The call, SMS and
                    // match checks below all use the formatted number.
                    dataItem.value = miui.telephony.PhoneNumberUtils2.formatNumber(dataItem.value, defLabel, countryCode);
                    // Direct-call contacts get an ACTION_CALL tel intent bound to the
                    // com.android.phone package. Other contacts get ContactsUtils.makeCallIntent.
                    // Both need canCall.
                    if (contactData.isDirectCall()) {
                        if (canCall) {
                            phoneIntent = miui.lockpattern.IntentUtils.withPackage(getActivity(),
                                    new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", dataItem.value, null)),
                                    "com.android.phone");
                        }
                    } else if (canCall) {
                        phoneIntent = ContactsUtils.makeCallIntent(getActivity(), dataItem.value);
                    }

                    Intent smsIntent;
                    if (canSms) {
                        smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", dataItem.value, null)).setPackage(getActivity().getPackageName());
                    } else {
                        smsIntent = null;
                    }

                    // With both abilities, a tap calls (intent) and the secondary action sends SMS
                    // (clickIntent). With one ability, intent gets whichever exists. With neither,
                    // the row has no intent.
                    if (canCall && canSms) {
                        dataItem.intent = phoneIntent;
                        dataItem.clickIntent = smsIntent;
                        dataItem.rawDataId = kind.secondaryActionIcon;
                        dataItem.rawContactId = kind.secondaryActionDescription;
                    } else if (canCall) {
                        dataItem.intent = phoneIntent;
                    } else if (canSms) {
                        dataItem.intent = smsIntent;
                    } else {
                        dataItem.intent = null;
                    }

                    // Remember super-primary phone
                    if (isPrimary) {
                        defaultPhoneUri = dataItem.uri;
                    }

                    dataItem.isPrimaryFlag = isPrimary;
                    if (dataItem.isPrimaryFlag) {
                        phoneItems.add(0, dataItem);
                    } else {
                        phoneItems.add(dataItem);
                    }
                    // Marks the row that matches the number passed to setContact. For example, a
                    // stored "+1 650 555 0100" and a match number "6505550100" can compare equal.
                    if (this.matchNumber != null && PhoneNumberUtils.compare(this.matchNumber, dataItem.value)) {
                        dataItem.extraFlag = true;
                    }
                    continue;
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType) && isValid) {
                    // The intent uses the mailto scheme with the raw address. As with phones, a
                    // primary address is moved to the front.
                    dataItem.intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", dataItem.value, null));
                    dataItem.isPrimaryFlag = isPrimary;
                    if (dataItem.isPrimaryFlag) {
                        emailItems.add(0, dataItem);
                    } else {
                        emailItems.add(dataItem);
                    }

                    // An email row with a status reader also produces an IM row. That row is built
                    // with the account's IM kind from the same values, so setIntentForType gives
                    // it xmpp intents and it carries the reader's presence.
                    ContactCursorReader reader = contactData.getStatuses().get(dataItem.id);
                    if (reader != null) {
                        DataKind imKind = manager.getDataKind(accountType, dataSet, Im.CONTENT_ITEM_TYPE);
                        if (imKind != null) {
                            ContactDataItem imDataItem = ContactDataItem.build2(mContext, Im.CONTENT_ITEM_TYPE, imKind, dataId, entryValues, contactData.isDirectCall(), isPrimary, contactData.getDirectoryId());
                            setIntentForType(mContext, imDataItem, entryValues);
                            imDataItem.setPresence(reader.getPresence());
                            imDataItem.maxLines = imKind.maxLines;
                            imItems.add(imDataItem);
                        }
                    }

                    continue;
                } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType) && isValid) {
                    // Opens a map for the address text as shown.
                    Intent intent = AddressUtils.createMapIntent(dataItem.value);
                    dataItem.intent = intent;
                    addressItems.add(dataItem);
                    continue;
                } else if (Im.CONTENT_ITEM_TYPE.equals(mimeType) && isValid) {
                    setIntentForType(mContext, dataItem, entryValues);
                    ContactCursorReader reader = contactData.getStatuses().get(dataItem.id);
                    if (reader != null) {
                        dataItem.setPresence(reader.getPresence());
                    }
                    imItems.add(dataItem);
                    continue;
                } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    continue;
                } else if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType) && isValid) {
                    // True when this raw contact supplies the contact's name.
                    boolean defaultDisplayName = contactData.getNameRawContactId() == rawContactId;

                    // The nickname is left out only when it is already the display name, both by
                    // source and by raw contact, so it is not shown twice.
                    if (!(defaultDisplayName && contactData.getDisplayNameSource() == DisplayNameSources.NICKNAME)) {
                        // uri is cleared on nickname, note, website, SIP, event and lunar-birthday
                        // rows.
                        dataItem.uri = null;
                        nicknameItems.add(dataItem);
                    }
                    continue;
                } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType) && isValid) {
                    dataItem.uri = null;
                    noteItems.add(dataItem);
                    continue;
                } else if (Website.CONTENT_ITEM_TYPE.equals(mimeType) && isValid) {
                    // get weibo or website
                    dataItem.uri = null;
                    try {
                        // WebAddress normalises the text before the view intent is built. A parse
                        // failure is logged and the row is still listed as a plain website.
                        android.net.WebAddress webAddress = new android.net.WebAddress(dataItem.value);
                        dataItem.intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress.toString()));
                        // Profile links recognised by addWeiboItem go into weiboItems and skip the
                        // website list.
                        if (addWeiboItem(dataItem)) {
                            continue;
                        }
                    } catch (ParseException pe) {
                        Log.e("ContactDetailFragment", "Couldn't parse website: " + dataItem.value);
                    }
                    websiteItems.add(dataItem);
                    continue;
                } else if (SipAddress.CONTENT_ITEM_TYPE.equals(mimeType) && isValid) {
                    dataItem.uri = null;
                    // The dial intent uses the sip scheme. Without SIP ability the row is listed
                    // with no intent.
                    if (canSip) {
                        dataItem.intent = ContactsUtils.createDialIntent(getActivity(), Uri.fromParts("sip", dataItem.value, null));
                    } else {
                        dataItem.intent = null;
                    }
                    sipItems.add(dataItem);
                    continue;
                } else if (Event.CONTENT_ITEM_TYPE.equals(mimeType) && isValid) {
                    dataItem.value = dataItem.value;
                    dataItem.uri = null;
                    eventItems.add(dataItem);
                    continue;
                } else if (Relation.CONTENT_ITEM_TYPE.equals(mimeType) && isValid) {
                    // Tapping a relation searches contacts for the related name.
                    dataItem.intent = new Intent(Intent.ACTION_SEARCH);
                    dataItem.intent.putExtra(SearchManager.QUERY, dataItem.value);
                    dataItem.intent.setType(Contacts.CONTENT_TYPE);
                    relationItems.add(dataItem);
                    continue;
                } else if ("vnd.com.miui.cursor.item/lunarBirthday".equals(mimeType) && isValid) {
                    dataItem.uri = null;
                    lunarBirthdayItems.add(dataItem);
                    continue;
                }

                // Rows of other kinds, plus typed rows with empty values, end here. They get a
                // view intent on their own uri and mime type.
                dataItem.intent = new Intent(Intent.ACTION_VIEW);
                dataItem.intent.setDataAndType(dataItem.uri, dataItem.mimeType);
                // The value is re-inflated by the kind. A null result makes it null, and the row
                // is then dropped by the empty check below.
                if (kind.valueInflater != null) {
                    CharSequence convertString = kind.valueInflater.inflate(mContext, entryValues);
                    dataItem.value = convertString == null ? null : convertString.toString();
                }
                if (!TextUtils.isEmpty(dataItem.value)) {
                    // Rows are grouped by account type so addAccountEntries can list them under
                    // one header per type.
                    if (accountItems.containsKey(type)) {
                        // we have an existing list of data items, add it
                        // to the list.
                        accountItems.get(type).add(dataItem);
                    } else {
                        // create a list of Contact Data items and all the
                        // current entry to it.
                        List<ContactDataItem> items = new ArrayList<ContactDataItem>();
                        items.add(dataItem);
                        // add a new mapping in the map for Account type and
                        // the list of data items
                        accountItems.put(type, items);
                    }
                }
            }
        }

        // Group names are sorted alphabetically and joined. For example, "Work" and "Family" give
        // "Family, Work". Without any membership row, groupItem is null and no group row is added.
        if (!groupTitleList.isEmpty()) {
            Collections.sort(groupTitleList);
            if (groupItem != null) {
                groupItem.value = TextUtils.join(", ", groupTitleList);
                organizationItems.add(groupItem);
            }
        }

        // The service provider row always comes before the module rows, and module rows keep the
        // order given by getYellowPageModules.
        if (contactData.isYellowPage()) {
            serviceEntries.add(createServiceProviderEntry());
            if (contactData.getYellowPageModules() != null) {
                for (com.miui.yellowpage.base.model.ModuleEntry module : contactData.getYellowPageModules()) {
                    serviceEntries.add(createYellowPageEntry(module));
                }
            }
        }
    }


    private IntentActionItem createServiceProviderEntry() {
        IntentActionItem item = new IntentActionItem();
        item.highlighted = true;
        Intent intent = new Intent("com.miui.yellowpage.action.VIEW");
        intent.putExtra("com.miui.yellowpage.extra.yid", contactData.getYellowPageId());
        intent.putExtra("source", "contact");
        item.intent = intent;
        item.title = mContext.getString(R.string.service_provider);
        return item;
    }

    private IntentActionItem createYellowPageEntry(com.miui.yellowpage.base.model.ModuleEntry module) {
        IntentActionItem item = new IntentActionItem();
        // A module without an action gets a null intent.
        item.intent = module.getAction() == null ? null : module.getAction().toIntent();
        item.title = module.getTitle();
        item.summary = module.getSubTitle();
        // summary and subtitle both take the module's subtitle.
        item.subtitle = module.getSubTitle();
        item.actionType = module.getModuleTplId();
        return item;
    }

    /**
     * Returns true when the url is a recognised profile link. The row is then relabelled, given
     * its own mime type and stripped value, and added to weiboItems. Returns false and leaves the
     * row unchanged otherwise.
     */
    private boolean addWeiboItem(ContactDataItem dataItem) {
        final String url = dataItem.value;
        if (WeiboUtils.isWeiboProfileUrl(url)) {
            dataItem.mimeType = "vnd.android.cursor.item/sinaweibo";
            dataItem.value = WeiboUtils.stripUrlPrefix(url);
            dataItem.label = getString(R.string.sina_weibo);
            // User links get a user-info intent, and other profile urls open in a web view.
            if (WeiboUtils.isWeiboUserLink(getContext(), url)) {
                dataItem.intent = WeiboUtils.buildUserInfoIntent(url);
            } else {
                dataItem.intent = WeiboUtils.buildWebViewIntent(url);
            }
            weiboItems.add(dataItem);
            return true;
        }
        return false;
    }

    /**
     * Rebuild the list of entries to be shown in the UI
     */
    private void buildEntries() {
        // The header is always the first entry, even when the contact has no other rows.
        entries.add(new ContactHeaderItem());

        // The section order below is the on-screen order. Each addSection also empties the list it
        // adds.
        addPhoneticName();

        addSection(phoneItems);
        addSection(secondaryPhoneItems);

        addSection(emailItems);

        addSection(imItems);

        addSection(nicknameItems);

        addSection(websiteItems);

        // Yellow-page rows sit between websites and weibo rows.
        addYellowPageEntries();

        addSection(weiboItems);


        addAccountEntries();

        addSection(sipItems);

        addSection(addressItems);

        addSection(eventItems);

        addSection(organizationItems);

        addSection(relationItems);

        addSection(noteItems);

        addSection(lunarBirthdayItems);
        // When the ringtone row is hidden it is not added, so addSection does not clear
        // ringtoneItems on that pass.
        if (!contactData.isRingtoneHidden()) {
            addSection(ringtoneItems);
        }
    }

    private void addYellowPageEntries() {
        // Each service row is followed by a DefaultItem, the same pairing used by addSection.
        for (int i = 0; i < serviceEntries.size(); i++) {
            entries.add(serviceEntries.get(i));
            entries.add(new DefaultItem());
        }
        serviceEntries.clear();
    }

    private void addPhoneticName() {
        // Adds one highlighted row only when the contact has a non-empty phonetic name.
        final String phoneticName = ContactDisplayUtils.getPhoneticName(mContext, contactData);
        if (!TextUtils.isEmpty(phoneticName)) {
            ContactDataItem dataItem = new ContactDataItem();
            String phoneticNameStatus = mContext.getString(R.string.name_phonetic);
            dataItem.highlighted = true;
            dataItem.mimeType = "vnd.android.cursor.item/phonetic";
            dataItem.titleText = phoneticNameStatus;
            dataItem.value = phoneticName;
            entries.add(dataItem);
            entries.add(new DefaultItem());
        }
    }

    /**
     * Adds the account-grouped rows from accountItems, led by a connection summary when there is
     * one. The block is skipped when there is no summary, no account items and no connection
     * types.
     */
    private void addAccountEntries() {
        boolean sectionHeaderItemHighlighted = false;
        String connectionSummary = ContactDisplayUtils.getConnectionSummary(mContext, contactData);
        final boolean hasConnectionSummary = !TextUtils.isEmpty(connectionSummary);
        final int accountItemsSize = accountItems.keySet().size();
        final int services = contactData.getConnectionTypes().size();

        if (hasConnectionSummary || accountItemsSize != 0 || services != 0) {
            String connections = mContext.getString(R.string.connections);
            if (hasConnectionSummary) {
                ContactDataItem item = new ContactDataItem();
                item.titleText = connections;
                item.value = connectionSummary;
                item.highlighted = true;
                entries.add(item);
                entries.add(new DefaultItem());
                // Once the summary row is highlighted, account headers and the add-connection row
                // are not.
                sectionHeaderItemHighlighted = true;
            }

            // Headers follow HashMap iteration order, so the order of account groups is not fixed.
            // Without a summary row, every header is highlighted.
            for (AccountType key : accountItems.keySet()) {
                AccountHeaderItem accountHeaderItem = new AccountHeaderItem(mContext, key);

                if (!sectionHeaderItemHighlighted) {
                    accountHeaderItem.highlighted = true;
                }

                entries.add(accountHeaderItem);
                entries.add(new DefaultItem());

                List<ContactDataItem> typeList = accountItems.get(key);
                for (ContactDataItem dataItem : typeList) {
                    entries.add(dataItem);
                    entries.add(new DefaultItem());
                }
            }
            // Cleared here because this map is not emptied by addSection.
            accountItems.clear();

            if (services > 0) {
                addServiceEntries(sectionHeaderItemHighlighted);
            }
        }
    }

    /**
     * Wires the add-connection row: the account-type adapter feeds ResolveItemClickListener, which
     * is passed to ActionClickListener, the row's click handler.
     */
    private void addServiceEntries(boolean sectionHeaderItemHighlighted) {
        AccountTypeAdapter arrayAdapter = new AccountTypeAdapter(mContext, contactData);
        ResolveItemClickListener resolveItemClickListener = new ResolveItemClickListener(this, arrayAdapter);
        ActionClickListener actionClickListener = new ActionClickListener(this, arrayAdapter, resolveItemClickListener);
        AddConnectionItem addConnection = new AddConnectionItem(mContext, actionClickListener);

        if (!sectionHeaderItemHighlighted) {
            addConnection.highlighted = true;
        }
        entries.add(addConnection);
        entries.add(new DefaultItem());
    }

    /**
     * Appends each item followed by a DefaultItem, highlights only the first, then empties the
     * list. For example, three phones add six entries, and only the first phone row is
     * highlighted.
     */
    private void addSection(ArrayList<ContactDataItem> items) {
        for (int index = 0; index < items.size(); index++) {
            if (index != 0) {
                items.get(index).highlighted = false;
            } else {
                items.get(index).highlighted = true;
            }
            entries.add(items.get(index));
            entries.add(new DefaultItem());
        }
        items.clear();
    }

    /**
     * Looks up groupId in the metadata and adds its display name once. Default and favorites
     * groups stop the search without adding anything. A null metadata list or an unknown id adds
     * nothing.
     */
    private void addGroupTitle(ArrayList<String> groupList, List<GroupMetaData> groupItems, long groupId) {
        if (groupItems == null) {
            return;
        }

        for (GroupMetaData item : groupItems) {
            if (item.getGroupId() == groupId) {
                if (item.isDefaultGroup() || item.isFavorites()) {
                    break;
                }

                String title = item.getTitle();
                String systemId = item.getSystemId();
                // The shown name comes from the group's system id and title. Duplicate names are
                // kept only once.
                String groupName = miui.provider.GroupNames.getGroupName(mContext, systemId, title);
                if (!groupList.contains(groupName)) {
                    groupList.add(groupName);
                }
                break;
            }
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onResult(AccountWithDataSet account, Bundle bundle) {
        // The bundle is not used. Only the chosen account is passed on.
        handleEditorCallback(account);
    }

    /**
     * Passes the contact's content values for the chosen account to the
     * listener.
     */
    final void handleEditorCallback(AccountWithDataSet account) {
        if (listener != null) {
            ArrayList<ContentValues> contentValueList = contactData.getContentValues();
            // Only for the com.android.exchange account type, each StructuredName row gets the
            // contact's current display name written in before the values are passed on. This
            // needs a non-empty name and a non-null list.
            if ("com.android.exchange".equals(account.type)) {
                String displayName = contactData.getDisplayName();
                if (!TextUtils.isEmpty(displayName) && contentValueList != null) {
                    for (ContentValues values : contentValueList) {
                        if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
                            values.put(StructuredName.DISPLAY_NAME, displayName);
                        }
                    }
                }
            }
            // The values are requested again from contactData when they are handed to the
            // listener.
            listener.applyContentValues(contactData.getContentValues(), account);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener, clicks are ignored. Otherwise the row itself decides what to do with
        // the view and the listener.
        if (listener != null) {
            DetailItem item = adapter.getItem(position);
            if (item != null) {
                item.performAction(view, listener);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        boolean z;
        // Only data rows get a menu. Headers, dividers and service rows show none.
        if (entries.get(info.position) instanceof ContactDataItem) {
            ContactDataItem data = (ContactDataItem) entries.get(info.position);
            menu.setHeaderTitle(data.value);
            // Item id 0 carries the copy_text label. onContextItemSelected sends it to
            // callOrOpenItem.
            menu.add(0, 0, 0, getString(R.string.copy_text));
            String str = data.mimeType;
            // z is true when "set default" must not be offered. It is true for a lone phone or
            // email, and true for all other kinds. For example, with two non-primary phones, each
            // phone row offers "set default".
            if (Phone.CONTENT_ITEM_TYPE.equals(str)) {
                z = hasPrimaryPhone;
                // Reads the stored autoip_prefix setting, falling back to the default prefix. Id 3
                // is added only when the result is non-empty.
                String strIP = miui.provider.MessageSettings.getStringSetting(mContext.getContentResolver(), "autoip_prefix",
                        miui.telephony.PhoneNumberUtils2.getDefaultIpPrefix(mContext));
                if (!TextUtils.isEmpty(strIP)) {
                    menu.add(0, 3, 0, getString(R.string.menu_call_ip_number, strIP));
                }
            } else if (Email.CONTENT_ITEM_TYPE.equals(str)) {
                z = hasPrimaryEmail;
            } else {
                z = true;
            }
            // A primary row offers "clear default" (id 1) instead of "set default" (id 2).
            if (data.isPrimaryFlag) {
                menu.add(0, 1, 0, getString(R.string.clear_default));
            } else if (!z) {
                menu.add(0, 2, 0, getString(R.string.set_default));
            }
            ((ixtavex.android.app.ActionBarBaseActivity) getActivity()).onMiNGCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            // A menu that is not from the adapter view is logged and reported as not handled.
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            Log.e("ContactDetailFragment", "bad menuInfo", e);
            return false;
        }
        switch (item.getItemId()) {
            // Ids match onCreateContextMenu: 0 goes to callOrOpenItem, 1 clears the default, 2
            // sets it, and 3 goes to copyItemText.
            case 0:
                callOrOpenItem(info.position);
                return true;
            case 1:
                // Ids 1 and 2 pass the list view's item id for the row to ContactSaveService, not
                // the position.
                clearDefaultItem(listView.getItemIdAtPosition(info.position));
                return true;
            case 2:
                setDefaultItem(listView.getItemIdAtPosition(info.position));
                return true;
            case 3:
                copyItemText(info.position);
                return true;
        }
        // Any id other than 0 to 3 is treated as a programming error.
        throw new IllegalArgumentException("Unknown menu option " + item.getItemId());
    }

    /**
     * Passes the row's value to ContactsUtils.callNumber with true. Rows with an empty value do
     * nothing.
     */
    private void copyItemText(int position) {
        ContactDataItem data = (ContactDataItem) entries.get(position);
        CharSequence value = data.value;
        if (!TextUtils.isEmpty(value)) {
            ContactsUtils.callNumber(mContext, value.toString(), true);
       }
    }

    /**
     * The change is made by ContactSaveService in the background. The list updates when the
     * contact is loaded again.
     */
    private void setDefaultItem(long id) {
        Intent intent = ContactSaveService.createSetSuperPrimaryIntent(mContext, id);
        mContext.startService(intent);
    }

    private void clearDefaultItem(long id) {
        Intent intent = ContactSaveService.createClearPrimaryIntent(mContext, id);
        mContext.startService(intent);
    }

    /**
     * Copies the row's value to the clipboard together with its mime type. Rows with an empty
     * value do nothing.
     */
    private void callOrOpenItem(int position) {
        ContactDataItem data = (ContactDataItem) entries.get(position);
        CharSequence value = data.value;
        if (!TextUtils.isEmpty(value)) {
            ContactsUtils.copyToClipboard(getActivity(), value.toString(), data.mimeType);
        }
    }

    // Uri of the super-primary phone number, dialed by the call key when no
    // item is selected.
    private Uri defaultPhoneUri = null;

    /**
     * Handles the call key: starts the call intent of the selected item, or
     * dials the super-primary phone number when nothing is selected. Does
     * nothing while a call is in progress.
     */
    @Override
    public boolean accept(int i) {
        switch (i) {
            case KeyEvent.KEYCODE_CALL:
                    // Returns false during a call, through the break below, without starting
                    // anything.
                    boolean inCall = !ContactsUtils.isPhoneIdle(mContext);

                    if (inCall) {
                        break;
                    }

                    // A selected row is used only if its intent is ACTION_CALL, so SMS-only rows
                    // and non-call rows are ignored. When a row is selected, defaultPhoneUri is
                    // not tried.
                    final int selectedPhoneIndex = listView.getSelectedItemPosition();
                    if (selectedPhoneIndex != AdapterView.INVALID_POSITION) {
                        final ContactDataItem entry =
                                (ContactDataItem) adapter.getItem(selectedPhoneIndex);
                        if (entry != null && entry.intent != null &&
                                entry.intent.getAction() == Intent.ACTION_CALL) {
                            mContext.startActivity(entry.intent);
                            return true;
                        }
                    } else if (defaultPhoneUri != null) {
                        // The dial intent is built from the uri of the super-primary phone row.
                        mContext.startActivity(ContactsUtils.createDialIntent(getActivity(), defaultPhoneUri));
                        return true;
                    }
                    return false;
        }
        return false;
    }

    /**
     * True only when exactly one email item remains after collapsing. Used like hasPrimaryPhone
     * for email rows.
     */
    private boolean hasPrimaryEmail;
}

/*
 * Shows a floating quick-contact window for a stored contact, a phone number or an email address,
 * with a row of tabs and a pager listing the actions for each data type. show() reads the launch
 * intent: a stored contact is loaded asynchronously and its rows go through bindCursor, a phone
 * number is handed to PhoneLookupTask, and an email address is shown at once as an unknown
 * contact. Each path fills actionMap, which maps a MIME type to its action entries, and
 * tabMimeTypes, and adds tab views to trackLayout in the same order. That keeps tab index, pager
 * page and tabMimeTypes index aligned. Hiding cancels any pending query and either animates out or
 * finishes at once.
 */
package com.android.contacts.quickcontact;

import android.app.Fragment;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.ContactsHolder;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.DataKind;
import com.android.contacts.util.ContactCursorReader;
import com.android.contacts.util.ContactQueryHandler;
import com.android.contacts.util.QueryCallback;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miui.provider.RawContactsContract;
import miui.provider.yellowpage.YellowPageQuery;
import selterix.activation.ActivationPrefs;
import ixtavex.android.app.ActionBarBaseActivity;

public class QuickContactActivity extends ActionBarBaseActivity
{
    /**
     * Tab types that bindCursor puts first, in this order, when the contact has actions for them.
     */
    private static final List<String> primaryMimeTypes = Lists.newArrayList(new String[] { "vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/sip_address", "vnd.android.cursor.item/email_v2" });

    /**
     * Tab types that bindCursor puts last, in this order, after all other types.
     */
    private static final List<String> secondaryMimeTypes = Lists.newArrayList(new String[] { "vnd.android.cursor.item/postal-address_v2", "vnd.android.cursor.item/website" });

    /**
     * Fixed tab labels for four MIME types, filled in the static block; other types are labelled
     * from their first entry.
     */
    private static final HashMap<String, Integer> mimeLabelResIds = new HashMap();
    /**
     * Set in show() and read by ContactOpenClickListener; its scheme (tel, mailto or other)
     * decides how the window is filled.
     */
    Uri lookupUri;
    long yellowPageId;
    private int tabWidth;
    HorizontalScrollView trackScroller;
    private ViewGroup trackLayout;
    private View tabPlaceholder;
    private View trackBackground;
    View selectedTabIndicator;
    private int windowHeight;
    private int titleHeight;
    private int unknownTitleHeight;
    private int bottomOffset;
    FloatingChildLayout floatingLayout;
    ViewPager itemListPager;
    /**
     * Per-tab pixel widths computed by layoutTabs, one per entry in tabMimeTypes.
     */
    int[] tabWidths;
    /**
     * False until layoutTabs gets a non-zero track width; onWindowFocusChanged retries while it is
     * false.
     */
    private boolean tabsLaidOut;
    private boolean hasAntispam;
    /**
     * When set, ContactOpenClickListener opens the yellow page view for yellowPageId instead of
     * the unknown-contact screen, and createPhoneTab adds no yellow page action.
     */
    boolean yellowPageMode;
    private RelativeLayout pagerLayout;
    View photoContainer;
    private View unknownPhotoContainer;
    TextView companyView;
    /**
     * One entry per tab, in tab order; index i matches trackLayout child i and pager page i.
     */
    List<String> tabMimeTypes = Lists.newArrayList();
    ContactQueryHandler queryHandler;
    /**
     * hideOnce hides only when this is set and no hide is already running.
     */
    boolean hideRequested = false;

    private boolean hideInProgress = false;
    /**
     * Display name, company and photo id gathered by bindCursor, cleared on each bind, and copied
     * into the view intent by ContactOpenClickListener.
     */
    Bundle mExtras = new Bundle();
    /**
     * Per MIME type, the entry chosen as default: a super-primary row, or else the first primary
     * one.
     */
    private HashMap<String, ContactEntry> entriesByMime = new HashMap();
    /**
     * Actions keyed by MIME type; each put adds another entry under the same key, and each tab's
     * page shows the list for its type.
     */
    ActionMultiMap actionMap = new ActionMultiMap();
    /**
     * Taken from the exclude_mimes extra; rows of these types are skipped in bindCursor.
     */
    private String[] mExcludeMimes;
    private final QueryCallback queryListener = new QueryCompleteListener(this );
    private final View.OnClickListener tabClickListener = new TabClickListener(this );
    private final ContactActionListener fragmentListener = new FragmentEventListener( this );

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without activation the activation screen is opened and this activity ends before any
        // layout is set.
        if (!ActivationPrefs.isActivated(this)) {
            startActivity(new Intent("android.intent.action.ACTIVATION_CODE"));
            finish();
            return;
        }

        getWindow().setFlags(131072, 131072);

        setContentView(R.layout.quickcontact_activity);

        floatingLayout = ((FloatingChildLayout)findViewById(R.id.floating_layout));
        trackLayout = ((ViewGroup)findViewById(R.id.track));
        tabPlaceholder = findViewById(R.id.tab_placeholder);
        trackBackground = findViewById(R.id.track_background);
        trackScroller = ((HorizontalScrollView)findViewById(R.id.track_scroller));
        pagerLayout = ((RelativeLayout)findViewById(R.id.pager_layout));
        itemListPager = ((ViewPager)findViewById(R.id.item_list_pager));
        selectedTabIndicator = findViewById(R.id.selected_tab_indicator);
        photoContainer = findViewById(R.id.photo_container);
        unknownPhotoContainer = findViewById(R.id.unknown_photo_container);
        // Starts with the contact photo header; the phone and email paths switch to the unknown
        // header.
        showPhotoHeader(true);
        floatingLayout.setOnOutsideTouchListener(new LayoutChangeListener(this));

        // One listener serves both headers, so a tap on either opens the full contact or number
        // view.
        ContactOpenClickListener openListener = new ContactOpenClickListener(this );
        unknownPhotoContainer.setOnClickListener(openListener);
        photoContainer.setOnClickListener(openListener);
        itemListPager.setAdapter(new TabPagerAdapter(this, getFragmentManager()));
        itemListPager.setOnPageChangeListener(new PageChangeListener(this ));

        // Query results come back through queryListener, and the handler must exist before show()
        // starts a query.
        queryHandler = new ContactQueryHandler(this, queryListener);

        // Window sizes are read before show(), since resizePager depends on them.
        initWindowSizes();
        show();
    }

    private void initWindowSizes() {
        windowHeight = getResources().getDimensionPixelSize(R.dimen.qcb_window_height);

        titleHeight = getResources().getDrawable(R.drawable.quickcontact_window_title_bg).getMinimumHeight();

        unknownTitleHeight = getResources().getDrawable(R.drawable.quickcontact_unknown_window_title_bg).getMinimumHeight();

        // Starts in known-contact mode with a photo.
        resizePager(false, true);
    }

    /**
     * Sets the pager height to fit the window under its title bar, and does nothing if pagerLayout
     * is not found. Example: with windowHeight 600, an adjust of 10 and an unknown title of 80 px,
     * unknown mode without a photo gives 600 + 10 - 80 = 530.
     */
    final void resizePager(boolean unkownMode, boolean hasPhoto) {
        if (pagerLayout != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)pagerLayout.getLayoutParams();
            if (unkownMode) {
                params.height = ((windowHeight + getResources().getDimensionPixelSize(R.dimen.qcb_unknwon_list_item_micro_adjust)) - (hasPhoto ? titleHeight : unknownTitleHeight));
            }
            else
            {
                // Known-contact mode: the window height minus bottomOffset and the photo title
                // height.
                params.height = (windowHeight - bottomOffset - titleHeight);
            }
            pagerLayout.setLayoutParams(params);
        }
    }

    final void padNameLayout() {
        // Only the left padding changes; the other three sides are kept.
        View nameLayout = unknownPhotoContainer.findViewById(R.id.name_layout);
        nameLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.qcb_list_item_padding_left), nameLayout.getPaddingTop(), nameLayout.getPaddingRight(), nameLayout.getPaddingBottom());
    }

    final void setTabsVisible(boolean visible)
    {
        // Placeholder, background and scroller are toggled together so the tab row shows or hides
        // as one.
        tabPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
        trackBackground.setVisibility(visible ? View.VISIBLE : View.GONE);

        trackScroller.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void show()
    {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Without a data URI nothing is loaded and the window stays empty.
        if (data != null) {
            // A URI with the contacts authority holds a raw contact id, which is turned into a
            // contact lookup URI first.
            if ("contacts".equals(data.getAuthority()))
            {
                long rawContactId = ContentUris.parseId(data);
                Uri rawContactUri = ContentUris.withAppendedId(RawContactsContract.CONTENT_URI, rawContactId);

                data = RawContactsContract.getContactLookupUri(getContentResolver(), rawContactUri);
            }
            // Throws if the URI is missing, including when the raw contact could not be mapped to
            // a lookup URI.
            lookupUri = ((Uri)Preconditions.checkNotNull(data, "missing lookupUri"));

            // The floating window is placed relative to these bounds, so launching without them
            // throws.
            Rect targetRect = intent.getSourceBounds();
            Preconditions.checkNotNull(targetRect, "missing targetScreen");
            floatingLayout.setChildTargetScreen(targetRect);
            mExcludeMimes = intent.getStringArrayExtra("exclude_mimes");
            companyView = ((TextView)findViewById(R.id.company));
            setNameText(R.id.name, R.string.missing_name);

            // Must be read before PhoneLookupTask runs, since createPhoneTab adds the firewall
            // action only when this is true.
            hasAntispam = getResources().getBoolean(R.bool.config_has_antispam);
            if ("tel".equals(data.getScheme())) {
                String phoneNumber = data.getSchemeSpecificPart();
                // The number is resolved on the thread pool rather than the main thread.
                new PhoneLookupTask(this, phoneNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            } else if ("mailto".equals(data.getScheme())) {
                String emailAddress = data.getSchemeSpecificPart();
                String name = intent.getStringExtra("name");
                addEmailAction(emailAddress, name);
                // addEmailAction makes the tab row visible; this hides it again while the pager
                // stays shown.
                setTabsVisible(false);
            } else {
                Uri dataUri = Uri.withAppendedPath(data, "data");

                // Any earlier query with token 1 is dropped so only the newest result is bound.
                queryHandler.cancelOperation(1);

                // Selects every data row except photo rows, keeping only the photo row that is the
                // contact's main photo (_id=photo_id).
                queryHandler.startQuery(1, data, dataUri, DataQuery.PROJECTION, "mimetype!=? OR (mimetype=? AND _id=photo_id)", new String[] { "vnd.android.cursor.item/photo", "vnd.android.cursor.item/photo" }, null);
            }
        }
    }

    private void addEmailAction(String address, String name)
    {
        showPhotoHeader(false);
        // A null, empty or whitespace-only address shows neither tabs nor pager.
        if ((address == null) || (TextUtils.isEmpty(address.trim()))) {
            setContentVisible(false);
        } else {
            // The MIME type is added along with its tab view so tabMimeTypes and the trackLayout
            // children keep the same order.
            tabMimeTypes.add("vnd.android.cursor.item/email_v2");
            View tab = createEmailTab(address, name, trackLayout);
            trackLayout.addView(tab);
            showUnknownContact(address, name);
            itemListPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Phone counterpart of addEmailAction, which also hides the company line.
     */
    final void addPhoneAction(String number, String name) {
        showPhotoHeader(false);
        if ((number == null) || (TextUtils.isEmpty(number.trim()))) {
            setContentVisible(false);
        } else {
            tabMimeTypes.add("vnd.android.cursor.item/phone_v2");
            View tab = createPhoneTab(number, trackLayout);
            trackLayout.addView(tab);
            showUnknownContact(number, name);
            companyView.setVisibility(View.GONE);
            itemListPager.getAdapter().notifyDataSetChanged();
        }
    }

    final void showPhotoHeader(boolean showPhoto) {
        if (showPhoto) {
            photoContainer.setVisibility(View.VISIBLE);
            unknownPhotoContainer.setVisibility(View.GONE);
        } else {
            unknownPhotoContainer.setVisibility(View.VISIBLE);
            photoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the single email tab and registers three providers under the email MIME type, in this
     * order: send-to, contact and share. The contact and share providers share one bundle holding
     * the address and, when known, the name.
     */
    private View createEmailTab(String address, String name, ViewGroup parent) {
        CheckableImageView checkableImageView = (CheckableImageView)getLayoutInflater().inflate(R.layout.quickcontact_track_button, parent, false);

        Uri emailUri = Uri.fromParts("mailto", address, null);
        Intent intent = new Intent("android.intent.action.SENDTO", emailUri);
        String labelString = parent.getContext().getString(R.string.email);
        checkableImageView.setLabel(labelString);
        checkableImageView.setChecked(false);
        checkableImageView.setContentDescription(labelString);
        checkableImageView.setOnClickListener(new EmailClickListener(this));
        Bundle data = new Bundle();
        data.putString("email", address);
        if (name != null) {
            data.putString("name", name);
        }

        EmailActionProvider emailActionProvider = new EmailActionProvider(this, parent.getContext(), intent, address);

        actionMap.put("vnd.android.cursor.item/email_v2", emailActionProvider);

        ContactActionProvider contactProvider = new ContactActionProvider(this, parent.getContext(), data);

        actionMap.put("vnd.android.cursor.item/email_v2", contactProvider);

        ContactShareProvider shareProvider = new ContactShareProvider(this, parent.getContext(), data);

        actionMap.put("vnd.android.cursor.item/email_v2", shareProvider);

        return checkableImageView;
    }

    /**
     * Builds the dialer tab and its phone providers: call, contact and share, then firewall when
     * hasAntispam is set, then yellow page when that service is available and the window is not in
     * yellowPageMode.
     */
    private View createPhoneTab(String number, ViewGroup parent)
    {
        CheckableImageView checkableImageView = (CheckableImageView)getLayoutInflater().inflate(R.layout.quickcontact_track_button, parent, false);

        String labelString = parent.getContext().getString(R.string.launcherDialer);
        checkableImageView.setLabel(labelString);
        checkableImageView.setChecked(false);
        checkableImageView.setContentDescription(labelString);
        checkableImageView.setOnClickListener(new PhoneClickListener(this));

        Bundle extraData = new Bundle();
        extraData.putString("phone", number);

        PhoneActionProvider phoneActionProvider = new PhoneActionProvider(this, parent.getContext(), number);

        actionMap.put("vnd.android.cursor.item/phone_v2", phoneActionProvider);

        ContactActionProvider contactProvider = new ContactActionProvider(this, parent.getContext(), extraData);

        actionMap.put("vnd.android.cursor.item/phone_v2", contactProvider);

        ContactShareProvider shareProvider = new ContactShareProvider(this, parent.getContext(), extraData);

        actionMap.put("vnd.android.cursor.item/phone_v2", shareProvider);

        if (hasAntispam) {
            List numbers = new ArrayList();
            numbers.add(number);
            FirewallActionProvider firewallProvider = new FirewallActionProvider(this, parent.getContext(), numbers);

            actionMap.put("vnd.android.cursor.item/phone_v2", firewallProvider);
        }

        if ((YellowPageQuery.isAvailable()) && (!yellowPageMode)) {
            YellowPageActionProvider ypActionProvider = new YellowPageActionProvider(this, parent.getContext(), extraData);

            actionMap.put("vnd.android.cursor.item/phone_v2", ypActionProvider);
        }

        return checkableImageView;
    }

    /**
     * A null name falls back to the unknown-contact string, so the header never stays blank.
     */
    private void showUnknownContact(String address, String name) {
        if (name == null) {
            name = getString(R.string.unknown_contact_name);
        }
        setContentVisible(true);
        setTextInUnknownPhoto(R.id.name, name);
        // The unknown header hides its photo view.
        View photo = unknownPhotoContainer.findViewById(R.id.photo);
        if (photo != null) {
            photo.setVisibility(View.GONE);
        }

        floatingLayout.showContent(new ContactUpdateListener(this));
    }

    private void setContentVisible(boolean visible) {
        setTabsVisible(visible);
        itemListPager.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns whether a hide started on this call. Example: with hideRequested true and
     * hideInProgress false it hides with animation and returns true; a second call returns false
     * because hideInProgress stays set.
     */
    final boolean hideOnce()
    {
        boolean doHide;
        doHide = hideRequested && !hideInProgress;
        if (doHide) {
            hideInProgress = true;
            hide(true);
        }
        return doHide;
    }

    final void hide(boolean animation) {
        // Cancels the pending contact query so its result is not bound into a closing window.
        queryHandler.cancelOperation(1);
        if (animation) {
            floatingLayout.hideContent(new HideAnimationListener(this));
        } else {
            floatingLayout.hideContent(null);
            // Without animation the activity is finished at once.
            finish();
        }
    }

    public void onBackPressed() {
        hide(true);
    }

    private void setNameText(int id, int r) {
        setTextInPhoto(id, getText(r));
    }

    private void setTextInPhoto(int id, CharSequence text) {
        View photo = photoContainer.findViewById(id);
        // Ids that are not TextViews, and empty text, are ignored, so any existing text is kept.
        if ((photo instanceof TextView)) {
            if (!TextUtils.isEmpty(text))
                ((TextView)photo).setText(text);
        }
    }
    private void setTextInUnknownPhoto(int id, CharSequence text) {
        View photo = unknownPhotoContainer.findViewById(id);
        if ((photo instanceof TextView))
            if (!TextUtils.isEmpty(text))
                ((TextView)photo).setText(text);
    }

    /**
     * Linear scan; a null exclude list excludes nothing.
     */
    private boolean isExcludedMime(String mime)
    {
        if (mExcludeMimes != null) {
            for (String mExcludeMime : mExcludeMimes) {
                if (TextUtils.equals(mExcludeMime, mime)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // layoutTabs fails while the track still has zero width; gaining window focus gives it
        // another try.
        if (!tabsLaidOut)
            layoutTabs();
    }

    /**
     * Turns the contact's data rows into action entries, header text and a photo, then builds the
     * tab row. It clears entriesByMime and mExtras first; tabMimeTypes is cleared later, just
     * before the tabs are built.
     */
    final void bindCursor(Cursor c)
    {
        EntryLabeler labeler = EntryLabeler.getInstance(this);

        entriesByMime.clear();

        mExtras.clear();

        ContactCursorReader reader = new ContactCursorReader();
        AccountTypeManager accountManager = AccountTypeManager.getInstance(getApplicationContext());

        ImageView mainPhoto = (ImageView)photoContainer.findViewById(R.id.photo);

        Bitmap bitmap = null;

        while (c.moveToNext()) {
            reader.processRow(c);
            String mimeType = c.getString(14);
            // Excluded types are skipped before any of their other columns are read.
            if (isExcludedMime(mimeType)) {
                continue;
            }
            long rawContactId = c.getLong(0);
            String accountType = c.getString(1);
            String dataSet = c.getString(2);
            boolean primary = c.getInt(15) != 0;
            boolean superPrimary = c.getInt(16) != 0;

            // A photo row only sets the bitmap and photo id; no action entry is made for it.
            if ("vnd.android.cursor.item/photo".equals(mimeType)) {
                byte[] bytes = c.getBlob(c.getColumnIndex("data15"));
                if (bytes != null) {
                    Bitmap photoBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    bitmap = normerio.miui.util.ContactPhotoUtils.createPhoto(getResources(), photoBitmap, R.drawable.ic_contact_photo_bg, R.drawable.ic_contact_photo_mask, R.drawable.ic_contact_photo_fg, false);

                    mExtras.putLong("photo_id", rawContactId);
                }
            }
            else {
                // The kind comes from the row's account type and data set. A row with no kind gets
                // no entry, but can still yield an IM entry below.
                DataKind kind = accountManager.getKind(accountType, dataSet, mimeType);

                ContentValues values = new ContentValues();
                String[] columnNames = c.getColumnNames();
                // Copies every column as a string into values for the entry.
                for (String columnName : columnNames) {
                    DatabaseUtils.cursorStringToContentValues(c, columnName, values);
                }

                if (kind != null) {
                    ContactEntry entry = new DataEntry(this, mimeType, kind, rawContactId, values);

                    boolean actionEntry = addEntry(entry, labeler);

                    // A super-primary row always replaces the current default, while a primary row
                    // is taken only if none is set yet. Example: rows A (primary) then B
                    // (super-primary) leave B, and B then A also leave B.
                    if ((actionEntry) && ((superPrimary) || ((primary) && (entriesByMime.get(mimeType) == null)))) {
                        entriesByMime.put(mimeType, entry);
                    }
                }

                // An email row with a value in column 11 also yields an IM entry built from the
                // same values.
                boolean imCapable = !c.isNull(11);
                if ((imCapable) && ("vnd.android.cursor.item/email_v2".equals(mimeType)))
                {
                    DataKind imKind = accountManager.getKind(accountType, dataSet, "vnd.android.cursor.item/im");
                    if (imKind != null) {
                        ContactEntry imEntry = new DataEntry(this, "vnd.android.cursor.item/im", imKind, rawContactId, values);

                        addEntry(imEntry, labeler);
                    }
                }
            }

        }

        // Runs after all rows are read, so each MIME type's list is merged whole.
        for (ArrayList actions : actionMap.values()) {
            ContactsHolder.mergeActions(actions);
        }

        // Name and company come from the last row; an empty cursor leaves the header text set in
        // show().
        if (c.moveToLast()) {
            String displayName = c.getString(4);
            setTextInPhoto(R.id.name, displayName);
            mExtras.putString("display_name", displayName);
            String company = c.getString(5);
            mExtras.putString("company", company);
            if (!TextUtils.isEmpty(company)) {
                companyView.setText(company);
                companyView.setVisibility(View.VISIBLE);
            }
        }

        // Photo choice: the decoded contact photo; otherwise a generated word photo from the
        // display name, when enabled and the cursor has a row; otherwise the default drawable.
        if (mainPhoto != null) {
            if (bitmap != null) {
                mainPhoto.setImageBitmap(bitmap);
            } else if (normerio.miui.util.ContactPhotoUtils.useWordPhoto(this) && c.moveToLast()) {
                Bitmap wordBitmap = normerio.miui.util.ContactPhotoUtils.createWordPhoto(this, c.getString(4), R.drawable.word_photo_bg, getResources().getColor(R.color.word_photo_color), R.drawable.ic_contact_photo_bg, R.drawable.ic_contact_photo_mask, R.drawable.ic_contact_photo_fg);

                if (wordBitmap != null) {
                    mainPhoto.setImageBitmap(wordBitmap);
                } else {
                    mainPhoto.setBackgroundResource(R.drawable.quickcontact_default_photo);
                }
            }
            else {
                mainPhoto.setBackgroundResource(R.drawable.quickcontact_default_photo);
            }

        }

        // Tab order: primary types, then any other types, then secondary types
        Set existingActionMimeTypes = new HashSet(actionMap.keySet());

        // Example: actions for website, email, phone and IM give phone, email, IM, website.
        tabMimeTypes.clear();
        for (String mimeType : primaryMimeTypes) {
            if (existingActionMimeTypes.contains(mimeType)) {
                tabMimeTypes.add(mimeType);
                existingActionMimeTypes.remove(mimeType);
            }
        }

        // Copied to an array so the set can be changed while looping; these middle types follow
        // set order, which is not fixed.
        String[] actionMimeTypes = (String[])existingActionMimeTypes.toArray(new String[existingActionMimeTypes.size()]);

        for (String amType : actionMimeTypes) {
            if (!secondaryMimeTypes.contains(amType)) {
                tabMimeTypes.add(amType);
                existingActionMimeTypes.remove(amType);
            }
        }
        for (String mimeType : secondaryMimeTypes) {
            if (existingActionMimeTypes.contains(mimeType)) {
                existingActionMimeTypes.remove(mimeType);
                tabMimeTypes.add(mimeType);
            }
        }
        // One tab per type in tabMimeTypes order, keeping tab index equal to list index.
        for (String mimeType : tabMimeTypes) {
            View tab = createMimeTab(mimeType, labeler, trackLayout);
            trackLayout.addView(tab);
        }

        // Collects the body of each phone entry; the firewall tab needs these numbers.
        ArrayList antiNumber = new ArrayList();
        ArrayList<ContactEntry> phoneActions = (ArrayList)actionMap.get("vnd.android.cursor.item/phone_v2");
        if (phoneActions != null) {
            for (ContactEntry entry :phoneActions ) {
                antiNumber.add(entry.getBody());
            }
        }

        // The firewall tab goes last, and only when there is a number and antispam is configured.
        if ((antiNumber.size() > 0) && (hasAntispam)) {
            tabMimeTypes.add("vnd.android.cursor.item/firewall-log");
            View tab = createFirewallTab(antiNumber, trackLayout);
            trackLayout.addView(tab);
        }

        // With no tabs, the tab row and the pager are both hidden.
        setContentVisible((!tabMimeTypes.isEmpty()) || (antiNumber.size() > 0));

        layoutTabs();

        itemListPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Splits the track width across at most four visible tabs; further tabs keep that width and
     * scroll. Example: a 1082 px track with four tabs gives 270 each with 2 spare pixels, so the
     * widths are 271, 271, 270, 270. Six tabs add two more of 270.
     */
    private void layoutTabs() {
        int tabCount = tabMimeTypes.size();
        if (tabCount > 0) {
            int maxTabCount = Math.min(4, tabCount);
            int trackWidth = trackBackground.getWidth();
            tabWidth = (trackWidth / maxTabCount);
            // A zero width means the track is not laid out yet; tabsLaidOut stays false so
            // onWindowFocusChanged calls this again.
            if (tabWidth == 0) {
                Log.v("QuickContact", "Unable to get the tab width, just wait for the next call when window focused!");
                tabsLaidOut = false;
            } else {
                selectedTabIndicator.getLayoutParams().width = tabWidth;
                int nominalWidth = maxTabCount * tabWidth;
                tabWidths = new int[tabCount];
                // Hand the leftover pixels out one by one to the first tabs
                int spare = trackWidth - nominalWidth;
                for (int i = 0; i < tabCount; spare--) {
                    tabWidths[i] = (tabWidth + (spare > 0 ? 1 : 0));
                    i++;
                }
                // Assumes child i of trackLayout is the tab for tabMimeTypes entry i.
                for (int i = 0; i < tabCount; i++) {
                    View tab = trackLayout.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tab.getLayoutParams();
                    params.width = tabWidths[i];
                    params.gravity = 17;
                    tab.setLayoutParams(params);
                }
                trackScroller.requestLayout();
                tabsLaidOut = true;
            }
        }
    }

    /**
     * Builds the firewall tab with one provider holding all of the contact's numbers, stored under
     * the firewall-log type.
     */
    private View createFirewallTab(ArrayList<CharSequence> numbers, ViewGroup parent) {
        CheckableImageView checkableImageView = (CheckableImageView)getLayoutInflater().inflate(R.layout.quickcontact_track_button, parent, false);

        String labelString = parent.getContext().getString(R.string.firewall_setting);
        checkableImageView.setLabel(labelString);
        checkableImageView.setChecked(false);
        checkableImageView.setContentDescription(labelString);
        checkableImageView.setOnClickListener(new FirewallClickListener(this));
        FirewallActionProvider firewallProvider = new FirewallActionProvider(this, parent.getContext(), numbers);

        actionMap.put("vnd.android.cursor.item/firewall-log", firewallProvider);

        return checkableImageView;
    }

    /**
     * Email entries are always kept, even when the labeler does not count them as actionable;
     * returns whether the entry was stored.
     */
    private boolean addEntry(ContactEntry entry, EntryLabeler labeler) {
        boolean dataAction = (labeler.isActionable(entry)) || ("vnd.android.cursor.item/email_v2".equals(entry.getMimeType()));

        if (dataAction) {
            actionMap.put(entry.getMimeType(), entry);
        }
        return dataAction;
    }

    private View createMimeTab(String mimeType, EntryLabeler labeler, ViewGroup parent) {
        CheckableImageView checkableImageView = (CheckableImageView)getLayoutInflater().inflate(R.layout.quickcontact_track_button, parent, false);

        List entries = (List)actionMap.get(mimeType);

        checkableImageView.setTag(mimeType);

        // The first entry supplies the label when the type has no fixed one.
        ContactEntry entry = (ContactEntry)entries.get(0);
        CharSequence label = mimeLabelResIds.containsKey(mimeType) ? getString(((Integer)mimeLabelResIds.get(mimeType)).intValue()) : labeler.getLabel(entry);

        checkableImageView.setChecked(false);
        checkableImageView.setLabel(label);
        checkableImageView.setOnClickListener(tabClickListener);
        return checkableImageView;
    }

    final CheckableImageView getTabView(int index)
    {
        return (CheckableImageView)trackLayout.getChildAt(index);
    }

    /**
     * Each attached fragment is cast to DetailFragment and wired to fragmentListener; any other
     * fragment type would throw.
     */
    public void onAttachFragment(Fragment fragment)
    {
        ((DetailFragment)fragment).setListener(fragmentListener);
    }

    /**
     * Checks only the tab at the given index and unchecks the rest; an index outside the tab row
     * changes nothing.
     */
    final void selectTab(int index) {
        if ((index >= 0) && (index < trackLayout.getChildCount()))
            for (int i = 0; i < trackLayout.getChildCount(); i++)
                getTabView(i).setChecked(i == index);
    }

    /**
     * Context menu for the pager's current page: the page index picks the MIME type and the menu
     * position picks the entry.
     */
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo menuInfo;
        try {
            // Items without adapter menu info are not handled here.
            menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        } catch (ClassCastException e) {
            return false;
        }

        String mimeType = (String)tabMimeTypes.get(itemListPager.getCurrentItem());
        List items = (List)actionMap.get(mimeType);
        ContactEntry entry = (ContactEntry)items.get(menuInfo.position);
        // Id 0 calls the entry's number and id 1 copies its text; any other id throws.
        switch (item.getItemId()) {
            case 0:
                ContactsUtils.callNumber(this, entry.getBody(), true);

                return true;
            case 1:
                ContactsUtils.copyToClipboard(this, entry.getBody().toString(), entry.getMimeType());

                return true;
        }

        throw new IllegalArgumentException("Unknown menu option " + item.getItemId());
    }

    static
    {
        mimeLabelResIds.put("vnd.android.cursor.item/phone_v2", Integer.valueOf(R.string.phoneLabelsGroup));
        mimeLabelResIds.put("vnd.android.cursor.item/email_v2", Integer.valueOf(R.string.emailLabelsGroup));
        mimeLabelResIds.put("vnd.android.cursor.item/postal-address_v2", Integer.valueOf(R.string.postalLabelsGroup));
        mimeLabelResIds.put("vnd.android.cursor.item/website", Integer.valueOf(R.string.websiteLabelsGroup));
    }
}

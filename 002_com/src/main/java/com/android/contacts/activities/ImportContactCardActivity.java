/*
 * Shows a floating card built from intent extras, where each extra key is a contact data MIME type
 * and its value is a list of strings, and can store those values as a new raw contact. onCreate
 * wires the views and calls parseExtrasIntoItems. That method sorts every value into a per-type
 * list. It then flattens the listable types into allItems, which onItemClick indexes by list
 * position. saveContact turns the per-type lists into one provider batch whose data inserts all
 * refer back to the raw contact insert at index 0. hide and the back key close the card, and
 * onActivityResult starts ImportPreviewTask after an OK result for request 0.
 */
package com.android.contacts.activities;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.quickcontact.FloatingChildLayout;
import com.miui.selterix.R;
import miui.lockpattern.IntentUtils;
import miui.provider.DataContract;
import miui.provider.RawContactsContract;
import miui.telephony.PhoneNumberUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class ImportContactCardActivity extends Activity implements AdapterView.OnItemClickListener {
    private Bundle mExtras;
    private ListView mList;
    private TextView mName;
    private ImageView mPhoto;
    private Button okButton;
    private Button cancelButton;
    private TextView companyText;
    private ImportCardEntryAdapter contactAdapter;
    private FloatingChildLayout floatingLayout;
    Context mContext;
    /**
     * Per-MIME-type lists filled by parseExtrasIntoItems and read by saveContact; each keeps the
     * order of values within its extra.
     */
    ArrayList<ContactIntentEntry> organizationItems = new ArrayList<>();
    ArrayList<ContactIntentEntry> nicknameItems = new ArrayList<>();
    ArrayList<ContactIntentEntry> nameItems = new ArrayList<>();
    ArrayList<ContactIntentEntry> phoneItems = new ArrayList<>();
    ArrayList<ContactIntentEntry> emailItems = new ArrayList<>();
    ArrayList<ContactIntentEntry> imItems = new ArrayList<>();
    ArrayList<ContactIntentEntry> postalItems = new ArrayList<>();
    ArrayList<ContactIntentEntry> noteItems = new ArrayList<>();
    ArrayList<ContactIntentEntry> websiteItems = new ArrayList<>();
    ArrayList<ContactIntentEntry> eventItems = new ArrayList<>();
    /**
     * Flattened rows without names or organizations; onItemClick reads it by list position, so its
     * order must match the rows shown.
     */
    final ArrayList<ContactIntentEntry> allItems = new ArrayList<>();
    boolean isImporting = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView( R.layout.import_contact_card_layout);
        mContext = this;
        findViewById( R.id.arrow_right).setVisibility(View.GONE);
        mList = (ListView) findViewById( android.R.id.list);
        // Fixes the list at four double-line rows whatever the entry count, e.g. a 64px row height
        // gives a 256px list.
        int listHeight = getResources().getDimensionPixelSize( R.dimen.v5_list_view_double_line_height) * 4;
        mList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight));
        floatingLayout = (FloatingChildLayout) findViewById( R.id.floating_layout);
        // Places the floating card against the launching intent's source bounds, which are null
        // when the caller set none.
        floatingLayout.setChildTargetScreen(getIntent().getSourceBounds());
        floatingLayout.setOnOutsideTouchListener(new OutsideTouchListener(this));
        mPhoto = (ImageView) findViewById( R.id.photo);
        mPhoto.setImageResource( R.drawable.quickcontact_default_photo);
        mName = (TextView) findViewById( R.id.name);
        companyText = (TextView) findViewById( R.id.company);
        cancelButton = (Button) findViewById( R.id.cancel);
        cancelButton.setOnClickListener(new HideOnClickListener(this));
        okButton = (Button) findViewById( R.id.ok);
        okButton.setOnClickListener(new SaveClickListener(this));
        // getExtras can be null, and then parseExtrasIntoItems sets no adapter or click listener
        // on the list.
        mExtras = getIntent().getExtras();
        parseExtrasIntoItems();
    }

    /**
     * With animate, finishing is left to the FinishImportRunnable given to hideContent; without
     * it, the content is hidden and the activity finishes at once.
     */
    final void hide(boolean animate) {
        if (animate) {
            floatingLayout.hideContent(new FinishImportRunnable(this));
        } else {
            floatingLayout.hideContent(null);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press always takes the animated path, so the card closes the same way as the cancel
        // button handler.
        hide(true);
    }

    /**
     * Treats every extra key as a MIME type and reads its value as a string list. Keys whose value
     * is missing, not a string list or empty are skipped. Values under an unrecognised MIME type
     * become entries that are added to no list, so they are neither shown nor saved.
     */
    private void parseExtrasIntoItems() {
        if (mExtras != null) {
            Set<String> intentKeys = mExtras.keySet();
            Iterator<String> keyIterator = intentKeys.iterator();
            while (keyIterator.hasNext()) {
                String mimeType = keyIterator.next();
                ArrayList<String> values = mExtras.getStringArrayList(mimeType);
                if (values != null && values.size() > 0) {
                    Iterator<String> valueIterator = values.iterator();
                    while (valueIterator.hasNext()) {
                        // Each value becomes its own entry, so an extra holding two phone numbers
                        // yields two phone rows and two phone inserts.
                        ContactIntentEntry item = new ContactIntentEntry();
                        item.mData = valueIterator.next();
                        item.key = mimeType;
                        if (mimeType.equals( "vnd.android.cursor.item/phone_v2")) {
                            item.label = getString( R.string.phoneLabelsGroup);
                            // displayName is set only when formatting returns a non-empty string;
                            // the raw number stays in mData for the call, the SMS and the save.
                            String formattedNumber = PhoneNumberUtils2.formatNumber(this, item.mData);
                            if (!TextUtils.isEmpty(formattedNumber)) {
                                item.displayName = formattedNumber;
                            }
                            // The call intent goes through IntentUtils.withPackage with the phone
                            // package and becomes the row's click action. The SMS intent is
                            // limited to this app's own package and is kept apart as
                            // pendingIntent.
                            Intent _intent = new Intent("android.intent.action.CALL", Uri.fromParts("tel", item.mData, null));
                            item.mIntent = IntentUtils.withPackage(this, _intent, "com.android.phone");
                            Intent pendingIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", item.mData, null)).setPackage(getPackageName());
                            item.pendingIntent = pendingIntent;
                            phoneItems.add(item);
                        } else if (mimeType.equals( "vnd.android.cursor.item/email_v2")) {
                            item.label = getString( R.string.email);
                            emailItems.add(item);
                        } else if (mimeType.equals( "vnd.android.cursor.item/postal-address_v2")) {
                            item.label = getString( R.string.postalLabelsGroup);
                            postalItems.add(item);
                        } else if (mimeType.equals( "vnd.android.cursor.item/im")) {
                            item.label = getString( R.string.imLabelsGroup);
                            imItems.add(item);
                        } else if (mimeType.equals( "vnd.android.cursor.item/organization")) {
                            // Each organization value overwrites the company line, so the last one
                            // stays on screen, yet every one is added to the list and saved.
                            companyText.setText(item.mData);
                            companyText.setVisibility(View.VISIBLE);
                            organizationItems.add(item);
                        } else if (mimeType.equals( "vnd.android.cursor.item/nickname")) {
                            item.label = getString( R.string.nicknameLabelsGroup);
                            nicknameItems.add(item);
                        } else if (mimeType.equals( "vnd.android.cursor.item/note")) {
                            item.label = getString( R.string.label_notes);
                            noteItems.add(item);
                        } else if (mimeType.equals( "vnd.android.cursor.item/website")) {
                            item.label = getString( R.string.websiteLabelsGroup);
                            websiteItems.add(item);
                        } else if (mimeType.equals( "vnd.android.cursor.item/contact_event")) {
                            // Events get no label, unlike every other listed type.
                            eventItems.add(item);
                        } else if (mimeType.equals( "vnd.android.cursor.item/name")) {
                            // The header shows the last name value received, while saveContact
                            // stores only the first entry of nameItems.
                            mName.setText(item.mData);
                            nameItems.add(item);
                        }
                    }
                }
            }
            // Clearing first keeps rows from doubling if parsing runs again. Names and
            // organizations stay out because they are shown in the header views.
            allItems.clear();
            allItems.addAll(nicknameItems);
            allItems.addAll(phoneItems);
            allItems.addAll(emailItems);
            allItems.addAll(imItems);
            allItems.addAll(eventItems);
            allItems.addAll(postalItems);
            allItems.addAll(noteItems);
            allItems.addAll(websiteItems);
            // The adapter is built only after allItems is filled, so the list starts with the
            // final set of rows.
            contactAdapter = new ImportCardEntryAdapter(this, this);
            mList.setAdapter(contactAdapter);
            mList.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only rows with an mIntent react to a click, and parseExtrasIntoItems sets one only for
        // phone rows. The card finishes right after starting the intent.
        Intent mIntent = allItems.get(position).mIntent;
        if (mIntent != null) {
            startActivity(mIntent);
            finish();
        }
    }

    /**
     * Builds one batch whose first operation inserts the raw contact for the given account. Each
     * collected value then adds one data insert that back-references operation 0 for
     * raw_contact_id, so the provider fills in the new row id. Returns the URI from the first
     * result, or null when the batch throws or returns no usable first result.
     */
    final Uri saveContact(AccountWithDataSet account) {
        Uri uri = null;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(RawContactsContract.CONTENT_URI);
        builder.withValue("account_name", account.name);
        builder.withValue("account_type", account.type);
        // A null dataSet is written as given, like the name and type.
        builder.withValue("data_set", account.dataSet);
        operations.add(builder.build());
        // Only the first name entry is stored, however many arrived.
        if (nameItems.size() > 0) {
            ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(DataContract.CONTENT_URI);
            operation.withValueBackReference("raw_contact_id", 0);
            operation.withValue("mimetype", "vnd.android.cursor.item/name");
            operation.withValue("data1", nameItems.get(0).mData);
            operations.add(operation.build());
        }
        if (nicknameItems.size() > 0) {
            for (ContactIntentEntry item : nicknameItems) {
                ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(DataContract.CONTENT_URI);
                operation.withValueBackReference("raw_contact_id", 0);
                operation.withValue("mimetype", "vnd.android.cursor.item/nickname");
                // data2 holds a fixed type code chosen per MIME type; notes get none, and
                // organizations and emails share one value.
                operation.withValue("data2", Integer.valueOf(1));
                operation.withValue("data1", item.mData);
                operations.add(operation.build());
            }
        }
        if (phoneItems.size() > 0) {
            for (ContactIntentEntry item : phoneItems) {
                ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(DataContract.CONTENT_URI);
                operation.withValueBackReference("raw_contact_id", 0);
                operation.withValue("mimetype", "vnd.android.cursor.item/phone_v2");
                operation.withValue("data2", Integer.valueOf(2));
                operation.withValue("data1", item.mData);
                operations.add(operation.build());
            }
        }
        if (organizationItems.size() > 0) {
            for (ContactIntentEntry item : organizationItems) {
                ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(DataContract.CONTENT_URI);
                operation.withValueBackReference("raw_contact_id", 0);
                operation.withValue("mimetype", "vnd.android.cursor.item/organization");
                operation.withValue("data2", Integer.valueOf(1));
                operation.withValue("data1", item.mData);
                operations.add(operation.build());
            }
        }
        if (emailItems.size() > 0) {
            for (ContactIntentEntry item : emailItems) {
                ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(DataContract.CONTENT_URI);
                operation.withValueBackReference("raw_contact_id", 0);
                operation.withValue("mimetype", "vnd.android.cursor.item/email_v2");
                operation.withValue("data2", Integer.valueOf(1));
                operation.withValue("data1", item.mData);
                operations.add(operation.build());
            }
        }
        if (postalItems.size() > 0) {
            for (ContactIntentEntry item : postalItems) {
                ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(DataContract.CONTENT_URI);
                operation.withValueBackReference("raw_contact_id", 0);
                operation.withValue("mimetype", "vnd.android.cursor.item/postal-address_v2");
                operation.withValue("data2", Integer.valueOf(1));
                operation.withValue("data1", item.mData);
                operations.add(operation.build());
            }
        }
        if (imItems.size() > 0) {
            for (ContactIntentEntry item : imItems) {
                ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(DataContract.CONTENT_URI);
                operation.withValueBackReference("raw_contact_id", 0);
                operation.withValue("mimetype", "vnd.android.cursor.item/im");
                operation.withValue("data2", Integer.valueOf(1));
                operation.withValue("data1", item.mData);
                operations.add(operation.build());
            }
        }
        if (eventItems.size() > 0) {
            for (ContactIntentEntry item : eventItems) {
                ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(DataContract.CONTENT_URI);
                operation.withValueBackReference("raw_contact_id", 0);
                operation.withValue("mimetype", "vnd.android.cursor.item/contact_event");
                // Here data1 is set before data2, which has no effect because both are column
                // values of the same insert.
                operation.withValue("data1", item.mData);
                operation.withValue("data2", Integer.valueOf(3));
                operations.add(operation.build());
            }
        }
        if (noteItems.size() > 0) {
            for (ContactIntentEntry item : noteItems) {
                ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(DataContract.CONTENT_URI);
                operation.withValueBackReference("raw_contact_id", 0);
                // Notes are written with data1 only and no type code.
                operation.withValue("mimetype", "vnd.android.cursor.item/note");
                operation.withValue("data1", item.mData);
                operations.add(operation.build());
            }
        }
        if (websiteItems.size() > 0) {
            for (ContactIntentEntry item : websiteItems) {
                ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(DataContract.CONTENT_URI);
                operation.withValueBackReference("raw_contact_id", 0);
                operation.withValue("mimetype", "vnd.android.cursor.item/website");
                operation.withValue("data2", Integer.valueOf(4));
                operation.withValue("data1", item.mData);
                operations.add(operation.build());
            }
        }
        try {
            // All inserts go to the provider authority given here in one applyBatch call, so a
            // failure throws before the phone number step below.
            ContentProviderResult[] result = getContentResolver().applyBatch("com.selterix.contacts", operations);
            // The numbers are copied in phoneItems order and sent to ContactSaveService only after
            // the batch has returned.
            if (phoneItems.size() > 0) {
                String[] numbers = new String[phoneItems.size()];
                for (int i = 0; i < phoneItems.size(); i++) {
                    numbers[i] = phoneItems.get(i).mData;
                }
                startService(ContactSaveService.createPhoneNumbersIntent(this, numbers));
            }
            // result[0] belongs to the raw contact insert at index 0, so its uri is the new
            // contact's. The nested checks leave uri null for a null or empty result.
            if (result != null) {
                if (result.length != 0) {
                    if (!(result[0] == null)) {
                        uri = result[0].uri;
                    }
                }
            }
        } catch (RemoteException e) {
            // Both failure kinds are only logged, so the caller sees a null URI and no exception.
            Log.e("ImportContactCardActivity", String.format("%s: %s", new Object[]{e.toString(), e.getMessage()}));
        } catch (OperationApplicationException e) {
            Log.e("ImportContactCardActivity", String.format("%s: %s", new Object[]{e.toString(), e.getMessage()}));
        }
        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // A cancelled result for request 0 leaves the card open, while
                // any other request code closes it.
                if (resultCode == RESULT_OK) {
                    // Runs the preview task on the shared thread pool rather than the default
                    // serial executor, so it does not wait behind other AsyncTasks.
                    new ImportPreviewTask(this, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    return;
                }
                return;
            default:
                finish();
                return;
        }
    }
}

/*
 * Keeps a list of phone numbers that auto IP dialing leaves alone, stored in a private
 * SharedPreferences file as raw number to contact name. The static helpers read that file so other
 * screens can test a caller or build a summary. The activity holds the same data in mNumbers,
 * keyed by normalized number, and shows it in a multi-select list. It adds picked numbers through
 * the contact picker and a background task, and saveNumbers writes everything back. Deletion runs
 * through ModeCallback, which asks getCheckedItemIds for the checked rows.
 */
package com.android.contacts.preference;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SimpleAdapter;

import ixtavex.android.app.MiNGActivity;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import normerio.miui.telephony.PhoneNumberUtils.PhoneNumber;
import normerio.miui.util.UiUtils;
import miui.v5.widget.EditableListView;

public class MiuiAutoIpExceptionSetting extends MiNGActivity {
    private static final String DATA_NAME = "name";
    private static final String DATA_NUMBER = "number";

    /**
     * Item id of the add action; onOptionsItemSelected matches it to launch the picker.
     */
    private static final int MENU_ADD_NUMBERS = Menu.FIRST;

    /**
     * Indexes into CALLER_ID_PROJECTION: number first, display name second.
     */
    private static final int PHONE_NUMBER_COLUMN = 0;
    private static final int CONTACT_NAME_COLUMN = 1;

    private static final String UP_ACTIVITY_PACKAGE = "com.miui.selterix";
    private static final String UP_ACTIVITY_CLASS = "com.android.contacts.preference.ContactsPreferenceActivity";

    static final String[] CALLER_ID_PROJECTION = new String[] {
        Phone.NUMBER,                  // 0
        Phone.DISPLAY_NAME,            // 1
    };

    private EditableListView mList;
    private SimpleAdapter mAdapter;
    private ModeCallback mModeCallBack;
    /**
     * Maps a normalized number to a pair of the raw number and the contact name. Keying by the
     * normalized form makes two spellings of one number share a single row, and the later insert
     * wins.
     */
    HashMap<String, Pair<String, String>> mNumbers = new HashMap<String, Pair<String,String>>();

    /**
     * Returns true when callerId matches a stored key, first by exact string and otherwise by
     * normalized form. A caller formatted differently from the stored raw key still matches when
     * both normalize alike. A null callerId or an empty store returns false, and every stored key
     * is parsed again on each call.
     */
    public static boolean contains(Context context, String callerId) {
        if (callerId != null) {
            PhoneNumber p1 = PhoneNumber.parse(callerId);
            String n1 = p1.getNormalizedNumber(false, true);
            // The parsed object is recycled as soon as its normalized string is taken; only the
            // string is used in the loop.
            p1.recycle();

            for (String str : getSharedPreferences(context).getAll().keySet()) {
                if (callerId.equals(str)) {
                    return true;
                } else {
                    PhoneNumber p2 = PhoneNumber.parse(str);
                    String n2 = p2.getNormalizedNumber(false, true);
                    p2.recycle();

                    if (n1.equals(n2)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lists up to three contact names joined by ", " and then adds a count string. With 2 entries
     * it gives both names plus the plain summary for 2; with 5 it gives three names plus the
     * "more" summary for 5. Names come in HashMap order, so which three appear is not fixed, and
     * an empty store gives the default text.
     */
    public static String getSummary(Context context) {
        HashMap<String, Pair<String, String>> numbers = loadNumbers(context);
        if (numbers.size() != 0) {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (Pair<String, String> pair : numbers.values()) {
                if (builder.length() != 0) {
                    builder.append(", ");
                }

                builder.append(pair.second);
                count++;
                if (count == 3) {
                    break;
                }
            }
            // count equals the size only when the loop never reached the limit of three, which
            // means every name is already listed.
            if (count == numbers.size()) {
                builder.append(context.getString(R.string.miui_auto_ip_exception_summary,
                        numbers.size()));
            } else {
                builder.append(context.getString(R.string.miui_auto_ip_exception_more_summary,
                        numbers.size()));
            }
            return builder.toString();
        }
        return context.getString(R.string.miui_auto_ip_exception_default_summary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.miuiv5_auto_ip_exception_settings);

        mList = (EditableListView) findViewById(android.R.id.list);
        mList.setEmptyView(findViewById(android.R.id.empty));
        // Modal multiple choice starts an action mode on long press; ModeCallback supplies its
        // menu and the delete action.
        mList.setChoiceMode(EditableListView.CHOICE_MODE_MULTIPLE_MODAL);

        mModeCallBack = new ModeCallback(this);
        mList.setMultiChoiceModeListener(mModeCallBack);

        // Loading runs on the thread pool, and until an adapter is set the list shows its empty
        // view.
        new LoadNumbersTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        // Prepares the options menu, so that the bar shows the add item.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final Drawable iconAdd = UiUtils.getDrawable(this, R.attr.v5_ic_add);
        menu.add(Menu.NONE, MENU_ADD_NUMBERS, 0,
                R.string.miui_auto_ip_exception_add_number)
                .setIcon(iconAdd)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
      return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed;

        switch(item.getItemId()) {
        case MENU_ADD_NUMBERS: {
            // The picker is limited to this app's package and answers under request code 10000,
            // which onActivityResult checks.
            Intent pickPhoneNumbers = new Intent("com.android.contacts.action.GET_MULTIPLE_PHONES");
            pickPhoneNumbers.addCategory(Intent.CATEGORY_DEFAULT);
            pickPhoneNumbers.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            pickPhoneNumbers.putExtra("android.intent.extra.initial_picker_tab", 1);
            pickPhoneNumbers.putExtra("android.intent.extra.include_unknown_numbers", true);
            pickPhoneNumbers.setPackage(getPackageName());
            startActivityForResult(pickPhoneNumbers, 10000);
            processed = true;
        }
        break;

        case android.R.id.home:
            // Up navigation returns to the auto IP settings screen and finishes this one.
            goBackToParent(this, MiuiAutoIpSetting.class);
            processed = true;
            break;

        default:
            processed = super.onOptionsItemSelected(item);
        }

        return processed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000: {
                // Only a non-null result intent is handed on for processing.
                if (data != null) {
                    processPickResult(data);
                }
            }
            break;

            default:
            break;
        }
    }

    /**
     * Picked entries arrive as an array of phone URIs. A missing or empty array does nothing;
     * otherwise PickResultTask resolves them on the thread pool, away from the UI thread.
     */
    private void processPickResult(Intent data) {
        Parcelable[] pickedUris = data.getParcelableArrayExtra("com.android.contacts.extra.PHONE_URIS");
        if (pickedUris != null && pickedUris.length > 0) {
            new PickResultTask(this, pickedUris).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    (Void[]) null);
        }
    }

    /**
     * Rebuilds the whole adapter from mNumbers on each call, one row map per entry, binding the
     * name to the first line and the number to the second. Row order follows HashMap iteration,
     * and the new adapter replaces any earlier rows.
     */
    final void updateAdapterData() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Pair<String, String> pair : mNumbers.values()) {
            Map<String, String> map = new HashMap<String, String>();

            map.put(DATA_NUMBER, pair.first);
            map.put(DATA_NAME, pair.second);
            list.add(map);
        }

        mAdapter = new NumbersAdapter(this,
                this,
                list,
                R.layout.miuiv5_auto_ip_exception_list_item,
                new String[] { DATA_NAME, DATA_NUMBER },
                new int[] { R.id.autoip_exception_list_item_line_1,
                    R.id.autoip_exception_list_item_line_2 });
        mList.setAdapter(mAdapter);
    }

    /**
     * Stores entry under its normalized number, so an existing entry with the same normalized form
     * is replaced. loadNumbers calls this too, so loaded and newly added numbers share one key
     * scheme.
     */
    static void insertIntoNumbers(HashMap<String, Pair<String, String>> numbers,
            Pair<String, String> entry) {
        PhoneNumber p1 = PhoneNumber.parse(entry.first);
        final String n1 = p1.getNormalizedNumber(false, true);
        p1.recycle();
        numbers.put(n1, entry);
    }

    /**
     * Reads the store into a fresh map and skips values that are not Strings. Because keys are
     * normalized, two stored spellings of one number load as one entry.
     */
    static HashMap<String, Pair<String, String>> loadNumbers(Context context) {
        HashMap<String, Pair<String, String>> numbers = new HashMap<String, Pair<String, String>>();
        Map<String, ?> map = getSharedPreferences(context).getAll();
        for (Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                insertIntoNumbers(numbers,
                        new Pair<String, String>(entry.getKey(), (String) entry.getValue()));
            }
        }
        return numbers;
    }

    /**
     * Replaces the stored list with mNumbers. The editor is cleared first so that removed numbers
     * vanish, then each raw number is written with its name. commit writes synchronously, so the
     * file is current when this returns.
     */
    final void saveNumbers() {
        SharedPreferences sp = getSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();

        for (Entry<String, Pair<String, String>> entry : mNumbers.entrySet()) {
            Pair<String, String> pair = entry.getValue();
            editor.putString(pair.first, pair.second);
        }
        editor.commit();
    }

    /**
     * The static helpers and the activity share this one file, whose name is built from the
     * package name.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(
                context.getPackageName() + "_preference_autoip_exceptions",
                Context.MODE_PRIVATE);
    }

    /**
     * Collects the adapter item ids of checked rows. It returns null before an adapter exists and
     * an empty array when nothing is checked; ModeCallback treats both as nothing to delete.
     */
    final Long[] getCheckedItemIds() {
        Long[] itemIds = null;

        if (mList != null && mAdapter != null) {
            List<Long> ids = new ArrayList<Long>();
            final int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                if (mList.isItemChecked(i)) {
                    ids.add(mList.getItemIdAtPosition(i));
                }
            }

            itemIds = ids.toArray(new Long[0]);
        }

        return itemIds;
    }

    /**
     * Returns to the top contacts settings screen, addressed by explicit package and class name.
     */
    public static void goBackToFirstSettingPage(Activity activity) {
        goBackToParent(activity, UP_ACTIVITY_PACKAGE, UP_ACTIVITY_CLASS);
    }

    /**
     * REORDER_TO_FRONT brings an existing parent instance forward instead of stacking a new one.
     * finish runs in finally, so this screen closes even when the parent cannot be started.
     */
    public static void goBackToParent(Activity activity,
            Class<?> parentActivityClass) {
        try {
            Intent intent = new Intent(activity, parentActivityClass);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("MiuiAutoIpExceptionSetting", "can not go back to parent ", e);
        } finally {
            activity.finish();
        }
    }

    /**
     * Variant that addresses the parent by package and class name; CLEAR_TOP drops activities
     * above an existing parent instance. As above, a missing target is only logged and this screen
     * still finishes.
     */
    public static void goBackToParent(Activity activity,
            String activityPackage, String activityClass) {
        try {
            Intent intent = new Intent();
            intent.setClassName(activityPackage, activityClass);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("MiuiAutoIpExceptionSetting", "can not go back to parent ", e);
        } finally {
            activity.finish();
        }
    }
}

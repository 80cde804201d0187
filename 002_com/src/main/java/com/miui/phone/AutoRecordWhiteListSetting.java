package com.miui.phone;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.miui.phone2.PrefsUtil;
import com.miui.selterix.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The white list of call recording: calls with these numbers are recorded when recording is
 * limited to chosen calls. Numbers are added from the contacts' phone numbers and removed in a
 * multiple selection; the list, number to name, is kept in the phone preferences.
 */
public class AutoRecordWhiteListSetting extends ListActivity {
    static final String KEY_WHITE_LIST = "auto_record_white_list";
    private static final int REQUEST_PICK_NUMBER = 1;

    /** Number to name, in the order the numbers were added. */
    final LinkedHashMap<String, String> mNumbers = new LinkedHashMap<String, String>();
    /** Positions of the selected rows. */
    final HashSet<Long> selectedIds = new HashSet<Long>();

    /** Whether the number, in any of its formats, is on the white list. */
    public static boolean contains(Context context, String number) {
        if (number == null) {
            return false;
        }
        for (String listed : load(context).keySet()) {
            if (PhoneNumberUtils.compare(listed, number)) {
                return true;
            }
        }
        return false;
    }

    static LinkedHashMap<String, String> load(Context context) {
        LinkedHashMap<String, String> numbers = new LinkedHashMap<String, String>();
        String stored = PrefsUtil.getPrefs(context).getString(KEY_WHITE_LIST, null);
        if (stored != null) {
            try {
                JSONObject json = new JSONObject(stored);
                for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                    String number = keys.next();
                    numbers.put(number, json.optString(number));
                }
            } catch (JSONException e) {
                // A damaged list reads as empty and is written anew on the next change.
            }
        }
        return numbers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNumbers.putAll(load(this));
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        getListView().setMultiChoiceModeListener(new WhiteListActionModeCallback(this));
        updateAdapterData();
    }

    final void saveNumbers() {
        PrefsUtil.getPrefs(this).edit().putString(KEY_WHITE_LIST, new JSONObject(mNumbers).toString()).apply();
    }

    final void updateAdapterData() {
        ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, String> entry : mNumbers.entrySet()) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("name", entry.getValue());
            row.put("number", entry.getKey());
            rows.add(row);
        }
        setListAdapter(new WhiteListAdapter(this, this, rows, android.R.layout.simple_list_item_activated_2,
                new String[] {"name", "number"}, new int[] {android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, REQUEST_PICK_NUMBER, 0, R.string.call_record_white_list_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == REQUEST_PICK_NUMBER) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), REQUEST_PICK_NUMBER);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_NUMBER || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Cursor cursor = getContentResolver().query(data.getData(),
                new String[] {Phone.NUMBER, Phone.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                mNumbers.put(cursor.getString(0), cursor.getString(1));
                saveNumbers();
                updateAdapterData();
            }
        } finally {
            cursor.close();
        }
    }
}

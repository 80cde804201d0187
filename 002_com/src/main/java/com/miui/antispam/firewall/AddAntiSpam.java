package com.miui.antispam.firewall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.miui.selterix.R;

import java.util.HashMap;

import miui.provider.FirewallBlacklist;
import miui.provider.FirewallWhitelist;
import normerio.miui.telephony.PhoneNumberUtils;

/**
 * Adds numbers to the firewall blacklist. Started with "android.intent.action.ADD_FIREWALL": the
 * "numbers" extra is confirmed and imported; without numbers (mode 1) a number is typed in. A
 * number on the whitelist leaves it when it joins the blacklist.
 */
public class AddAntiSpam extends Activity {
    /** Normalized number to row id, filled by LoadListsTask. */
    static HashMap<String, Long> blacklistIds = new HashMap<>();
    static HashMap<String, Long> whitelistIds = new HashMap<>();

    int mMode;
    String[] mNumbers;
    EditText numberInput;
    String pendingInput;
    final PendingOperations pendingOperations = new PendingOperations(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoadListsTask(getApplicationContext()).execute();
        mNumbers = getIntent().getStringArrayExtra("numbers");
        mMode = getIntent().getIntExtra("mode", mNumbers == null || mNumbers.length == 0 ? 1 : 0);
        if (mMode == 1) {
            numberInput = new EditText(this);
            numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.menu_bl_add_manual)
                    .setView(numberInput)
                    .setPositiveButton(android.R.string.ok, new AddAntiSpamClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new AddAntiSpamOkListener(this))
                    .setOnCancelListener(new AddAntiSpamCancelListener(this))
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.confirm_to_add_blacklist)
                    .setMessage(TextUtils.join("\n", mNumbers))
                    .setPositiveButton(android.R.string.ok, new ImportConfirmListener(this))
                    .setNegativeButton(android.R.string.cancel, new ImportDoneListener(this))
                    .setOnCancelListener(new ImportCancelListener(this))
                    .show();
        }
    }

    /** A typed number: already blocked, whitelisted (asks first) or added at once. */
    void saveNumber(String number) {
        pendingInput = number;
        String key = PhoneNumberUtils.normalizeNumber(number);
        if (blacklistIds.containsKey(key)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.number_in_blacklist)
                    .setPositiveButton(android.R.string.ok, new AddAntiSpamOkListener(this))
                    .setOnCancelListener(new AddAntiSpamDismissListener(this))
                    .show();
        } else if (whitelistIds.containsKey(key)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.number_in_whitelist)
                    .setPositiveButton(android.R.string.ok, new ConfirmAddListener(this))
                    .setNegativeButton(android.R.string.cancel, new AddAntiSpamOkListener(this))
                    .setOnCancelListener(new AddAntiSpamDismissListener(this))
                    .show();
        } else {
            submit(number);
        }
    }

    void submit(String number) {
        checkImport(new String[] {number});
    }

    void checkImport(String[] numbers) {
        ixtavex.android.widget.ProgressDialog dialog = new ixtavex.android.widget.ProgressDialog(this);
        dialog.setMax(numbers.length);
        dialog.setLoadingMessage(R.string.add_blacklist);
        new ImportTask(this, dialog, numbers, 0).execute();
    }

    /** True when the number is not blocked yet; a whitelist row for it is queued for removal. */
    boolean importNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String key = PhoneNumberUtils.normalizeNumber(number);
        if (blacklistIds.containsKey(key)) {
            return false;
        }
        Long whitelistId = whitelistIds.get(key);
        if (whitelistId != null) {
            pendingOperations.add(ContentProviderOperation.newDelete(FirewallWhitelist.CONTENT_URI)
                    .withSelection("_id=?", new String[] {String.valueOf(whitelistId)}).build());
        }
        return true;
    }

    void importNumberDirectly(String number) {
        pendingOperations.add(ContentProviderOperation.newInsert(FirewallBlacklist.CONTENT_URI)
                .withValue("number", PhoneNumberUtils.normalizeNumber(number))
                .withValue("display_number", number).build());
    }

    void addNumbersToGroup(String[] numbers, long groupId) {
        BlacklistHelper.addBlacklistNumbers(this, numbers);
    }
}

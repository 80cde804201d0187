package com.miui.transfer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone-to-phone transfer: the phone book that ConnectionManager pulls is stored by importVCard (parked until the Application loads). */
@RunWith(RobolectricTestRunner.class)
public class TransferUtilsTest {
    @Test
    public void aThreeZeroPhoneBookIsStoredInTheChosenAccount() {
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account("me", "com.xiaomi");
        // No END:VCARD at the end: normalizeVCardStream adds it.
        String book = "BEGIN:VCARD\nVERSION:3.0\nN:Doe;Jane;;;\nTEL;TYPE=CELL:13800000000\n";
        int count = TransferUtils.importVCard(context, account, TransferUtils.normalizeVCardStream(
                new ByteArrayInputStream(book.getBytes(StandardCharsets.UTF_8))));

        assertEquals(1, count);
        // The contacts provider holds her in the account, with her name and number.
        Cursor rows = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {"data1"},
                "account_name='me' AND account_type='com.xiaomi'", null, "_id");
        List<String> values = new ArrayList<String>();
        while (rows.moveToNext()) {
            values.add(rows.getString(0));
        }
        rows.close();
        assertEquals(2, values.size());
        assertTrue(values.toString(), values.contains("13800000000"));
    }
}

package com.miui.transfer.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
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
        List<ContentProviderOperation> ops = shadowOf(context.getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        assertEquals(3, ops.size());
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(0).getUri());
        assertEquals(ContactsContract.Data.CONTENT_URI, ops.get(2).getUri());
    }
}

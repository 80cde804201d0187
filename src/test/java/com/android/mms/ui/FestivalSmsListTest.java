package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.android.mms.data.MessageDatabase;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The festival messages of a category, opened as the festival tab opens a category (its
 * category_id), and as a picker (ACTION_PICK, as the compose screen's attachment panel asks): a
 * tapped message goes back as the picked text.
 */
@RunWith(RobolectricTestRunner.class)
public class FestivalSmsListTest {
    private static final long CATEGORY = 70L;

    private static void category() {
        SQLiteDatabase db = MessageDatabase.getDatabase();
        db.delete("categories", null, null);
        db.delete("messages", null, null);
        ContentValues category = new ContentValues();
        category.put("category_id", CATEGORY);
        category.put("title", "New year");
        db.insert("categories", null, category);
        for (String text : new String[] { "happy new year", "all the best" }) {
            ContentValues message = new ContentValues();
            message.put("category_id", CATEGORY);
            message.put("text", text);
            db.insert("messages", null, message);
        }
    }

    @Test
    public void aCategoryListsItsMessagesAndAPickReturnsTheTappedOne() {
        category();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FestivalSmsList.class)
                .putExtra("category_id", CATEGORY);
        FestivalSmsList list = Robolectric.buildActivity(FestivalSmsList.class, open).setup().get();
        ListView messages = list.findViewById(R.id.festival_sms_list);
        assertEquals(2, messages.getAdapter().getCount() - messages.getHeaderViewsCount());

        Intent pick = new Intent(open).setAction(Intent.ACTION_PICK);
        FestivalSmsList picker = Robolectric.buildActivity(FestivalSmsList.class, pick).setup().get();
        ListView choices = picker.findViewById(R.id.festival_sms_list);
        int row = choices.getHeaderViewsCount() + 1;
        choices.performItemClick(choices.getAdapter().getView(row, null, choices), row, row);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals("all the best",
                Shadows.shadowOf(picker).getResultIntent().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }
}

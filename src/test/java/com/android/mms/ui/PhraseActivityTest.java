package com.android.mms.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The quick-text phrases screen, started as the compose screen's phrase button starts it: a phrase
 * saved in the editor comes first and is there again on the next start; edits and deletes go to
 * the same place.
 */
@RunWith(RobolectricTestRunner.class)
public class PhraseActivityTest {
    private static PhraseActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhraseActivity.class)
                .setAction("android.intent.action.PICK_ACTIVITY");
        ActivityController<PhraseActivity> controller = Robolectric.buildActivity(PhraseActivity.class, intent);
        return controller.setup().get();
    }

    private static void save(PhraseActivity activity, int position, String oldText, String newText) {
        PhraseEditor editor = new PhraseEditor(activity);
        editor.setPhrase(position, oldText);
        editor.showDialog();
        editor.editText.setText(newText);
        new NameSaveClickListener(editor).onClick(null, 0);
    }

    @Test
    public void aFirstRunOffersTheDefaultPhrases() {
        assertEquals("On my way.", start().phraseAdapter.getItem(1));
    }

    @Test
    public void savedPhrasesComeFirstAndStay() {
        PhraseActivity first = start();
        int before = first.phraseAdapter.getCount();
        save(first, -1, null, "On my way");
        save(first, -1, null, "Call you later");
        assertEquals("Call you later", first.phraseAdapter.getItem(0));

        PhraseActivity again = start();
        assertEquals(before + 2, again.phraseAdapter.getCount());
        assertEquals("Call you later", again.phraseAdapter.getItem(0));
        assertEquals("On my way", again.phraseAdapter.getItem(1));
    }

    @Test
    public void editReplacesAndDeleteRemovesThePhrase() {
        PhraseActivity activity = start();
        save(activity, -1, null, "Running late");
        int count = activity.phraseAdapter.getCount();

        save(activity, 0, "Running late", "Running very late");
        assertEquals("Running very late", activity.phraseAdapter.getItem(0));
        assertEquals(count, activity.phraseAdapter.getCount());

        PhraseEditor editor = new PhraseEditor(activity);
        editor.setPhrase(0, "Running very late");
        new DeleteClickListener(editor).onClick(null, 0);
        assertEquals(count - 1, activity.phraseAdapter.getCount());
    }

    @Test
    public void theMenuKeysNewPhraseAddsAPhrase() {
        PhraseActivity activity = start();
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("New phrase", menu.getListView().getAdapter().getItem(0).toString());
        menu.getListView().performItemClick(null, 0, 0);
        PhraseEditor editor = org.robolectric.util.ReflectionHelpers.getField(activity, "phraseEditor");
        editor.editText.setText("Back at six");
        new NameSaveClickListener(editor).onClick(null, 0);
        assertEquals("Back at six", activity.phraseAdapter.getItem(0));
    }
}

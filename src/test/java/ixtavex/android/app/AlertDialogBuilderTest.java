package ixtavex.android.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list dialogs that the screens build: a plain list closes on a pick, a single-choice list
 * stays open on the picked row, a multiple-choice list keeps the caller's checked array current.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogBuilderTest {
    @Test
    public void eachListModeAnswersAPickItsOwnWay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<Integer>();
        DialogInterface.OnClickListener pick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                picked.add(which);
            }
        };
        CharSequence[] items = {"one", "two", "three"};

        BusyDialog plain = new AlertDialogBuilder(activity).setItems(items, pick).show();
        plain.mListView.performItemClick(null, 1, 1);
        assertEquals(Integer.valueOf(1), picked.get(0));
        assertFalse(plain.isShowing());

        BusyDialog single = new AlertDialogBuilder(activity).setSingleChoiceItems(items, 0, pick).show();
        assertTrue(single.mListView.isItemChecked(0));
        single.mListView.performItemClick(null, 2, 2);
        assertEquals(Integer.valueOf(2), picked.get(1));
        assertTrue(single.mListView.isItemChecked(2));
        assertTrue(single.isShowing());

        boolean[] checked = {true, false, false};
        final List<String> told = new ArrayList<String>();
        BusyDialog multi = new AlertDialogBuilder(activity).setMultiChoiceItems(items, checked,
                new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        told.add(which + "=" + isChecked);
                    }
                }).show();
        multi.mListView.performItemClick(null, 0, 0);
        multi.mListView.performItemClick(null, 2, 2);
        assertArrayEquals(new boolean[] {false, false, true}, checked);
        assertEquals("[0=false, 2=true]", told.toString());
        assertTrue(multi.isShowing());
    }
}

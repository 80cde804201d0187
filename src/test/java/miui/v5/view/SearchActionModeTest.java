package miui.v5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import ixtavex.android.app.MiNGActivity;

import normerio.miui.v5.view.SearchActionMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search mode that an action-bar screen starts for a search callback (messaging's and the
 * yellow pages' search): while the field holds text the results stand in place of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActionModeTest {
    @Test
    public void typedTextSwapsTheListForTheResultsUntilTheModeEnds() {
        MiNGActivity screen = Robolectric.buildActivity(MiNGActivity.class).setup().get();
        final View list = new View(screen);
        final View results = new View(screen);
        FrameLayout content = new FrameLayout(screen);
        content.addView(list);
        content.addView(results);
        screen.setContentView(content);
        final SearchActionMode[] created = new SearchActionMode[1];
        final boolean[] destroyed = new boolean[1];
        ActionMode mode = screen.startActionMode(new SearchModeCallback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) {
                created[0] = (SearchActionMode) m;
                created[0].setAnimateView(list);
                created[0].setResultView(results);
                return true;
            }

            public boolean onPrepareActionMode(ActionMode m, Menu menu) {
                return true;
            }

            public boolean onActionItemClicked(ActionMode m, MenuItem item) {
                return true;
            }

            public void onDestroyActionMode(ActionMode m) {
                destroyed[0] = true;
            }
        });
        assertTrue(mode instanceof SearchActionMode);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, results.getVisibility());

        created[0].getSearchView().setText("ab");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());

        created[0].getSearchView().setText("");
        assertEquals(View.VISIBLE, list.getVisibility());
        created[0].getSearchView().setText("c");
        created[0].finish();
        assertTrue(destroyed[0]);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }
}

package ixtavex.android.app;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import ixtavex.com.android.internal.app.ActionBarImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActionBarBaseActivityTest {
    public static class Screen extends MiNGActivity {
        MenuItem picked;
        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            TextView v = new TextView(this);
            v.setText("body");
            setContentView(v);
            setTitle("Screen title");
        }
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menu.add(0, 7, 0, "Refresh");
            return true;
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            picked = item;
            return true;
        }
    }

    public static class Page extends android.app.Fragment {
    }

    public static class Tabs extends MiNGActivity {
        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            setContentView(new android.widget.FrameLayout(this));
            miui.v5.bridge.TabController bar = getMiuiActionBar();
            bar.attach(this, getFragmentManager());
            bar.addTabFragment("one", bar.newTab().setText("One"), Page.class, null, true);
            bar.addTabFragment("two", bar.newTab().setText("Two"), Page.class, null, false);
        }
    }

    @Test
    public void tabFragments() {
        Tabs a = Robolectric.buildActivity(Tabs.class).setup().get();
        miui.v5.bridge.TabController bar = a.getMiuiActionBar();
        assertEquals(2, bar.getTabCount());
        assertFalse(bar.getFragmentAt(0).isHidden());
        assertTrue(bar.getFragmentAt(1).isHidden());
        bar.selectTab(bar.getTabAt(1));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(bar.getFragmentAt(0).isHidden());
        assertFalse(bar.getFragmentAt(1).isHidden());
    }

    @Test
    public void editModeButtons() {
        Screen a = Robolectric.buildActivity(Screen.class).setup().get();
        final int[] clicked = {0};
        android.view.ActionMode mode = a.startActionMode(new android.view.ActionMode.Callback() {
            public boolean onCreateActionMode(android.view.ActionMode m, Menu menu) {
                ((miui.v5.view.EditActionMode) m).setButton(android.R.id.button2, "All");
                return true;
            }
            public boolean onPrepareActionMode(android.view.ActionMode m, Menu menu) {
                return false;
            }
            public boolean onActionItemClicked(android.view.ActionMode m, MenuItem item) {
                clicked[0] = item.getItemId();
                item.setTitle("None");
                return true;
            }
            public void onDestroyActionMode(android.view.ActionMode m) {
            }
        });
        assertTrue(mode instanceof miui.v5.view.EditActionMode);
        android.widget.Button b2 = (android.widget.Button) mode.getCustomView().findViewById(android.R.id.button2);
        assertEquals("All", b2.getText().toString());
        b2.performClick();
        assertEquals(android.R.id.button2, clicked[0]);
        assertEquals("None", b2.getText().toString());
        android.view.View bar = a.findViewById(com.miui.selterix.R.id.android_action_context_bar);
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        mode.finish();
        assertEquals(android.view.View.GONE, bar.getVisibility());
    }

    @Test
    public void barAndMenuKeyDialog() {
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
        Screen a = c.get();
        assertTrue(a.getActionBar() instanceof ActionBarImpl);
        assertEquals("Screen title", a.getActionBar().getTitle().toString());
        a.invalidateOptionsMenu();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        ((android.app.AlertDialog) d).getListView().performItemClick(null, 0, 0);
        assertNotNull(a.picked);
        assertEquals(7, a.picked.getItemId());
    }
}

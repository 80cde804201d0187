package normerio.miui.v5.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.miui.internal.v5.tab.ActionBarHost;

import ixtavex.android.app.MiNGActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The fragment pages of the V5 action bar, as the resource browser's tab screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class MiuiActionBarTest {
    public static class Page extends Fragment {
    }

    /** Calls the bar as FragmentTabsActivity does. */
    public static class Tabs extends MiNGActivity implements MiuiActionBar.FragmentViewPagerChangeListener {
        final List<Integer> selected = new ArrayList<Integer>();

        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            setContentView(new FrameLayout(this));
            MiuiActionBar bar = getMiuiActionBar();
            bar.setFragmentViewPagerMode(this, getFragmentManager());
            bar.addOnFragmentViewPagerChangeListener(this);
            for (int i = 0; i < 3; i++) {
                bar.addFragmentTab("tag-" + i, bar.newTab().setText("T" + i), Page.class, null, false);
            }
            bar.setViewPagerOffscreenPageLimit(2);
            bar.setSelectedNavigationItem(1);
        }

        public void onPageScrolled(int i, float f, boolean z, boolean z2) {
        }

        public void onPageSelected(int i) {
            selected.add(i);
        }

        public void onPageScrollStateChanged(int i) {
        }
    }

    @Test
    public void selectingATabShowsItsPageAndTellsTheListener() {
        Tabs a = Robolectric.buildActivity(Tabs.class).setup().get();
        MiuiActionBar bar = a.getMiuiActionBar();
        ShadowLooper.idleMainLooper();
        assertEquals(3, bar.getTabCount());
        assertEquals(1, bar.getSelectedNavigationIndex());
        assertTrue(bar.getFragmentAt(0).isHidden());
        assertFalse(bar.getFragmentAt(1).isHidden());
        assertEquals("tag-2", bar.getFragmentAt(2).getTag());

        bar.setSelectedNavigationItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, (int) a.selected.get(a.selected.size() - 1));
        assertTrue(bar.getFragmentAt(1).isHidden());
        assertFalse(bar.getFragmentAt(2).isHidden());

        // The detail screen hides the bar at once through ActionBarHost.
        ((ActionBarHost) a.getActionBar()).setShowHideAnimationEnabled(false);
        bar.hide();
        assertFalse(a.getActionBar().isShowing());
    }
}

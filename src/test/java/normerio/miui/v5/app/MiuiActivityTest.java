package normerio.miui.v5.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The V5 host: its menu bar, built from the activity and its current page (a MiuiFragment). */
@RunWith(RobolectricTestRunner.class)
public class MiuiActivityTest {
    public static class Page extends MiuiFragment {
        final List<CharSequence> picked = new ArrayList<CharSequence>();

        @Override
        public boolean onCreateMenuBar(Menu menu, MenuInflater inflater) {
            menu.add("page");
            return true;
        }

        @Override
        public boolean onMenuBarItemSelected(MenuItem item) {
            picked.add(item.getTitle());
            return true;
        }
    }

    public static class Host extends MiuiActivity {
        final Page page = new Page();
        final List<CharSequence> picked = new ArrayList<CharSequence>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setMiuiContentView(new View(this), null);
            getFragmentManager().beginTransaction().add(page, "page").commitNow();
        }

        @Override
        protected MiuiViewPagerItem getCurrentPagerItem() {
            return page;
        }

        @Override
        protected boolean onCreateMenuBar(Menu menu) {
            for (String title : new String[] {"a", "b", "c", "d"}) {
                menu.add(title);
            }
            return true;
        }

        @Override
        protected boolean onMenuBarItemSelected(MenuItem item) {
            picked.add(item.getTitle());
            return true;
        }
    }

    private static View findText(View root, CharSequence text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View itemOf(View title) {
        View v = title;
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void menuBarItemGoesToPageAndActivity() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViewGroup bottom = (ViewGroup) host.findViewById(R.id.U_bottom_bar_container);
        assertEquals(1, bottom.getChildCount());
        // five items: three in the row, the rest behind "more"
        assertNotNull(findText(bottom, "a"));
        assertEquals(null, findText(bottom, "d"));
        itemOf(findText(bottom, "b")).performClick();
        assertEquals("[b]", host.picked.toString());
        assertEquals("[b]", host.page.picked.toString());
    }

    @Test
    public void backCollapsesAnExpandedBarFirst() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertTrue(host.getMenuBar().expand(true));
        ViewGroup bottom = (ViewGroup) host.findViewById(R.id.U_bottom_bar_container);
        assertNotNull(findText(bottom, "page"));
        host.onBackPressed();
        assertFalse(host.isFinishing());
        assertEquals(null, findText(bottom, "page"));
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }
}

package miui.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlphabetFastIndexerTest {
    static class Names extends ArrayAdapter<String> implements SectionIndexer {
        Names(Activity a) {
            super(a, android.R.layout.simple_list_item_1, new String[] {"Anna", "Bob", "Carl", "Zoe"});
        }
        public Object[] getSections() { return new String[] {"A", "B", "C", "Z"}; }
        public int getPositionForSection(int s) { return s; }
        public int getSectionForPosition(int p) { return p; }
    }

    static class SpyList extends ListView {
        int selected = -1;
        SpyList(Activity a) { super(a); }
        @Override public void setSelection(int position) { selected = position; super.setSelection(position); }
    }

    @Test
    public void touchingALetterMovesTheList() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(a);
        SpyList list = new SpyList(a);
        list.setAdapter(new Names(a));
        normerio.miui.widget.AlphabetFastIndexer bar = new normerio.miui.widget.AlphabetFastIndexer(a);
        root.addView(list, new LinearLayout.LayoutParams(0, 2800, 1));
        root.addView(bar, new LinearLayout.LayoutParams(40, 2800));
        a.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2800);
        bar.attatch(list);
        // 28 rows of 100 px: row 27 is "Z".
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 2750, 0));
        assertEquals(3, list.selected);
    }
}

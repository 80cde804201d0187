package selterix.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.activities.PeopleActivity;
import com.android.contacts.activities.PreloadPeopleActivity;
import com.android.mms.ui.MmsTabActivity;
import com.android.mms.ui.PreloadMmsTabActivity;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreloadActivityTest {

    @Test
    public void declaredPreloadScreenHostsItsScreenOutOfSight() {
        PreloadPeopleActivity host = Robolectric.buildActivity(PreloadPeopleActivity.class).setup().get();

        // The screen named by the type argument runs as the host's child, its views in the host's window.
        ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
        View tabs = content.getChildAt(0).findViewById(R.id.people_tabs);
        assertNotNull(tabs);
        assertEquals(PeopleActivity.class, tabs.getContext().getClass());
        // Until the child reports that it is loaded, the host shows nothing.
        assertEquals(View.INVISIBLE, content.getVisibility());
    }

    @Test
    public void messagingPreloadHostsTheTabsUnderItsBar() {
        PreloadMmsTabActivity host = Robolectric.buildActivity(PreloadMmsTabActivity.class).setup().get();

        // The child's tabs stand in the host's bar, the conversation tab's list in the child's window inside the host's.
        ActionBar bar = host.getActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals(host.getString(R.string.conversation), bar.getSelectedTab().getText().toString());
        ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
        View list = content.getChildAt(0).findViewById(android.R.id.list);
        assertNotNull(list);
        assertEquals(MmsTabActivity.class, list.getContext().getClass());
        assertFalse(((MmsTabActivity) list.getContext()).getFragmentManager()
                .findFragmentByTag("ConversationFragment").isHidden());
    }
}

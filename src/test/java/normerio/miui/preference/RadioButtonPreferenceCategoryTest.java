package normerio.miui.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A group of radio preferences (as the spam filter's block-mode and quiet-time screens use it). */
@RunWith(RobolectricTestRunner.class)
public class RadioButtonPreferenceCategoryTest {
    public static class Screen extends PreferenceActivity {
        RadioButtonPreferenceCategory group;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
            setPreferenceScreen(screen);
            group = new RadioButtonPreferenceCategory(this, null);
            screen.addPreference(group);
            for (String title : new String[] {"all", "contacts", "none"}) {
                RadioButtonPreference button = new RadioButtonPreference(this);
                button.setKey(title);
                button.setTitle(title);
                group.addPreference(button);
            }
            group.selectPreferenceAt(0);
        }
    }

    private static boolean checked(Screen s, int i) {
        return ((RadioButtonPreference) s.group.getPreference(i)).isChecked();
    }

    @Test
    public void pickingAButtonMovesTheCheckAndTellsTheGroupsListener() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final List<Preference> told = new ArrayList<Preference>();
        screen.group.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                told.add(preference);
                return true;
            }
        });
        RadioButtonPreference second = (RadioButtonPreference) screen.group.getPreference(1);

        // what the click on the row does: the framework asks the change listener, which refuses
        assertFalse(second.getOnPreferenceChangeListener().onPreferenceChange(second, true));
        assertFalse(checked(screen, 0));
        assertTrue(checked(screen, 1));
        assertFalse(checked(screen, 2));
        assertEquals(1, told.size());

        // the row shows its state in the title's colour
        View row = second.getView(null, screen.getListView());
        int colour = ((TextView) row.findViewById(android.R.id.title)).getCurrentTextColor();
        assertEquals(screen.getResources().getColor(R.color.v5_text_color_hilighted_light), colour);
        View other = screen.group.getPreference(2).getView(null, screen.getListView());
        assertEquals(screen.getResources().getColor(R.color.v5_primary_text_color_light),
                ((TextView) other.findViewById(android.R.id.title)).getCurrentTextColor());

        // picking the checked one again keeps it checked
        assertFalse(second.getOnPreferenceChangeListener().onPreferenceChange(second, false));
        assertTrue(checked(screen, 1));
    }

    @Test
    public void aRowBoundAgainKeepsItsPadding() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        RadioButtonPreference second = (RadioButtonPreference) screen.group.getPreference(1);
        View row = second.getView(null, screen.getListView());
        int left = row.getPaddingLeft();
        int right = row.getPaddingRight();
        // the list reuses the row for the same item
        assertEquals(row, second.getView(row, screen.getListView()));
        assertEquals(left, row.getPaddingLeft());
        assertEquals(right, row.getPaddingRight());
    }

    @Test(expected = IllegalArgumentException.class)
    public void onlyRadioButtonsJoinTheGroup() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.group.addPreference(new Preference(screen));
    }
}

package ixtavex.android.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The V5 row of the styled preferences: it replaces the framework's row, not a row of its own. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStylerTest {
    @Test
    public void aPreferenceKeepsItsOwnLayoutAndOthersGetTheV5Row() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);

        Preference plain = new Preference(activity);
        plain.getView(null, parent);
        assertEquals(R.layout.v5_preference_value, plain.getLayoutResource());

        Preference own = new Preference(activity);
        own.setLayoutResource(R.layout.private_contact_preference);
        View row = own.getView(null, parent);
        assertEquals(R.layout.private_contact_preference, own.getLayoutResource());
        assertNotNull(row.findViewById(R.id.delete_btn));
    }
}

package ixtavex.android.widget;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadioGroupTest {
    @Test
    public void oneButtonChecked() {
        Context c = RuntimeEnvironment.getApplication();
        RadioGroup group = new RadioGroup(c);
        RadioButton a = new RadioButton(c);
        RadioButton b = new RadioButton(c);
        group.addView(a);
        group.addView(b);
        final int[] heard = {0};
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup g, int id) {
                heard[0] = id;
            }
        });
        a.performClick();
        assertEquals(a.getId(), group.getCheckedRadioButtonId());
        b.performClick();
        assertFalse(a.isChecked());
        assertTrue(b.isChecked());
        assertEquals(b.getId(), heard[0]);
    }

    @Test
    public void platformGroupTakesIt() {
        Context c = RuntimeEnvironment.getApplication();
        android.widget.RadioGroup group = new android.widget.RadioGroup(c);
        RadioButton a = new RadioButton(c);
        a.setId(11);
        group.addView(a);
        a.performClick();
        assertEquals(11, group.getCheckedRadioButtonId());
    }
}

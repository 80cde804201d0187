package com.miui.mihome;

import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.widget.TextView;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The FAQ screen shows its text formatted and leaves on its close button. */
@RunWith(RobolectricTestRunner.class)
public class MiHomeFAQActivityTest {
    @Test
    public void showsFormattedFaqAndClosesOnButton() {
        ActivityController<MiHomeFAQActivity> controller = Robolectric.buildActivity(MiHomeFAQActivity.class).setup();
        MiHomeFAQActivity activity = controller.get();
        TextView text = activity.findViewById(R.id.detail_TextView);
        assertTrue(text.getText() instanceof Spanned);
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}

package com.miui.bugreport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The suggestion form's draft: saved on exit, restored when the form opens again. */
@RunWith(RobolectricTestRunner.class)
public class SummaryReaderTest {
    @Test
    public void aSavedDraftComesBackAndNoDraftGivesNull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BugReportUtils.init(activity);
        BugReportUtils.clearDraft();
        assertNull(SummaryReader.getDraft(activity));

        SummaryReader report = SummaryReader.create(activity, 7);
        report.setDescription("icons vanish");
        report.setContact("me@example.org");
        report.save();

        SummaryReader draft = SummaryReader.getDraft(activity);
        assertEquals("icons vanish", draft.getDescription());
        assertEquals("me@example.org", draft.getContact());
        assertFalse(draft.isSubmitted());
    }
}

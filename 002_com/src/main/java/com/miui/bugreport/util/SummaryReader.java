package com.miui.bugreport.util;

import android.app.Activity;

import com.miui.bugreport.summary.BugReport;

/**
 * The feedback form's name for the draft bug report: it hands every call on to
 * {@link BugReport}, which reads and writes the draft's summary.txt.
 */
public class SummaryReader {
    private final BugReport mReport;

    private SummaryReader(BugReport report) {
        mReport = report;
    }

    /** The saved draft, or null when there is none or it can't be read. */
    public static SummaryReader getDraft(Activity activity) {
        BugReport report = BugReport.loadFromSummary(activity);
        return report == null ? null : new SummaryReader(report);
    }

    public static SummaryReader create(Activity activity, int type) {
        return new SummaryReader(BugReport.create(activity, type));
    }

    public String getDescription() {
        return mReport.getDescription();
    }

    public void setDescription(String description) {
        mReport.setDescription(description);
    }

    public String getContact() {
        return mReport.getContact();
    }

    public void setContact(String contact) {
        mReport.setContact(contact);
    }

    public void save() {
        mReport.saveSummary();
    }

    public boolean isSubmitted() {
        return mReport.isStateSet();
    }
}

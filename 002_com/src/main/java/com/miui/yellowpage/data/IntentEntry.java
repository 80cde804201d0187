/*
 * Pairs an Intent with a display label, making it a list item that carries fixed position settings
 * from ItemPosition.
 */
package com.miui.yellowpage.data;

import android.content.Intent;

import com.miui.yellowpage.base.model.ItemPosition;

public class IntentEntry extends ItemPosition {
    private String label;
    private Intent intent;

    public IntentEntry(Intent intent, String label) {
        // The four position arguments are constants, so every entry gets the same settings.
        super(1, false, true, false);
        this.intent = intent;
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public Intent getIntent() {
        return this.intent;
    }
}

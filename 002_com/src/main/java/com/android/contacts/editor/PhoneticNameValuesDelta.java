/*
 * Wraps another values delta so that columns data9, data8 and data7 can be read and written as one
 * combined "#phoneticName" value. The cached combined value is rebuilt from those columns whenever
 * any other key is written. Writing the combined key parses it back into the three columns. Every
 * other key, the id and the visibility pass straight through to the wrapped delta.
 */
package com.android.contacts.editor;

import android.content.ContentValues;

import com.android.contacts.model.EntityDelta.ValuesDelta;

class PhoneticNameValuesDelta extends ValuesDelta {
    private ValuesDelta delta;
    private String phoneticName;

    public PhoneticNameValuesDelta(ValuesDelta delta) {
        this.delta = delta;
        updatePhoneticName();
    }

    @Override
    public void put(String key, String value) {
        // The combined key sets the cache directly and splits the value into the columns, with no
        // rebuild afterwards.
        if (key.equals("#phoneticName")) {
            this.phoneticName = value;
            writePhoneticName(value);
            return;
        }
        this.delta.put(key, value);
        updatePhoneticName();
    }

    @Override
    public String getAsString(String key) {
        if (key.equals("#phoneticName")) {
            return this.phoneticName;
        }
        return this.delta.getAsString(key);
    }

    private void writePhoneticName(String phoneticName) {
        ContentValues values = PhoneticNameEditorView.parsePhoneticName(phoneticName, null);
        this.delta.put("data9", values.getAsString("data9"));
        this.delta.put("data8", values.getAsString("data8"));
        this.delta.put("data7", values.getAsString("data7"));
    }

    private void updatePhoneticName() {
        this.phoneticName = PhoneticNameEditorView.buildPhoneticName(this.delta.getAsString("data9"), this.delta.getAsString("data8"), this.delta.getAsString("data7"));
    }

    @Override
    public Long getId() {
        return this.delta.getId();
    }

    @Override
    public boolean isVisible() {
        return this.delta.isVisible();
    }
}

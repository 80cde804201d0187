/*
 * Lets an implementer take a text size given as a float.
 */
package com.android.mms.ui;

public interface TextSizeable {
    void setTextSize(float size);
}

/*
 * Callback interface that hands a received string to its one method, onTextReceived.
 */
package com.android.mms.ui;

public interface TextReceiver
{
    void onTextReceived(String s);
}

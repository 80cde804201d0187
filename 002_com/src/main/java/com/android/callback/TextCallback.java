package com.android.callback;

/**
 * Told the new text of a field (the dialpad's digits).
 */
public interface TextCallback {
    void onText(String text);
}

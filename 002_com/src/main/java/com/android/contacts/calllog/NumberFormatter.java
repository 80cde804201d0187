/*
 * Single-method contract for formatting a phone string; callers supply the implementation.
 */
package com.android.contacts.calllog;

public interface NumberFormatter {
    String format(String phone);
}

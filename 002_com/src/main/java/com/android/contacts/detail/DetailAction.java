/*
 * Abstract action with a title, an enabled state and an execute step.
 */
package com.android.contacts.detail;

abstract class DetailAction {
    public abstract void execute();

    public abstract String getTitle();

    public abstract boolean isEnabled();
}

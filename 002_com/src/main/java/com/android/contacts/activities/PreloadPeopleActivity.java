/*
 * Declares an empty subclass that binds the generic PreloadActivity base to PeopleActivity, adding
 * no behavior of its own.
 */
package com.android.contacts.activities;

import selterix.preload.PreloadActivity;

public class PreloadPeopleActivity extends
        PreloadActivity<com.android.contacts.activities.PeopleActivity> {}

package com.android.mms.data;

public class ContactList {
}

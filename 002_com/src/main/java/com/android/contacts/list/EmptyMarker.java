/*
 * Empty class with no members or behaviour of its own.
 */
package com.android.contacts.list;

class EmptyMarker {}

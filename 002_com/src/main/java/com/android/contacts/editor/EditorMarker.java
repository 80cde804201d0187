/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package com.android.contacts.editor;

public interface EditorMarker
{
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.android.providers.downloads.miuiframework;

public class ExtraSettings {
    
}

/*
 * Plain holder for a menu entry's text, icon bitmap and numeric id.
 */
package com.android.contacts.dialpad;

import android.graphics.Bitmap;

class MenuItem2 {
    String text;
    Bitmap icon;
    int id;
    
    public MenuItem2(String text, Bitmap icon, int id){
        this.text = text;
        this.icon = icon;
        this.id = id;
    }
}

/*
 * Holds a locale string plus mcc and mnc, which start at -1 until set.
 */
package com.android.launcher2;

class Launcher$LocaleConfiguration
{
    public String locale;
    public int mcc;
    public int mnc;
    
    Launcher$LocaleConfiguration() {
        this.mcc = -1;
        this.mnc = -1;
    }
}

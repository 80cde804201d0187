/*
 * Operator record; mcc and mnc start at -1 until they are set.
 */
package com.android.launcher2;

class OperatorInfo {
    public int mcc;
    public int mnc;
    public String operatorName;

    public OperatorInfo() {
        mcc = -1;
        mnc = -1;
    }
}

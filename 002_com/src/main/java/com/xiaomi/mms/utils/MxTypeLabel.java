package com.xiaomi.mms.utils;

import com.android.mms.MmsApp;
import com.miui.selterix.R;

/** The label that marks a message as one that came through MX rather than the carrier. */
public class MxTypeLabel {
    private MxTypeLabel() {
    }

    /** "[MX]" for a message of any MX type (mxType above 0), else null. */
    public static String getLabel(int mxType) {
        if (mxType <= 0) {
            return null;
        }
        return "[" + MmsApp.getApplication().getString(R.string.ex_type_mx) + "]";
    }
}

package com.miui.yellowpage.ui;

import android.os.Bundle;

/** The screen hosting ExpressInquiryFragment: runs the inquiry that the arguments describe. */
public interface ExpressInquiryListener {
    void onInquiry(Bundle arguments);
}

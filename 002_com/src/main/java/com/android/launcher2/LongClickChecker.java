package com.android.launcher2;

class LongClickChecker
implements Runnable
{

    final LongPressDetector host;
    private Object tokenAtPress;

    LongClickChecker(LongPressDetector longpressdetector)
    {
        host = longpressdetector;
    }

    public void run()
    {
        // Fires only while a press is pending and the view still has window focus and a parent.
        if(host.pending && host.host.hasWindowFocus() && host.host.getParent() != null)
        {
            // A changed handler token means a newer press began, so this stale check does nothing.
            if(tokenAtPress == host.handler.getData())
            {
                if(host.mOnLongClickListener != null)
                    host.mOnLongClickListener.onLongClick(host.host);
                // consumed marks the press as used even when no listener is set.
                host.consumed = true;
                host.pending = false;
            }
        }
    }

    public void saveToken()
    {
        tokenAtPress = host.handler.getData();
    }
}

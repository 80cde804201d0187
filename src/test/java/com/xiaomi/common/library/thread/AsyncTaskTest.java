package com.xiaomi.common.library.thread;

import static org.junit.Assert.*;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {
    static class Sum extends AsyncTask<Integer, Void, Integer> {
        Integer posted;
        boolean cancelledCall;
        protected Integer doInBackground(Integer... n) {
            return n[0] + n[1];
        }
        protected void onPostExecute(Integer r) {
            posted = r;
        }
        protected void onCancelled() {
            cancelledCall = true;
        }
    }

    @Test
    public void resultReachesUiThread() throws Exception {
        Sum t = new Sum();
        t.execute(2, 3);
        for (int i = 0; i < 50 && t.posted == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Integer.valueOf(5), t.posted);
    }
}

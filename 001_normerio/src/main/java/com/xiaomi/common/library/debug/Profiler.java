/*
 * Times repeated events in milliseconds of SystemClock uptime, keeping one record per slot chosen
 * by an int index. startEvent stamps a start time. stopEvent adds the gap since that stamp to a
 * running total, minimum, maximum and count. The getters derive averages and elapsed time from
 * those fields. Indices at or above the slot count are ignored: stopEvent and the getters then
 * return 0.
 */
package com.xiaomi.common.library.debug;

import android.os.SystemClock;

public class Profiler {

    private int mProfileCount;
    private ProfileRecord[] mProfiles;

    /**
     * A zero in mProfileStartTime, mMinTime or mMaxTime means no value yet. A genuine 0 ms event
     * therefore leaves the minimum at 0, and the next nonzero event replaces it.
     */
    protected class ProfileRecord {
        private long mProfileStartTime;

        private long mStartTime;

        private long mTotalTime;
        private long mMinTime;
        private long mMaxTime;
        private long mCount;

        /**
         * Only the first start after construction or reset sets mProfileStartTime, which anchors
         * the elapsed-time getters.
         */
        void startEvent(long time) {
            mStartTime = time;

            if (mProfileStartTime == 0) {
                mProfileStartTime = time;
            }
        }

        /**
         * Measures from the most recent start. Deltas of 5, 3 and 8 give total 16, min 3, max 8,
         * count 3 and an average of 16/3, about 5.33.
         */
        long stopEvent(long time) {

            long timeDelta = time - mStartTime;

            mTotalTime += timeDelta;

            if (mMinTime == 0 || timeDelta < mMinTime) {
                mMinTime = timeDelta;
            }

            if (mMaxTime == 0 || timeDelta > mMaxTime) {
                mMaxTime = timeDelta;
            }

            mCount++;

            return timeDelta;
        }

        float getAverageTime() {
            float ave = 0;

            if (mCount > 0) {
                ave = (float) mTotalTime / mCount;
            }

            return ave;
        }

        long getMinTime() {
            return mMinTime;
        }

        long getMaxTime() {
            return mMaxTime;
        }

        long getElapsedTime(long uptimeMillis) {
            return uptimeMillis - mProfileStartTime;
        }

        /**
         * Divides wall time since the first start, not the summed event time, by the count. Events
         * of 5, 3 and 8 ms spread over 100 ms give 100/3, about 33.3.
         */
        float getElapsedAverageTime(long uptimeMillis) {
            float ave = 0;

            if (mCount > 0) {
                ave = (float) getElapsedTime(uptimeMillis) / mCount;
            }

            return ave;
        }

        long getEventCount() {
            return mCount;
        }

        void reset() {
            mProfileStartTime = 0;
            mTotalTime = 0;
            mStartTime = 0;
            mMinTime = 0;
            mMaxTime = 0;
            mCount = 0;
        }
    }

    /**
     * Creates every record up front, so each index below count refers to a non-null record.
     */
    public Profiler(int count) {
        mProfileCount = count;
        mProfiles = new ProfileRecord[mProfileCount];
        
        for (int x=0; x < mProfileCount; x++) {
            mProfiles[x] = new ProfileRecord();
        }
    }

    public void startEvent(int profileType) {

        // The same index bound guards every public method; an out-of-range start is simply
        // dropped.
        if (profileType < mProfileCount) {
            mProfiles[profileType].startEvent(SystemClock.uptimeMillis());
        }
    }

    public long stopEvent(int profileType) {
        long timeDelta = 0;

        if (profileType < mProfileCount) {
            timeDelta = mProfiles[profileType].stopEvent(SystemClock.uptimeMillis());
        }

        return timeDelta;
    }

    /**
     * Resets every slot, so each anchor is taken again at its next startEvent.
     */
    public void resetAll() {
        for (int x=0; x < mProfileCount; x++) {
            mProfiles[x].reset();
        }
    }
    
    public void reset(int profileType) {
        if (profileType < mProfileCount) {
            mProfiles[profileType].reset();
        }
    }

    public float getAverageTime(int profileType) {
        float time = 0;

        if (profileType < mProfileCount) {
            time = mProfiles[profileType].getAverageTime();
        }

        return time;
    }

    public long getMinTime(int profileType) {
        long time = 0;

        if (profileType < mProfileCount) {
            time = mProfiles[profileType].getMinTime();
        }

        return time;
    }

    public long getMaxTime(int profileType) {
        long time = 0;

        if (profileType < mProfileCount) {
            time = mProfiles[profileType].getMaxTime();
        }

        return time;
    }

    public long getElapsedTime(int profileType) {
        long time = 0;

        if (profileType < mProfileCount) {
            time = mProfiles[profileType].getElapsedTime(SystemClock.uptimeMillis());
        }

        return time;
    }

    public float getElapsedAverageTime(int profileType) {
        float time = 0;

        if (profileType < mProfileCount) {
            time = mProfiles[profileType].getElapsedAverageTime(SystemClock.uptimeMillis());
        }

        return time;
    }

    public long getEventCount(int profileType) {
        long count = 0;

        if (profileType < mProfileCount) {
            count = mProfiles[profileType].getEventCount();
        }

        return count;
    }
}

/*
 * Serializable holder for comment and rating counts, one rate value and an array of percentages
 * per rating point.
 */
package com.android.thememanager.comment;

import java.io.Serializable;

public class ResourceCommentStat implements Serializable {
    private static final long serialVersionUID = 1L;
    public int mCommentCount;
    public int mRatingCount;
    public float mRate;
    public float[] mPercentageOfRatingPoint;
}

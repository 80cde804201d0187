/*
 * Base screen for paged lists that are queried over a date range. Subclasses supply the query
 * task. queryDateRange resets to page 1 and stores the range, while loadNextPage moves up one page
 * and reuses the stored range. Both do nothing while mLoading is set. startQuery builds the
 * default range, from a fixed start date to today. onCreate binds the views and the scroll
 * listener, so it must run before any query.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import normerio.miui.widget.ProgressBar;

public abstract class BaseListActivity extends PaymentBaseActivity
{
  protected View mEmptyView;
  protected String mEndDate;
  protected ImageView mErrorIcon;
  protected ListView mListView;
  protected ProgressBar mLoadMoreProgress;
  /**
   * Guard read by both query methods. While it is true, a new request is dropped, not queued.
   */
  boolean mLoading = false;
  protected TextView mMessageView;
  private AbsListView.OnScrollListener mOnScrollListener = new LoadMoreScrollListener(this);
  protected int mPage;
  protected ProgressBar mProgressBar;
  protected String mStartDate;
  protected TextView mTitleView;

  protected abstract PagedListTask createQueryTask();

  protected String formatDate(long time)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(time);
    // Yields a 10-character year-month-day string with zero-padded fields, computed in the
    // device's default time zone.
    return DateFormat.format("yyyy-MM-dd", cal).toString();
  }

  protected void loadNextPage()
  {
    if (!this.mLoading)
    {
      // The page number goes up before the task is built, so the first call after queryDateRange
      // asks for page 2.
      this.mPage = (1 + this.mPage);
      PagedListTask task = createQueryTask();
      task.setQueryParams(this.mStartDate, this.mEndDate, this.mPage);
      task.execute(new Void[0]);
    }
  }

  @Override
  protected void onCreate(Bundle state)
  {
    super.onCreate(state);
    setContentView(2130903550);
    this.mListView = ((ListView)findViewById(2131689763));
    this.mProgressBar = ((ProgressBar)findViewById(2131689741));
    this.mLoadMoreProgress = ((ProgressBar)findViewById(2131690754));
    this.mTitleView = ((TextView)findViewById(2131690396));
    this.mMessageView = ((TextView)findViewById(2131690245));
    this.mErrorIcon = ((ImageView)findViewById(2131690244));
    this.mEmptyView = findViewById(2131689785);
    this.mListView.setOnScrollListener(this.mOnScrollListener);
    // The list shows mEmptyView whenever its adapter is absent or has no rows.
    this.mListView.setEmptyView(this.mEmptyView);
  }

  protected void queryDateRange(String start, String end)
  {
    if (!this.mLoading)
    {
      this.mPage = 1;
      this.mStartDate = start;
      this.mEndDate = end;
      PagedListTask task = createQueryTask();
      task.setQueryParams(this.mStartDate, this.mEndDate, this.mPage);
      task.execute(new Void[0]);
    }
  }

  protected void startQuery()
  {
    Calendar cal = Calendar.getInstance();
    // clear() first wipes every field, including the time of day, so the set below gives midnight
    // of that date.
    cal.clear();
    cal.set(2012, 9, 1);
    String start = formatDate(cal.getTimeInMillis());
    cal.clear();
    cal.setTimeInMillis(System.currentTimeMillis());
    int year = cal.get(1);
    int month = cal.get(2);
    int day = cal.get(5);
    cal.clear();
    // Rebuilding from year, month and day alone drops the current time of day, so the end date is
    // today at midnight.
    cal.set(year, month, day);
    String end = formatDate(cal.getTimeInMillis());
    queryDateRange(start, end);
  }
}

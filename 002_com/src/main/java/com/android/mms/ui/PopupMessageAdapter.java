package com.android.mms.ui;

import android.app.Activity;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miui.selterix.R;

/**
 * Lists the messages of one popup entry. The count stays zero until setData supplies data.
 */
public class PopupMessageAdapter extends BaseAdapter
{
  private Activity mActivity;
  private PopupRecipientHolder popupData;

  PopupMessageAdapter(Activity paramActivity)
  {
    this.mActivity = paramActivity;
  }

  /**
   * Formats a timestamp by comparing it with the current device time.
   */
  private String formatTime(long paramLong)
  {
    Time localTime1 = new Time();
    localTime1.set(paramLong);
    Time localTime2 = new Time();
    localTime2.setToNow();
    // DateUtils flag sets: the farther the time lies from today, the more of the date is shown
    int i = localTime1.year != localTime2.year ? 526996 : localTime1.yearDay != localTime2.yearDay ? 526992 : 526977;
    return DateUtils.formatDateTime(this.mActivity, paramLong, i);
  }

  @Override
  public int getCount()
  {
    if (this.popupData == null)
      return 0;
    return this.popupData.entries.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    // Items are not exposed through getItem or ids; getView reads the entries directly.
    return null;
  }

  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if ((this.popupData == null) || (this.popupData.entries == null))
      return null;
    View localView = paramView;
    // Rows are recycled, and a new one is inflated only when no old view is passed in.
    if (localView == null)
      localView = this.mActivity.getLayoutInflater().inflate(R.layout.new_message_popup_list_item, null);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.message_slot_id);
    PopupMessageItem localPopupMessageItem = this.popupData.entries.get(paramInt);
    if (miui.msim.telephony2.SimManagerFactory.getInstance(this.mActivity).hasAllSims())
    {
      // messageCount selects the label: 0 shows "1", 1 shows "2", and any other value hides it.
      // When hasAllSims() is false the label is always hidden.
      switch (localPopupMessageItem.messageCount)
      {
      case 0:
        localTextView2.setVisibility(View.VISIBLE);
        localTextView2.setText("1");
        break;
      case 1:
        localTextView2.setVisibility(View.VISIBLE);
        localTextView2.setText("2");
        break;
      default:
        localTextView2.setVisibility(View.GONE);
        break;
      }
    }
    else
      localTextView2.setVisibility(View.GONE);
    // For example, a message from today becomes "[time] body" in a single string.
    CharSequence str = "[" + formatTime(localPopupMessageItem.time) + "]";
    SpannableString localSpannableString = new SpannableString(str + " " + localPopupMessageItem.body);
    // The span covers only the first str.length() characters, the bracketed time, so the body
    // keeps the view's own text style.
    localSpannableString.setSpan(new TextAppearanceSpan(this.mActivity, android.R.attr.textAppearanceMedium), 0, str.length(), 0);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.body);
    localTextView1.setText(localSpannableString);
    return localView;
  }

  public void setData(PopupRecipientHolder paramPopupRecipientHolder)
  {
    this.popupData = paramPopupRecipientHolder;
  }
}

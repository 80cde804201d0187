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

  PopupMessageAdapter(Activity activity)
  {
    this.mActivity = activity;
  }

  /**
   * Formats a timestamp by comparing it with the current device time.
   */
  private String formatTime(long time)
  {
    Time then = new Time();
    then.set(time);
    Time now = new Time();
    now.setToNow();
    // DateUtils flag sets: the farther the time lies from today, the more of the date is shown
    int flags = then.year != now.year ? 526996 : then.yearDay != now.yearDay ? 526992 : 526977;
    return DateUtils.formatDateTime(this.mActivity, time, flags);
  }

  @Override
  public int getCount()
  {
    if (this.popupData == null)
      return 0;
    return this.popupData.entries.size();
  }

  @Override
  public Object getItem(int position)
  {
    // Items are not exposed through getItem or ids; getView reads the entries directly.
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if ((this.popupData == null) || (this.popupData.entries == null))
      return null;
    View view = convertView;
    // Rows are recycled, and a new one is inflated only when no old view is passed in.
    if (view == null)
      view = this.mActivity.getLayoutInflater().inflate(R.layout.new_message_popup_list_item, null);
    TextView slotView = (TextView)view.findViewById(R.id.message_slot_id);
    PopupMessageItem item = this.popupData.entries.get(position);
    if (miui.msim.telephony2.SimManagerFactory.getInstance(this.mActivity).hasAllSims())
    {
      // messageCount selects the label: 0 shows "1", 1 shows "2", and any other value hides it.
      // When hasAllSims() is false the label is always hidden.
      switch (item.messageCount)
      {
      case 0:
        slotView.setVisibility(View.VISIBLE);
        slotView.setText("1");
        break;
      case 1:
        slotView.setVisibility(View.VISIBLE);
        slotView.setText("2");
        break;
      default:
        slotView.setVisibility(View.GONE);
        break;
      }
    }
    else
      slotView.setVisibility(View.GONE);
    // For example, a message from today becomes "[time] body" in a single string.
    CharSequence timeLabel = "[" + formatTime(item.time) + "]";
    SpannableString text = new SpannableString(timeLabel + " " + item.body);
    // The span covers only the first timeLabel.length() characters, the bracketed time, so the body
    // keeps the view's own text style.
    text.setSpan(new TextAppearanceSpan(this.mActivity, android.R.attr.textAppearanceMedium), 0, timeLabel.length(), 0);
    TextView bodyView = (TextView)view.findViewById(R.id.body);
    bodyView.setText(text);
    return view;
  }

  public void setData(PopupRecipientHolder holder)
  {
    this.popupData = holder;
  }
}

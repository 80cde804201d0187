/*
 * Flattens a slideshow into one scrolling list. The constructor loads a SlideshowModel from the
 * URI and copies the items of each slide into items, closing each slide with an Integer page
 * number; getItemViewType and getView then branch on what each entry is. Integers become a page
 * divider, AttachmentAction entries of type 0 become a highlighted text view, and types 1 to 5
 * become a clickable icon wrapped in a LinearLayout with ItemClickListener and
 * ItemLongClickListener attached. The list is built once and nothing in the adapter changes it
 * afterwards.
 */
package com.android.mms.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.ArrayList;

class SlideshowAdapter extends BaseAdapter
{
    final SlideshowActivity activity;

    private float textSize;
    /**
     * Holds AttachmentAction entries and Integer page markers only; getItemViewType throws on
     * anything else.
     */
    private ArrayList<Object> items;
    private SlideshowModel slideshowModel;
    String lastPathSegment;
    
    /**
     * View types for the list, with IT_COUNT as their number. IT_DIVIDINGLINE, being 0, also
     * serves in getView as the child index of the icon inside a recycled LinearLayout.
     */
    static final int IT_DIVIDINGLINE = 0;
    static final int IT_DEFAULT = 1;
    static final int IT_OTHER = 2;
    static final int IT_COUNT = 3;
    
    public SlideshowAdapter(SlideshowActivity slideshowActivity, final Uri slideshowUri)
    {
        super();
        items = new ArrayList<Object>();
        
        activity = slideshowActivity;
        slideshowModel = new SlideshowModel(slideshowActivity);
        slideshowModel.load(slideshowUri);
        lastPathSegment = slideshowUri.getLastPathSegment();   
        // Example: slide 1 holds text and an image and slide 2 has a null item list, giving items
        // [text, image, 1, 2]; a page marker is added even when a slide's list is null.
        for (int i = 0; i < slideshowModel.size(); i++)
        {
            ItemList localItemList = slideshowModel.get(i); 
            if (null != localItemList)
                for (int j = 0; j < localItemList.size(); j++)
                    items.add(localItemList.get(j));                   
            
            // page number marks the end of each slide
            items.add(Integer.valueOf(i + 1));        
        }   
    }
    
    @Override
    public int getViewTypeCount()
    {
        return IT_COUNT;
    }
    
    /**
     * Recycling depends on this grouping: getView casts a recycled IT_OTHER view to LinearLayout
     * and a recycled IT_DEFAULT view to the ixtavex TextView, which holds because the list only
     * reuses views of the same type.
     */
    @Override
    public int getItemViewType(int position)
    {
        Object item = items.get(position);
        
        if (item instanceof Integer)
        {
            return IT_DIVIDINGLINE;
        }
        else if (item instanceof AttachmentAction)
        {
            if (((AttachmentAction) item).getType() == 0)
                return IT_DEFAULT;
            else
                return IT_OTHER;
        }
        else
        {
            throw new IllegalStateException("Cannot recognize flatshow view type");
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View resultView = null;
        Object item = items.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        
        if (item instanceof Integer)
        {
            // The stored page number is 1-based and is formatted into the flatshow_page_no string.
            int pageNo = ((Integer) item).intValue();
                if (null != convertView)
                {
                    resultView = convertView;
                }
                else
                {
                    resultView = layoutInflater.inflate(R.layout.flatshow_dividing_line,
                            null, false);
                }
                
                final int pl = activity.getResources().getDimensionPixelOffset(R.dimen.flatshow_padding_left);
                final int pt = activity.getResources().getDimensionPixelOffset(R.dimen.flatshow_padding_top);
                // Padding is reapplied on every call, so a recycled divider ends with the same
                // padding as a new one.
                resultView.setPadding(pl, pt, pl, pt);
                
                TextView tv = (TextView) resultView.findViewById(R.id.page_no);
                tv.setText(String.format(activity.getString(R.string.flatshow_page_no), pageNo));
        }
        else if (item instanceof AttachmentAction)
        {
            resultView = null;
            final int hPadding = activity.getResources().getDimensionPixelOffset(R.dimen.flatshow_padding_left);
            final int vPadding = activity.getResources().getDimensionPixelOffset(R.dimen.flatshow_padding_top);
            AttachmentAction actionItem = (AttachmentAction) item;
            Drawable drawable = null;
            ImageView iconView = null;

            // Types 1 to 5 differ only in the drawable: 1 uses the thumbnail requested with 300,
            // 300, 2 a video button, 3 an audio button, 4 a vcard button and 5 a default button.
            // Any other type leaves iconView and resultView null, and getView returns null.
            switch (actionItem.getType())
            {
                case 1:
                    // A recycled view here is the LinearLayout built below, whose first child is
                    // the icon.
                    if (null != convertView)
                        iconView = (ImageView) ((LinearLayout) convertView).getChildAt(IT_DIVIDINGLINE);
                    else
                        iconView = new ImageView(activity);                    
                    drawable = actionItem.getThumbnail(300, 300);
                    break;

                case 2:
                    if (null != convertView)
                        iconView = (ImageView) ((LinearLayout) convertView).getChildAt(IT_DIVIDINGLINE);
                    else
                        iconView = new ImageView(activity);
                    drawable = activity.getResources().getDrawable(R.drawable.flatshow_video_play_btn);
                    break;
                    
                case 3:
                    if (null != convertView)
                        iconView = (ImageView) ((LinearLayout) convertView).getChildAt(IT_DIVIDINGLINE);
                    else
                        iconView = new ImageView(activity);
                    drawable = activity.getResources().getDrawable(R.drawable.flatshow_audio_play_btn);
                    break;
                    
                case 4:
                    if (null != convertView)
                        iconView = (ImageView) ((LinearLayout) convertView).getChildAt(IT_DIVIDINGLINE);
                    else
                        iconView = new ImageView(activity);                    
                    drawable = activity.getResources().getDrawable(R.drawable.flatshow_vcard_btn);
                    break;
                    
                case 5:
                    if (null != convertView)
                        iconView = (ImageView) ((LinearLayout) convertView).getChildAt(IT_DIVIDINGLINE);
                    else
                        iconView = new ImageView(activity);
                    drawable = activity.getResources().getDrawable(R.drawable.flatshow_default_btn);
                    break;
                    
                // Text entries reuse the ixtavex TextView itself; the text is highlighted with
                // activity.highlight and sized in pixels from textSize, which stays 0 until
                // setTextSize is called.
                case 0:
                    ixtavex.android.widget.TextView textView;
                    if (null != convertView)
                        textView = (ixtavex.android.widget.TextView) convertView;
                    else
                        textView = (ixtavex.android.widget.TextView) layoutInflater.inflate(R.layout.flatshow_text, null);
                    textView.setSelected(true);

                    MessageUtils.highlightText(
                            textView,
                            actionItem.getText(),
                            activity.highlight,
                            R.style.TextAppearance_MessageBody_Highlight);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    resultView = textView;
                    break;
                    
                default:
                    break;
            }

            // New or recycled, the icon gets the same background, image and listeners; the
            // listeners are recreated each call so they point at the current item.
            if (null != iconView)
            {
                iconView.setBackgroundResource(R.drawable.message_attachment_pic);
                
                MessageUtils.setImage(iconView, drawable, true);
                iconView.setClickable(true);
                iconView.setOnClickListener(new ItemClickListener(this, actionItem));
                iconView.setOnLongClickListener(
                        new ItemLongClickListener(this, actionItem));
                
                // Sizing by intrinsic width: up to 200 scales by 3/2, e.g. 120 by 80 becomes 180
                // by 120; above 300 is fixed at width 300 with height in proportion, e.g. 600 by
                // 400 becomes 300 by 200; 201 to 300 wraps content. Integer division truncates,
                // and a null drawable sets no layout params.
                if (null != drawable)
                {
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    
                    if (intrinsicWidth <= 200)
                    {
                        int lwidth = intrinsicWidth * 3 / 2;
                        int lheight = intrinsicHeight * 3 / 2;
                        
                        iconView.setLayoutParams(new LinearLayout.LayoutParams(lwidth, lheight));
                    }
                    else if (intrinsicWidth > 300)
                    {
                        int lwidth = 300;
                        int lheight = intrinsicHeight * lwidth / intrinsicWidth;
                        iconView.setLayoutParams(new LinearLayout.LayoutParams(lwidth, lheight));
                    }
                    else
                    {
                        iconView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
                
                // A new icon is wrapped in a left-gravity LinearLayout; a recycled one already
                // sits in convertView, which is returned as is.
                if (null == convertView)
                {
                    resultView = new LinearLayout(activity);
                    ((LinearLayout) resultView).setGravity(Gravity.LEFT);
                    ((LinearLayout) resultView).addView(iconView);
                }
                else
                    resultView = convertView;
            }
            
            // Only a null resultView, from an unknown type, skips the padding.
            if (null != resultView)
                resultView.setPadding(hPadding, vPadding, hPadding, vPadding);
        }

        return resultView;
    }
    
    /**
     * The size is read in getView, so it reaches text views only as they are next bound.
     */
    public void setTextSize(float size)
    {
        textSize = size;
    }  
}

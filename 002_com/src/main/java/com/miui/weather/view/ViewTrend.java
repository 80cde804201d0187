/*
 * Draws a chart of up to five forecast days: a line of highs with sun icons above a line of lows
 * with moon icons, temperature labels and weather descriptions beside each point, a row of dates,
 * and two background bands. setTrendData turns WeatherData into DailyForecast rows. onLayout
 * records the size and marks the layout stale, and computeLayout, run from onDraw or setTrendData,
 * maps temperatures to pixel positions in xPositions, yPositions and their icon counterparts.
 * playEnterAnimation and playExitAnimation set expandedState, which makes onDraw pick drawExpanded
 * or drawCollapsed, and start AnimateTimer objects whose rates drive the position, growth and
 * alpha of each element. Sizes, colours, icons and the background bitmap live in static fields, so
 * all instances share them and each construction reloads them.
 */
package com.miui.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.android.launcher2.AnimateTimer;
import com.miui.weather.model.DailyForecast;
import com.miui.weather.model.ForecastFormatter;
import com.miui.weather.model.WeatherData;

import java.util.ArrayList;
import java.util.List;

public class ViewTrend extends View{
	/**
	 * Width and height from the last onLayout of any instance; static, so shared by every
	 * ViewTrend.
	 */
	private static int viewWidth = 0;
	private static int viewHeight = 0;
	/**
	 * Number of days drawn: the list size capped at 5 by setTrendData, or -1 when formatting
	 * returned no list.
	 */
	public int dayCount = 5;
	/**
	 * Built once in onLayout from the first laid-out width, then kept for all instances.
	 */
	private static Bitmap backgroundBitmap = null;
    private AnimateTimer lineTimer;
    private AnimateTimer backgroundTimer;
    private AnimateTimer dateTimer;
	/**
	 * Five per-day timers each for icon movement, icon alpha and text alpha, one per column.
	 */
	private ArrayList<AnimateTimer> iconTimers;
	private ArrayList<AnimateTimer> iconAlphaTimers;
    private ArrayList<AnimateTimer> textTimers;
    /**
     * Four timers each, one per segment between neighbouring columns.
     */
    private ArrayList<AnimateTimer> secondaryLineTimers;
    private ArrayList<AnimateTimer> primaryLineTimers;

    private Paint linePaint;
    private Paint textPaint;
    private TextPaint descriptionPaint;
	private static int colorDate;
	private static	int colorHigh;
	private static	int colorLow;
	private static	int colorIcon;
	private static	int colorDescription;
	private static float marginStart;
	private static float itemPadding;
	private static float textSizeHigh;
	private static float textSizeDate;
	private static float textSizeDescription; 
	private static float lineWidth;
	private static float maxStepSize;
	private static float bottomMargin;
	private static float topMargin;
	private static float chartGap;
	private static float baselineY;
	private static float highLabelOffset;
	private static float descriptionOffset;
	private static float lowLabelOffset;
	private static float lowDescriptionOffset;
	private static float dateOffset;
    
	private static int columnWidth;
	private static int iconWidth;
	private static int iconHeight;
	private static Bitmap sunIconBitmap;
	private static Bitmap moonIconBitmap;
    /**
     * Vertical point that collapsing elements move toward and expanding ones start from; set in
     * onLayout.
     */
    private int centerY;
    Rect mSrcRect = new Rect();
	Rect mDstRect = new Rect();
    /**
     * Five column x-centres filled by computeLayout.
     */
    private float[] xPositions = null;
    /**
     * Indexed [day][0] for the high point and [day][1] for the low point; a day with an invalid
     * high keeps 0 in slot 0.
     */
    private float[][] yPositions = null;
    private float[] iconXPositions = null;
    private float[][] iconYPositions = null;

    
    /**
     * Set by onLayout; nothing in this class clears it, so after the first layout each onDraw and
     * each setTrendData rebuilds the positions.
     */
    private boolean needsLayout = false;
    private boolean firstDayFlag = true;
    private boolean readyState = false;
    /**
     * Chooses drawExpanded (true) or drawCollapsed (false) in onDraw; only the two play methods
     * change it.
     */
    private boolean expandedState = true;
    private ArrayList<AnimateTimer> readyTimers;
    private ArrayList<Boolean> readyFlags;
    private AnimateTimer mainTimer;
    private AnimateTimer lineAlphaTimer;
    private AnimateTimer readyTimer;
    private AnimateTimer secondReadyTimer;
    private Bitmap bufferBitmap;
    private ArrayList<DailyForecast> dayList;
    private Paint backgroundPaint = new Paint();
    
    private final int durationLong = 800;
    private final int durationShort = 400;
    private final int durationMedium = 700;
    private final int durationFast = 300;
    private final int durationNormal = 500;
    
    public ViewTrend(Context context)
    {
        super(context);
        // loadResources must run before initPaints, because descriptionPaint takes its colour and
        // text size from the static fields that loadResources fills.
        loadResources(context);
        initPaints();
        initStateTimers();
        initTimers();
    }

    public ViewTrend(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(context);
        initPaints();
        initStateTimers();
        initTimers();
    }

    public ViewTrend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources(context);
        initPaints();
        initStateTimers();
        initTimers();
    }
    
    /**
     * Fills the shared static colours, dimensions and icon bitmaps; drawIcons calls it again after
     * cleanUp has dropped the icons. Both icon drawables are cast to BitmapDrawable, so they must
     * be bitmap resources, and the sun icon's size is used for both icons.
     */
    private void loadResources(Context context)
	{
		Resources resources = context.getResources();

		colorDate = resources.getColor(R.color.weather_trend_date_color);
		colorHigh = resources.getColor(R.color.weather_trend_high_temperature_color);
		colorLow = resources.getColor(R.color.weather_trend_low_temperature_color);
		colorIcon = resources.getColor(R.color.weather_trend_icon_color);
		colorDescription = resources.getColor(R.color.weather_trend_description_color);

        /*
         * Dimensions
         */

		marginStart = resources.getDimension(R.dimen.weather_trend_margin_start);
        itemPadding = resources.getDimension(R.dimen.weather_trend_item_padding);
        textSizeHigh = resources.getDimension(R.dimen.weather_trend_temperature_text_size);
        textSizeDate = resources.getDimension(R.dimen.weather_trend_date_text_size);
        textSizeDescription = resources.getDimension(R.dimen.weather_trend_description_text_size);
        lineWidth = resources.getDimension(R.dimen.weather_trend_line_width);
        maxStepSize = resources.getDimension(R.dimen.weather_trend_maximum_temperature_step); 
        bottomMargin = resources.getDimension(R.dimen.weather_trend_bottom_margin); 
        topMargin = resources.getDimension(R.dimen.weather_trend_top_margin); 
        chartGap = resources.getDimension(R.dimen.weather_trend_chart_gap); 
        baselineY = resources.getDimension(R.dimen.weather_trend_baseline_offset); 
        highLabelOffset = resources.getDimension(R.dimen.weather_trend_high_label_y); 
        descriptionOffset = resources.getDimension(R.dimen.weather_trend_description_y); 
        lowLabelOffset = resources.getDimension(R.dimen.weather_trend_low_label_y); 
        lowDescriptionOffset = resources.getDimension(R.dimen.weather_trend_low_label_description_y); 
        dateOffset = resources.getDimension(R.dimen.weather_trend_date_y); 
		columnWidth = (viewWidth / 5) - ((int) itemPadding * 2);
        Drawable sunDrawable = resources.getDrawable(R.drawable.weather_forecast_24_sun);
		BitmapDrawable sunBitmapDrawable = (BitmapDrawable) sunDrawable;
		
		sunIconBitmap = sunBitmapDrawable.getBitmap();

		Drawable moonDrawable = resources.getDrawable(R.drawable.weather_forecast_24_moon);
		BitmapDrawable moonBitmapDrawable = (BitmapDrawable) moonDrawable;
		
		moonIconBitmap = moonBitmapDrawable.getBitmap();
		
		iconWidth = sunIconBitmap.getWidth();
		iconHeight = sunIconBitmap.getHeight();


	}
    
    /**
     * Returns a BitmapDrawable's own bitmap and ignores the size arguments. A NinePatchDrawable is
     * rendered into a new width by height bitmap, RGB_565 when the drawable reports itself opaque
     * and ARGB_8888 otherwise. Any other drawable gives null. The height argument comes before
     * width.
     */
    public static Bitmap createBitmapFromDrawable(Drawable sourceD, int height, int width)
    {
        Bitmap bitmap = null;
        if (sourceD instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) sourceD).getBitmap();
        } else if (sourceD instanceof NinePatchDrawable) {
            Bitmap.Config config = sourceD.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            sourceD.setBounds(0, 0, width, height);
            sourceD.draw(canvas);
        }

        return bitmap;
    }

    
    /**
     * Formats the raw list into dayList. A null result sets dayCount to -1 and returns false, and
     * onDraw then draws nothing. Otherwise dayCount is the list size capped at 5: 7 days give 5, 3
     * days give 3. Positions are rebuilt at once only if a layout has already happened, and
     * postInvalidate lets this be called off the UI thread.
     */
    public boolean setTrendData(List<WeatherData> list)
    {
    	ForecastFormatter formatter = new ForecastFormatter();
        dayList = formatter.formatForecast(list, mContext);
        
        if (dayList == null)
    	{
            dayCount = -1;
    		return false;
    	}
        dayCount = ((dayList.size() > 5) ? 5 : dayList.size());       
        if (needsLayout)
    		computeLayout();
        
        postInvalidate();
        return true;
    }

    /**
     * Restarts the expanded sequence: resetAll clears each timer the expanded drawing reads, then
     * mainTimer runs and updateAnimations starts the per-day timers in stages as its rate grows.
     */
    public void playEnterAnimation()
    {   
    	resetAll();
    	expandedState = true;
    	mainTimer.go(durationLong, null);
        invalidate();
    }
    
    /**
     * lineTimer and lineAlphaTimer are not reset here; only the collapsed drawing reads them.
     */
    private void resetAll() {
    	mainTimer.reset();
    	backgroundTimer.reset();
    	dateTimer.reset();
    	final int size3 = iconTimers.size();
        for (int i = 0; i < size3; i++) {
            iconTimers.get(i).reset();
        } 	
        final int size4 = iconAlphaTimers.size();
        for (int i = 0; i < size4; i++) {
            iconAlphaTimers.get(i).reset();
        } 
        final int size5 = textTimers.size();
        for (int i = 0; i < size5; i++) {
            textTimers.get(i).reset();
        } 
        final int size1 = secondaryLineTimers.size();
        for (int i = 0; i < size1; i++) {
            secondaryLineTimers.get(i).reset();
        } 
        final int size2 = primaryLineTimers.size();
        for (int i = 0; i < size2; i++) {
            primaryLineTimers.get(i).reset();
        } 

	}

	/**
	 * Switches to collapsed drawing and starts the collapse timers with a duration of 200.
	 * Collapsed drawing reads each rate as 1 minus the rate, so lines, icons, text, dates and
	 * bands move back toward centerY and fade. backgroundTimer and dateTimer are reset before they
	 * go; lineTimer and lineAlphaTimer are not.
	 */
	public void playExitAnimation()
    {    
    	expandedState = false;
    	lineAlphaTimer.go(200, null);
    	lineTimer.go(200, null);
    	backgroundTimer.reset();
    	backgroundTimer.go(200, null);
    	dateTimer.reset();
    	dateTimer.go(200, null);
        invalidate();
    }
    
    public boolean isReady()
    {
        return readyState;
    }

    /**
     * Nulling the static icons affects every instance; drawIcons reloads them through
     * loadResources on its next call.
     */
    public void cleanUp()
    {
        if (bufferBitmap != null && !bufferBitmap.isRecycled())
        {
            bufferBitmap.recycle();
            bufferBitmap = null;
        }      

        if (sunIconBitmap != null) {
			sunIconBitmap = null;
		}
		if (moonIconBitmap != null) {
			moonIconBitmap = null;
		}
    }
    
    /**
     * Layout runs first so the positions match the current size and data before any draw method
     * reads xPositions and yPositions.
     */
    protected void onDraw(Canvas canvas) {
        if (needsLayout)
            computeLayout();

        if (dayList != null && expandedState == true) {
        	// Timers started here on this frame are read by the draw methods in the same frame.
        	updateAnimations();
        	drawExpanded(canvas);
        }
        if (dayList != null && expandedState == false) {
        	drawCollapsed(canvas);
        }
    }
    
    /**
     * Each timer is created with setActionWhenRunning(false). The per-day lists hold five timers
     * and the segment lists four, matching the five columns and the four gaps between them.
     */
    private void initTimers()
    {
        /*
         * Initialize the animation timers
         */
    	mainTimer = new AnimateTimer();
    	mainTimer.setActionWhenRunning(false);

    	lineAlphaTimer = new AnimateTimer();
    	lineAlphaTimer.setActionWhenRunning(false);
        lineTimer = new AnimateTimer();
        lineTimer.setActionWhenRunning(false);

        backgroundTimer = new AnimateTimer();
        backgroundTimer.setActionWhenRunning(false);
        
        dateTimer = new AnimateTimer();
        dateTimer.setActionWhenRunning(false);


	    iconAlphaTimers = new ArrayList<AnimateTimer>(5);
	    for (int i = 0; i < 5; i++) {
            AnimateTimer animateTimer = new AnimateTimer();
            animateTimer.setActionWhenRunning(false);
            iconAlphaTimers.add(animateTimer);
        }

        iconTimers = new ArrayList<AnimateTimer>(5);
        for (int i = 0; i < 5; i++) {
            AnimateTimer animateTimer = new AnimateTimer();
            animateTimer.setActionWhenRunning(false);
            iconTimers.add(animateTimer);
        }

        textTimers = new ArrayList<AnimateTimer>(5);
        for (int i = 0; i < 5; i++) {
            AnimateTimer animateTimer = new AnimateTimer();
            animateTimer.setActionWhenRunning(false);
            textTimers.add(animateTimer);
        }
        
        primaryLineTimers = new ArrayList<AnimateTimer>(4);
        for (int i = 0; i < 4; i++) {
            AnimateTimer animateTimer = new AnimateTimer();
            animateTimer.setActionWhenRunning(false);
            primaryLineTimers.add(animateTimer);
        }
        
        secondaryLineTimers = new ArrayList<AnimateTimer>(4);
        for (int i = 0; i < 4; i++) {
            AnimateTimer animateTimer = new AnimateTimer();
            animateTimer.setActionWhenRunning(false);
            secondaryLineTimers.add(animateTimer);
        }
        
    }
    
    /**
     * Starts the first number icon, icon-alpha and text timers and the first number - 1 segment
     * timers, since segment k joins day k to day k + 1. For number 3 this starts icons and texts 0
     * to 2 and segments 0 and 1. Icon movement gets an OvershootInterpolator; the others get none.
     */
    private void startItemAnimations(int number){
		final int size1 = iconTimers.size();
        for (int i = 0; i < size1 && i < number; i++) {
            iconTimers.get(i).go(durationMedium, new OvershootInterpolator());
        }
        final int size2 = iconAlphaTimers.size();
        for (int i = 0; i < size2 && i < number; i++) {
            iconAlphaTimers.get(i).go(durationFast, null);
        }
        final int size3 = textTimers.size();
        for (int j = 0; j < size3 && j < number; j++) {
            textTimers.get(j).go(durationMedium, null);
        }

        final int size5 = secondaryLineTimers.size();
        for (int k = 0; k < size5 && k < number - 1; k++) {
            secondaryLineTimers.get(k).go(durationShort, null);
        }
        final int size4 = primaryLineTimers.size();
        for (int k = 0; k < size4 && k < number - 1; k++) {
            primaryLineTimers.get(k).go(durationShort, null);
        }
    }
    
    /**
     * Runs on each expanded frame. It calls go on backgroundTimer and dateTimer, then starts more
     * days by mainTimer's rate: one below 0.4, two, three and four as the rate passes 0.4, 0.55
     * and 0.7, and all dayCount days above 0.75, each stage only when there are enough days. A
     * rate of exactly 0.4, 0.55, 0.7 or 0.75 matches no branch. With dayCount 3 and rate 0.6, days
     * 0 to 2 and segments 0 and 1 start.
     */
    private void updateAnimations()
    {
    	if(dayCount > 0)
    	{
	    	float temp = mainTimer.getRate();
	    	backgroundTimer.go(durationNormal, new DecelerateInterpolator());
	    	dateTimer.go(durationNormal, new DecelerateInterpolator());
	    	if(temp < 0.4){
	    		startItemAnimations(1);
	    	}else if(temp > 0.4 && temp < 0.55){
	    		if(dayCount > 1) {
	    			startItemAnimations(2);
	    		}
	    	}else if(temp > 0.55 && temp < 0.7){
	    		if(dayCount > 2) {
	    			startItemAnimations(3);
	    		}
	    	}else if(temp > 0.7 && temp < 0.75){
	    		if(dayCount > 3) {
	    			startItemAnimations(4);
	    		}
	    	}else if(temp > 0.75){
	    		if(dayCount > 3) {
	    			startItemAnimations(dayCount);
	    		}
	    	}
    	}

        // Keeps requesting frames while mainTimer reports state 0 or 1; any other state stops this
        // method from asking for more.
        switch (mainTimer.getState()){
    	case 0:
	        invalidate();
	        break;
    	case 1:
	        invalidate();
	        break;
        }
    }
    
    /**
     * Lines are drawn before icons so the icons cover the line ends, and the background bands
     * last, on top of everything else.
     */
    private void drawExpanded(Canvas canvas){

		drawPrimaryLines(canvas);
		drawSecondaryLines(canvas);
		drawIcons(canvas);
        drawTexts(canvas);
        drawDates(canvas, dayList);
        drawBackgroundBands(canvas);
    }
    
    /**
     * Same layering as drawExpanded, but drawLines draws both temperature lines at full length and
     * moves and fades them together.
     */
    private void drawCollapsed(Canvas canvas){
		drawLines(canvas);
		drawIcons(canvas);
        drawTexts(canvas);
        drawDates(canvas, dayList);
        drawBackgroundBands(canvas);
    }
    
    /**
     * Draws each segment from day i to day i + 1 with its ends pulled toward centerY by lineTimer
     * and faded by lineAlphaTimer. For a point at y 100, centerY 200 and lineTimer rate 0.5,
     * progress is 0.5 and the end sits at 150; at rate 1 the segment lies flat on centerY.
     */
    private void drawLines(Canvas canvas)
    {
        float progress = 1.0f - lineTimer.getRate();
        float alphaProgress = 1.0f - lineAlphaTimer.getRate();
		for (int i = 0 ; i < dayCount ; i++)
		{
			DailyForecast day = (DailyForecast) dayList.get(i);
			// A high segment needs this day's high text, not empty and not the literal "null", and
			// a valid high on the next day. It is dashed for a fallback temperature, or for the
			// first day when firstDayFlag is false.
			if (!TextUtils.isEmpty(day.highTempText) && !day.highTempText.equals("null") && i < dayCount - 1 && dayList.get(i + 1).highTemp != WeatherData.INVALID_TEMP) {
				linePaint.setStrokeWidth(lineWidth);
				linePaint.setColor(colorHigh);
				linePaint.setAlpha((int) (255 * alphaProgress));
				if((i == 0 && !firstDayFlag) || day.tempFallback){
				float n = yPositions[i + 1][0];					
					float m = yPositions[i][0];
					float endY = n + (centerY - n) * (1 - progress);
					float startY = m + (centerY - m) * (1 - progress);
					drawDashedLine(xPositions[i], startY, xPositions[i + 1], endY, canvas, linePaint);
				}else{
					float n = yPositions[i + 1][0];					
					float m = yPositions[i][0];
					float endY = n + (centerY - n) * (1 - progress);
					float startY = m + (centerY - m) * (1 - progress);
					canvas.drawLine(xPositions[i], startY, xPositions[i + 1], endY, linePaint);
				}
			}
			// The low segment checks only this day's low text, not the next day's low.
			if (!TextUtils.isEmpty(day.lowTempText) && !day.lowTempText.equals("null") && i < dayCount - 1) {
				linePaint.setStrokeWidth(lineWidth);
				linePaint.setColor(colorLow);
				linePaint.setAlpha((int) (255 * alphaProgress));
				float n = yPositions[i + 1][1];
				float m = yPositions[i][1];
				float endY = n + (centerY - n) * (1 - progress);
				float startY = m + (centerY - m) * (1 - progress);
				canvas.drawLine(xPositions[i], startY , xPositions[i + 1], endY, linePaint);
			}

		}
		
		// Requests another frame while lineTimer reports state 0 or 1.
		switch(lineTimer.getState()) {
		
		case 0:
			invalidate();
			break;
		case 1:
			invalidate();
			break;
		}
    }
    
    
    /**
     * Moves one band from centerY up to the top and one from centerY down to bottom as
     * backgroundTimer runs, fading both by dateTimer; when collapsed both rates are reversed. With
     * viewHeight 400 and dateOffset 20, bottom is 355, so for centerY 170 and progress 0.5 the
     * lower band sits at 262.5.
     */
    private void drawBackgroundBands(Canvas canvas)
    {
    	float progress = 0f;
    	if(expandedState){
    		progress = backgroundTimer.getRate();
    	}else{
    		progress = 1.0f - backgroundTimer.getRate();
    	}
    	float progressAlpha = 0f;
    	if(expandedState){
    		progressAlpha = dateTimer.getRate();
    	}else{
            progressAlpha = 1.0f - dateTimer.getRate();
    	}
    	float bottom = ((viewHeight - (dateOffset * 2) - 5));

		backgroundPaint.setAlpha((int) (progressAlpha * 255));
        canvas.drawBitmap(backgroundBitmap, 0, 0 + ((centerY - 0) * (1 - progress)), backgroundPaint);
        canvas.drawBitmap(backgroundBitmap, 0,  bottom + ((centerY - bottom) * (1 - progress)), backgroundPaint);
        
        // Requests frames while backgroundTimer reports state 0 or 1; in collapsed mode this and
        // drawLines keep frames coming, since updateAnimations does not run there.
        switch(backgroundTimer.getState())
        {
	        case 0:
	           invalidate();
	           break;
	        case 1:
	           invalidate();
	           break;
        }
    }
    
    /**
     * In expanded mode each day fades by its own text timer; in collapsed mode all days fade
     * together by lineAlphaTimer.
     */
    private void drawTexts(Canvas canvas){
    	for (int i = 0 ; i < dayCount ; i++)
		{
    		
            DailyForecast day = (DailyForecast) dayList.get(i);
            AnimateTimer animateTimer;
            if(expandedState){
               animateTimer = textTimers.get(i);
            }else{
               animateTimer = lineAlphaTimer;
            }
            float progress = 0f;

            if(expandedState){
               progress = animateTimer.getRate();
            }else{
               progress = 1.0f - animateTimer.getRate();
            }
            // Each description may take one fifth of the width less two paddings: width 600 and
            // padding 10 give 100 pixels. itemPadding is cast to int before doubling.
            int descMaxLen =(viewWidth/5)-(int)itemPadding*2;
        
            if (!TextUtils.isEmpty(day.highTempText) && !day.highTempText.equals("null"))
            {
                textPaint.setColor(colorHigh);
                textPaint.setTextSize(textSizeHigh);
                textPaint.setAlpha((int) (progress * 255));
                // A fallback day hides its high value but still shows its day description.
                if(!day.tempFallback){
               	int xx = (int)textPaint.measureText(day.highTempText);
               	canvas.drawText(day.highTempText, xPositions[i] - xx / 2, yPositions[i][0] - highLabelOffset, textPaint);
                }
                if((!TextUtils.isEmpty(day.dayWeather)))
                {
                    // Descriptions are centred by their measured width clamped to descMaxLen,
                    // which roughly matches the ellipsized text's width when it had to be cut.
                    int nn = (int)descriptionPaint.measureText(day.dayWeather);
                    if(nn > descMaxLen)nn = descMaxLen;
                	CharSequence text = TextUtils.ellipsize(day.dayWeather, descriptionPaint,
                            descMaxLen, TextUtils.TruncateAt.END);
                	 descriptionPaint.setAlpha((int) (progress * 255));
                    canvas.drawText(text, 0, text.length(), xPositions[i] - (nn / 2), yPositions[i][0] - descriptionOffset, descriptionPaint);
           
            }
         }
            
            if (!TextUtils.isEmpty(day.lowTempText) && !day.lowTempText.equals("null"))
            {
            	textPaint.setColor(colorLow);
                textPaint.setTextSize(textSizeHigh);
                int yy = (int)textPaint.measureText(day.lowTempText);
                textPaint.setAlpha((int) (progress * 255));
                // The low value sits lowLabelOffset below the low point, and its night description
                // lowDescriptionOffset below that point.
                canvas.drawText(day.lowTempText, xPositions[i] - yy / 2, yPositions[i][1] + lowLabelOffset, textPaint);
                
                if ((!TextUtils.isEmpty(day.nightWeather)))
                {
                    int dd = (int)descriptionPaint.measureText(day.nightWeather);
                    if(dd > descMaxLen)dd = descMaxLen;
                	CharSequence text = TextUtils.ellipsize(day.nightWeather, descriptionPaint, descMaxLen,
                            TextUtils.TruncateAt.END);
                	descriptionPaint.setAlpha((int) (progress * 255));
               	 	canvas.drawText(text, 0, text.length(), xPositions[i] - dd / 2, yPositions[i][1] + lowDescriptionOffset, descriptionPaint);
                
                }
            }
    	
		}
    }
    
    /**
     * Grows each low segment from day i toward day i + 1 by the rate of its own secondary timer.
     * setColor also replaces the paint's alpha, so alpha left by earlier text drawing does not
     * carry into the lines.
     */
    private void drawSecondaryLines(Canvas canvas){
    	for (int i = 0; i < dayCount - 1; i++) {
			DailyForecast day = dayList.get(i);
			float progress = secondaryLineTimers.get(i).getRate();
			if (!TextUtils.isEmpty(day.lowTempText) && !day.lowTempText.equals("null") && i < dayCount - 1) {
				textPaint.setStrokeWidth(lineWidth);
				textPaint.setColor(colorLow);
				float[] points = interpolatePoint(xPositions[i], yPositions[i][1], xPositions[i + 1],
						yPositions[i + 1][1], progress);
				canvas.drawLine(xPositions[i], yPositions[i][1], points[0], points[1], textPaint);
			}
		} 
    }

    /**
     * Same growth as drawSecondaryLines, for the high line and the primary timers.
     */
    private void drawPrimaryLines(Canvas canvas) {
		for (int i = 0; i < dayCount - 1; i++) {
			DailyForecast day = dayList.get(i);
			float progress = primaryLineTimers.get(i).getRate();
			// The highs of this day and the next decide whether the segment to the next day is drawn.
			if (!TextUtils.isEmpty(day.highTempText) && !day.highTempText.equals("null") && i < dayCount - 1 && dayList.get(i + 1).highTemp != WeatherData.INVALID_TEMP) {
				textPaint.setStrokeWidth(lineWidth);
				textPaint.setColor(colorHigh);
				if((i == 0 && !firstDayFlag) || day.tempFallback){
					float[] points = interpolatePoint(xPositions[i], yPositions[i][0], xPositions[i + 1],
							yPositions[i + 1][0], progress);
					canvas.drawLine(xPositions[i], yPositions[i][0], points[0], points[1], textPaint);
				}else{
					float[] points = interpolatePoint(xPositions[i], yPositions[i][0], xPositions[i + 1],
							yPositions[i + 1][0], progress);
					canvas.drawLine(xPositions[i], yPositions[i][0], points[0], points[1], textPaint);
				}
			}
		} 
    }

    /**
     * Linear interpolation where fraction 0 gives the start and 1 the end; from (0, 0) to (100,
     * 50) at 0.3 it returns (30, 15).
     */
    private float[] interpolatePoint(float startX, float startY, float endX, float endY, float i) {
        return new float[] {
                (i * (endX - startX)) + startX, (i * (endY - startY)) + startY
        };
    }
    
    
    /**
     * In expanded mode each day uses its own icon and icon-alpha timers; in collapsed mode all
     * days use lineTimer and lineAlphaTimer. When the movement timer is in a state other than 1 or
     * 2, that day's icons are not drawn.
     */
    private void drawIcons(Canvas canvas)
    {
		if (sunIconBitmap == null || moonIconBitmap == null) {
			loadResources(getContext());
		}
		for (int i = 0 ; i < dayCount ; i++)
		{ 
			AnimateTimer animateTimer1 = null;
			AnimateTimer animateTimer2 = null;
			float progress1 = 0f;
			float progress2 = 0f;
			if(expandedState){
				animateTimer1 = iconTimers.get(i);
			}else{
				animateTimer1 = lineTimer;
			}
			// In state 1 both icons are placed by interpolation and another frame is requested; in
			// state 2 they sit at the positions computeLayout stored.
			switch (animateTimer1.getState()){
			case 1:

				if(expandedState){
					animateTimer2 = iconAlphaTimers.get(i);
				}else{
					animateTimer2 = lineAlphaTimer;
				}
				if(expandedState){
					progress1 = animateTimer1.getRate();
				}else{
					progress1 = 1.0f - animateTimer1.getRate();
				}
				if(expandedState){
					progress2 = animateTimer2.getRate();
				}else{
					progress2 = 1.0f - animateTimer2.getRate();
				}
				textPaint.setColor(colorIcon);
				textPaint.setAlpha((int) (progress2 * 255));

				int n = (int) (xPositions[i] - iconWidth / 2);
				int nn = (int)(yPositions[i][0] - iconHeight / 2);
				int m = (int) (xPositions[i] - iconWidth / 2);
				int mm = (int)(yPositions[i][1] - iconHeight / 2);
				// Both icons start at centerY less half the icon width and travel to their points;
				// with nn 80, centerY 200, iconWidth 40 and progress 0.5, the sun is at 80 + 60 -
				// 10 = 130.
				float startY1 = nn + (centerY - nn) * (1 - progress1) - (1 - progress1)*(iconWidth/2);
				float endY1 = (mm - centerY) * progress1 + centerY - (1 - progress1)*(iconWidth/2);

				// A day without a valid high gets no sun, while the moon is drawn for each day in
				// the loop.
				if (dayList.get(i).highTemp != WeatherData.INVALID_TEMP)
					canvas.drawBitmap(sunIconBitmap, n, startY1, textPaint);

				canvas.drawBitmap(moonIconBitmap, m, endY1, textPaint);

				invalidate();
				break;

			case 2:

				if(expandedState){
					animateTimer2 = iconAlphaTimers.get(i);
				}else{
					animateTimer2 = lineAlphaTimer;
				}

				if(expandedState){
					progress1 = animateTimer1.getRate();
				}else{
					progress1 = 1.0f - animateTimer1.getRate();
				}
				if(expandedState){
					progress2 = animateTimer2.getRate();
				}else{
					progress2 = 1.0f - animateTimer2.getRate();
				}
				textPaint.setColor(colorIcon);
				textPaint.setAlpha((int) (progress2 * 255));

				if (dayList.get(i).highTemp != WeatherData.INVALID_TEMP)
					canvas.drawBitmap(sunIconBitmap, iconXPositions[i], iconYPositions[i][0], textPaint);

				canvas.drawBitmap(moonIconBitmap, iconXPositions[i], iconYPositions[i][1], textPaint);
				break;
			}
		}
    }


    /**
     * Records the size in the shared statics and marks the positions stale for the next draw or
     * data update. centerY is half the height left after topMargin and chartGap: 400, 20 and 40
     * give 170.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        // Built only once, at the first laid-out width and the card height, and reused by every
        // instance afterward.
        if (backgroundBitmap == null) {
            final int height = (int) this.getResources().getDimension(R.dimen.weather_card_height);
            backgroundBitmap = createBitmapFromDrawable(this.getResources().getDrawable(R.drawable.weather_trend_back_up), height, viewWidth);
        }
        needsLayout = true;
        super.onLayout(changed, l, t, r, b);
        int[] location = new int[2];
		this.getLocationOnScreen(location);
		centerY = (int)((viewHeight - topMargin - chartGap)/2f);
    }

    /**
     * Takes the size from both specs whatever their mode.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

    
	/**
	 * Ten equal steps are taken along the line and only the odd ones are drawn, so from x 0 to 100
	 * the dashes cover 0 to 10, 20 to 30, 40 to 50, 60 to 70 and 80 to 90, and the last tenth
	 * stays empty. Each step moves toward the end point on both axes, whichever way the line runs.
	 */
	private void drawDashedLine(float startX, float startY, float endX, float endY, Canvas canvas, Paint paint) { // draws a dashed line between the specified start and end coordinates
		
		float deltaX = Math.abs(endX - startX); // calculates horizontal difference between start and end x-coordinates
		float deltaY = Math.abs(endY - startY); // calculates vertical difference between start and end y-coordinates
		float xUnit = deltaX / 10; // using the differences in the coordinates above, separates the distance between the start and end coordinates into 10 segments
		float yUnit = deltaY * xUnit / deltaX; // vertical step that keeps each segment on the line's slope
		float currentX = startX; // sets the current x coordinate to the point from which the dashed line will be drawn
		float currentY = startY;
		float lastX = currentX;
		float lastY = currentY;
		for (int h = 1; h < 10; h++) { // iterates 9 times, drawing 5 line segments along the dashed line
			float x = (startX < endX) ? (startX + (h * xUnit)) : (startX - (h * xUnit));
			float y = (startY < endY) ? (startY + (h * yUnit)) : (startY - (h * yUnit));
			if (h % 2 != 0) { // only odd iterations draw a segment; even ones leave a gap
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
		}
	}
    /**
     * Spaces five column centres over the width less both margins in four equal gaps: width 720
     * and margin 40 give 40, 200, 360, 520 and 680. Temperatures are then scaled around baseline:
     * the lowest high sits topMargin above it and warmer highs rise, while the warmest low sits
     * chartGap below it and colder lows drop.
     */
    private void computeLayout() {
    	if(dayList != null){
    		
            iconXPositions = new float[5];
            xPositions = new float[5];
            for (int i = 0; i < 5; i++) {
	    		xPositions[i] = (((viewWidth - (marginStart * 2)) / 4.0f) * i) + marginStart;
	    		iconXPositions[i] = xPositions[i] - iconWidth / 2;
	    	}
	    	// given that data has been initialised
    		int[] r = computeRanges(dayList);
	                
    		final int highRange = r[0];
			final int lowRange = r[1];
			final int highMin = r[2];
			final int lowMax = r[3];
			
	        yPositions = new float[5][2];
            iconYPositions = new float[5][2];
            // Midline of the chart: half of the height above bottomMargin, plus 20.
            float baseline = ((viewHeight - bottomMargin) / 2f) + 20;
            if (dayList != null) {
	    		float highStepSize = maxStepSize;
	    		float lowStepSize = maxStepSize;
	
	    		float availableHeight = Math.abs(baseline - baselineY); // delta between top of the graph and the baseline
	
	    		// compute high/low step sizes based on pixels available
	    		if (highRange != 0) {
	    			// Pixels per degree is the room divided by the range, capped at maxStepSize,
	    			// and a range of 0 keeps maxStepSize. With 100 pixels and a range of 5 that is
	    			// 20, unless the cap is smaller.
	    			float size = (availableHeight / highRange);
	    			if (size > maxStepSize) {
	    				highStepSize = maxStepSize;
	    			} else {
	    				highStepSize = (float) size;
	    			}
	    		}
	
	    		if (lowRange != 0) {
	    			float size = (availableHeight / lowRange);
	    			if (size > maxStepSize) {
	    				lowStepSize = maxStepSize;
	    			} else {
	    				lowStepSize = (float) size;
	    			}
	    		}
	    		
	    		// Only the first five days are placed, though computeRanges scanned the whole
	    		// list, so a sixth day can widen the ranges.
	    		int proSize = 5;
	       		if(dayList.size() <= 5) proSize = ((dayList.size()));
	    		for (int k = 0; k < proSize; k++) {
	    			DailyForecast day = new DailyForecast();
	    			day = dayList.get(k);
	    			int high = dayList.get(k).highTemp;
	    				// A day with an invalid high gets only its low position; its high slots
	    				// keep 0.
	    				if (high != WeatherData.INVALID_TEMP){
	    					yPositions[k][0] = (baseline - topMargin) - (float) ((day.highTemp - highMin) * highStepSize);
	    					yPositions[k][1] = (baseline + chartGap) + (float) ((lowMax - day.lowTemp) * lowStepSize);
	    					iconYPositions[k][0] = yPositions[k][0] - iconHeight / 2;
	    					iconYPositions[k][1] = yPositions[k][1] - iconHeight / 2;
	    				}else{
	    					yPositions[k][1] = (baseline + chartGap) + (float) ((lowMax - day.lowTemp) * lowStepSize);
	    					iconYPositions[k][1] = yPositions[k][1] - iconHeight / 2;
	    				}
	    		}
            }
            
    	}
    }
    
    /**
     * Returns {highRange, lowRange, highMin, lowMax} over every valid temperature in the list, not just the
     * first five. The starting values 99 and -99 are replaced only when a day's temperature lies
     * between them. Highs 30, 28, 33 give highMin 28 and highRange 5.
     */
    private int[] computeRanges(ArrayList<DailyForecast> days) {

		int highRange = 0;
		int lowRange = 0;
       	int highMin = 99;
    	int lowMax = -99;
    	int highMax = -99;
    	int lowMin = 99;
		
		int[] r = { 0, 0, 0, 0 };
    	int last = days.size(); 

        final int localDayCount = last;
    	for (int i = 0; i < localDayCount; i++) {
    		DailyForecast day = days.get(i);
			int max = day.highTemp; 
			if (max != WeatherData.INVALID_TEMP && max > highMax) {
				highMax = max;
			}
			if(max != WeatherData.INVALID_TEMP && max < highMin) highMin = max;
			int min = day.lowTemp;
			if(min != WeatherData.INVALID_TEMP && min > lowMax) lowMax = min;
			if(min != WeatherData.INVALID_TEMP && min < lowMin) lowMin = min;
    	}
    	// When no high in the list is valid, highMax stays -99 and highMin 99, giving a range of
    	// 198.
    	highRange = Math.abs(highMax - highMin);
		lowRange = Math.abs(lowMax - lowMin);
		
		r[0] = highRange;
		r[1] = lowRange;
		r[2] = highMin;
		r[3] = lowMax;

    	return r;
    }    
    
	// initialise the paint objects
	private void initPaints() {

		// textPaint serves the temperature labels, dates, icons and expanded-mode lines, and each
		// of these sets the colour it needs first.
		textPaint = new Paint();
        textPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);

        descriptionPaint = new TextPaint();
        descriptionPaint.setAntiAlias(true);
        // These read the static colour and size, so loadResources must already have run.
        descriptionPaint.setColor(colorDescription);
        descriptionPaint.setTextSize(textSizeDescription);
	}

	/**
	 * Creates the ready timers and flags with five slots each and starts readyState false; isReady
	 * reports that flag.
	 */
	private void initStateTimers() {
		readyTimer = new AnimateTimer();
		readyTimer.setActionWhenRunning(false);

		secondReadyTimer = new AnimateTimer();
		secondReadyTimer.setActionWhenRunning(false);

		readyState = false;

		readyTimers = new ArrayList<AnimateTimer>(5);
		readyFlags = new ArrayList<Boolean>(5);

		for (int i = 0; i < 5; i++) {
			AnimateTimer animateTimer = new AnimateTimer();
			animateTimer.setActionWhenRunning(false);
			readyTimers.add(animateTimer);
			readyFlags.add(false);
		}
	}
	
	/**
	 * Each date is the subtitle and the weekday joined by a space, centred on its column. It moves
	 * from centerY to dateOffset above the bottom as backgroundTimer runs and fades by dateTimer,
	 * reversed when collapsed. With viewHeight 400, dateOffset 20, centerY 170 and progress 0.5,
	 * the baseline is 380 - 105 = 275.
	 */
	private void drawDates(Canvas canvas, ArrayList<DailyForecast> dayList)
	{
        float bottomBandProgress = 0f;
        if(expandedState){
        	bottomBandProgress = backgroundTimer.getRate();
        }else{
        	bottomBandProgress = 1.0f - backgroundTimer.getRate();
        }
        float dateProgress = 0f;
        if(expandedState){
        	dateProgress = dateTimer.getRate();
        }else{
        	dateProgress = 1.0f - dateTimer.getRate();
        }
        textPaint.setColor(colorDate);
        textPaint.setTextSize(textSizeDate);
        textPaint.setAlpha((int) (dateProgress * 255));
		for (int i = 0 ; i < dayCount ; i++)
		{
            String displayDate = dayList.get(i).subtitle + " " + dayList.get(i).weekdayName;
            int length = (int)textPaint.measureText(displayDate);
            float startY = (viewHeight - dateOffset);
            canvas.drawText(displayDate, xPositions[i] - length / 2, startY + (centerY - startY) * (1 - bottomBandProgress), textPaint);
		}
	}

}

/*
 * Shows the current time as a row of digit bitmaps drawn into the element's bitmap. The format
 * comes from the formatExp expression if one exists, otherwise from the "format" attribute,
 * otherwise from the system's 12- or 24-hour setting. init registers a receiver for time-change
 * and minute-tick broadcasts, loads every glyph to size the buffer, and draws. pause, resume and
 * finish suspend, resume and remove those registrations. updateTime redraws only when the
 * formatted text has changed, while onTimeTick forces a redraw when the source image or the format
 * changes.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.DecimalFormatSymbols;
import java.util.Calendar;

import miui.mihome.app.screenelement.BroadcastCallback;
import miui.mihome.app.screenelement.ImageManager;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

public class TimeScreenElement extends BaseScreenElement {
    protected Calendar mCalendar;
    private BroadcastCallback timeTickReceiver;
    private String mFormat;
    /**
     * The locale's zero character, used to map localised digits back to ASCII glyph names.
     */
    private char zeroDigit;
    /**
     * The last text drawn. Clearing it makes the next updateTime redraw.
     */
    private CharSequence lastText;
    /**
     * Set when any glyph is missing. It blocks all redraws until finish clears it.
     */
    private boolean loadFailed;
    private int digitHeight;
    private int contentWidth;
    private int spacing;
    private Expression formatExpression;
    private String formatPattern;
    private String lastFormat;
    private String lastSrc;

    public TimeScreenElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        this.mCalendar = Calendar.getInstance();
        this.zeroDigit = DecimalFormatSymbols.getInstance().getZeroDigit();
        this.timeTickReceiver = new TimeChangeReceiver(this);
        this.formatPattern = this.readString(ele, "format");
        this.formatExpression = Expression.build(this.readString(ele, "formatExp"));
        this.spacing = this.readInt(ele, "space", 0);
    }

    /**
     * The format must be set and the buffer allocated by loadDigits before the first forced
     * redraw.
     */
    public void init() {
        super.init();
        this.updateFormat();
        this.lastText = null;
        this.getImageManager().register(ImageManager.timeChangedAction, this.timeTickReceiver);
        this.getImageManager().register("android.intent.action.TIME_TICK", this.timeTickReceiver);
        this.loadDigits();
        this.redraw(true);
    }

    public void finish() {
        this.lastText = null;
        this.loadFailed = false;
        this.getImageManager().unregister(ImageManager.timeChangedAction, this.timeTickReceiver);
        this.getImageManager().unregister("android.intent.action.TIME_TICK", this.timeTickReceiver);
    }

    public void pause() {
        this.getImageManager().pause(ImageManager.timeChangedAction, this.timeTickReceiver);
        this.getImageManager().pause("android.intent.action.TIME_TICK", this.timeTickReceiver);
    }

    public void resume() {
        // Fresh instances here pick up any time zone or locale change that happened while paused.
        this.mCalendar = Calendar.getInstance();
        this.zeroDigit = DecimalFormatSymbols.getInstance().getZeroDigit();
        this.getImageManager().resume(ImageManager.timeChangedAction, this.timeTickReceiver);
        this.getImageManager().resume("android.intent.action.TIME_TICK", this.timeTickReceiver);
        this.updateFormat();
        this.redraw(true);
    }

    protected void onTimeTick(long time) {
        super.onTimeTick(time);
        String src = this.getSrc();
        String format = this.getFormat();
        // lastSrc and lastFormat start as null, so the first tick with a non-null value forces a
        // redraw.
        if (!TextUtils.equals(src, this.lastSrc) || !TextUtils.equals(format, this.lastFormat)) {
            this.redraw(true);
        }

        this.lastSrc = src;
        this.lastFormat = format;
    }

    protected int getContentWidth() {
        return this.contentWidth;
    }

    final void updateTime() {
        this.redraw(false);
    }

    private void redraw(boolean force) {
        // Does nothing if the glyphs failed to load or the buffer is missing. Otherwise the buffer
        // is cleared, and glyphs are drawn left to right with s pixels between them. Characters
        // without a glyph are skipped.
        if (!this.loadFailed) {
            Bitmap bitmap = this.mBitmap.getBitmap();
            if (bitmap != null) {
                long now = System.currentTimeMillis();
                this.mCalendar.setTimeInMillis(now);
                CharSequence text = DateFormat.format(this.getFormat(), this.mCalendar);
                if (force || !text.equals(this.lastText)) {
                    this.lastText = text;
                    Canvas c = new Canvas(bitmap);
                    c.drawColor(0, PorterDuff.Mode.CLEAR);
                    int s = (int) this.toPixel((double) this.spacing);
                    int x = 0;

                    for (int i = 0; i < text.length(); ++i) {
                        Bitmap b = this.getDigitBitmap(text.charAt(i));
                        if (b != null) {
                            c.drawBitmap(b, (float) x, 0.0F, null);
                            x += b.getWidth() + s;
                        }
                    }

                    this.mBitmap.incrementVersion();
                    // Removes the trailing gap. For example, "12:30" with glyph widths 20, 20, 8,
                    // 20 and 20 and s=2 ends with x=98, giving a width of 96.
                    this.contentWidth = x - s;
                    // The width is published in screen units, and the group is refreshed so that
                    // dependants see the new size.
                    this.setActualWidth((double) this.toScreenUnit((float) this.contentWidth));
                    this.updateGroup();
                }
            }
        }
    }

    private void loadDigits() {
        int maxWidth = 0;
        int density = 0;

        // Every digit and the colon must load. The widest glyph, the tallest glyph and the first
        // glyph's density size the buffer.
        for (int i = 0; i < "0123456789:".length(); ++i) {
            Bitmap bitmap = this.getDigitBitmap("0123456789:".charAt(i));
            if (bitmap == null) {
                this.loadFailed = true;
                Log.e("TimepanelScreenElement", "Failed to load digit bitmap: " + "0123456789:".charAt(i));
                return;
            }

            if (maxWidth < bitmap.getWidth()) {
                maxWidth = bitmap.getWidth();
            }

            if (this.digitHeight < bitmap.getHeight()) {
                this.digitHeight = bitmap.getHeight();
            }

            if (density == 0) {
                density = bitmap.getDensity();
            }
        }

        // Room for five digit-wide glyphs ("hh:mm") and four gaps
        Bitmap buffer = Bitmap.createBitmap((int) this.toPixel((double) this.spacing) * 4 + maxWidth * 5, this.digitHeight, Bitmap.Config.ARGB_8888);
        buffer.setDensity(density);
        this.mBitmap.setBitmap(buffer);
        this.setActualHeight((double) this.toScreenUnit((float) this.digitHeight));
    }

    private Bitmap getDigitBitmap(char digit) {
        String src = this.getSrc();
        // Without a src attribute, "time.png" is used as the base name.
        if (TextUtils.isEmpty(src)) {
            src = "time.png";
        }

        String name;
        // The colon uses the "dot" suffix. Any other non-digit character, such as a letter from a
        // custom pattern, is used as its own suffix and is drawn only if that bitmap exists.
        if (digit == ':') {
            name = "dot";
        } else {
            // Map locale-specific digits to ASCII digits
            if (digit >= this.zeroDigit && digit <= this.zeroDigit + 9) {
                // For example, the character zeroDigit+3 becomes '3'.
                digit = (char) (digit - this.zeroDigit + 48);
            }

            name = String.valueOf(digit);
        }

        return this.getContext().resourceCache.getBitmap(ElementUtils.addFileNameSuffix(src, name));
    }

    private String getFormat() {
        // The expression takes precedence and is re-evaluated on every call, so a variable change
        // can switch the format between ticks.
        return this.formatExpression != null ? this.formatExpression.evaluateString(this.getVariables()) : this.mFormat;
    }

    private void updateFormat() {
        // When only an expression is given, mFormat holds the empty pattern, but getFormat never
        // uses it. Without a pattern or an expression, "kk" gives hours 1-24 and "hh" gives hours
        // 1-12.
        if (!TextUtils.isEmpty(this.formatPattern) || this.formatExpression != null) {
            this.mFormat = this.formatPattern;
        } else {
            this.mFormat = DateFormat.is24HourFormat(this.getContext().mContext) ? "kk:mm" : "hh:mm";
        }

    }
}

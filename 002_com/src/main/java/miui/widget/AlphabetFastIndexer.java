package miui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter bar beside a list ("#", "!" for starred, A to Z). Touching a letter moves the list
 * to the first section of that letter (the list's adapter is a SectionIndexer); the list's owner
 * tells it which letter the list shows (drawThumb), and that letter is highlighted.
 */
public class AlphabetFastIndexer extends View {
    private static final String LETTERS = "!#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView mListView;
    private String mThumb;
    private boolean mVerticalPosition = true;

    public AlphabetFastIndexer(Context context) {
        this(context, null);
    }

    public AlphabetFastIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void attatch(ListView listView) {
        mListView = listView;
        setVisibility(VISIBLE);
    }

    public void detach() {
        mListView = null;
        setVisibility(GONE);
    }

    /** Whether the letters spread over the whole height (true) or stack from the top. */
    public void setVerticalPosition(boolean verticalPosition) {
        mVerticalPosition = verticalPosition;
        invalidate();
    }

    /** Highlights the letter that the list shows now. */
    public void drawThumb(String thumb) {
        mThumb = thumb == null ? null : thumb.toUpperCase();
        invalidate();
    }

    /** The list's scroll listener, which also keeps this bar drawn as the list scrolls. */
    public AbsListView.OnScrollListener decorateScrollListener(final AbsListView.OnScrollListener listener) {
        return new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }
                invalidate();
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (listener != null) {
                    listener.onScroll(view, first, visible, total);
                }
            }
        };
    }

    private float rowHeight() {
        float fixed = mPaint.getFontSpacing();
        float spread = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length();
        return mVerticalPosition ? spread : Math.min(fixed, spread);
    }

    /** As wide as a letter with its padding, so that the bar covers only its own strip of the list. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(mPaint.measureText("W")) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < LETTERS.length(); i++) {
            String letter = LETTERS.substring(i, i + 1);
            mPaint.setColor(letter.equals(mThumb) ? Color.BLUE : Color.GRAY);
            canvas.drawText(letter, x, getPaddingTop() + row * (i + 1) - mPaint.descent(), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP;
        }
        int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
        if (index >= 0 && index < LETTERS.length()) {
            scrollTo(LETTERS.substring(index, index + 1));
        }
        return true;
    }

    /** Moves the list to the first section whose title starts with the letter. */
    private void scrollTo(String letter) {
        if (mListView == null) {
            return;
        }
        Adapter adapter = mListView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        for (int i = 0; sections != null && i < sections.length; i++) {
            if (String.valueOf(sections[i]).toUpperCase().startsWith(letter)) {
                mListView.setSelection(indexer.getPositionForSection(i) + mListView.getHeaderViewsCount());
                drawThumb(letter);
                return;
            }
        }
    }
}

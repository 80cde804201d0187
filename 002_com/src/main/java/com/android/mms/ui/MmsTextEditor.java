package com.android.mms.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import ixtavex.android.widget.EditText;
import com.miui.selterix.R;

public class MmsTextEditor extends EditText {
    private MessageEditableActivityBase host;
    /**
     * Offset of the placeholder under the current touch, or -1 when there is none; spanPressed
     * records which look that placeholder currently has.
     */
    private int spanIndex = -1;
    private boolean spanPressed = false;

    public MmsTextEditor(Context context) {
        super(context);
        checkHost(context);
    }

    public MmsTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkHost(context);
    }

    public MmsTextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        checkHost(context);
    }

    /**
     * Throws for any other context, so host is never null once the editor is constructed.
     */
    private void checkHost(Context context) {
        if (context instanceof MessageEditableActivityBase) {
            host = (MessageEditableActivityBase) context;
        } else {
            throw new IllegalArgumentException("MmsTextEditor can only be used by MessageEditableActivityBase");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Delete with an empty selection at offset 0 is intercepted. A removable header takes
        // priority over a timed message, and the key is consumed in both cases.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (getSelectionStart() == 0) && getSelectionEnd() == 0) {
            if (host.getWorkingMessage().hasRemovableHeader()) {
                host.getWorkingMessage().removeHeader(true);
                return true;
            } else if (host.getWorkingMessage().getTimedMessageTime() != 0) {
                host.cancelTimedMessage();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps layout coordinates to the offset of a character whose glyph covers x with a 6-pixel
     * margin on each side, or returns -1. Example: a character drawn from 100 to 130 is hit for x
     * from 106 to 124, and x of 103 misses. When the nearest offset starts right of x, the
     * previous character is used, unless the offset is already at the start of the line.
     */
    private int findSpanOffset(int x, int y) {
        Layout layout = getLayout();
        int spanOffset = -1;
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            int horizontal = (int) layout.getPrimaryHorizontal(offset);
            if (horizontal > x) {
                if (offset == layout.getLineStart(line)) {
                    return spanOffset;
                }
                offset--;
                horizontal = (int) layout.getPrimaryHorizontal(offset);
            }

            horizontal += 6;
            if (x >= horizontal) {
                // The last character on a line has no next glyph, so the line's right edge closes
                // its range.
                if (offset >= (layout.getLineEnd(line) - 1)) {
                    horizontal = (int) layout.getLineRight(line);
                } else {
                    horizontal = (int) layout.getPrimaryHorizontal(offset + 1);
                }
                horizontal -= 6;
                if (x <= horizontal) {
                    spanOffset = offset;
                }
            }
        }
        return spanOffset;
    }

    /**
     * Applies the same 6-pixel inset test as findSpanOffset to a known offset, and also returns
     * false when y falls on a different line.
     */
    private boolean isTouchOnSpan(int spanOffset, int x, int y) {
        Layout layout = getLayout();
        boolean span = false;
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            if (line == layout.getLineForOffset(spanOffset)) {
                int left = (int) layout.getPrimaryHorizontal(spanOffset);
                left += 6;
                if (x >= left) {
                    if (spanOffset >= (layout.getLineEnd(line) - 1)) {
                        left = (int) layout.getLineRight(line);
                    } else {
                        left = (int) layout.getPrimaryHorizontal(spanOffset + 1);
                    }
                    left -= 6;
                    if (x <= left) {
                        span = true;
                    }
                }
            }

        }
        return span;
    }

    private void setSpanPressed(boolean pressed) {
        // Does nothing without a tracked span or when the state is unchanged, so repeated move
        // events do not rebuild the drawable. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        if ((spanIndex != -1) && (pressed != spanPressed)) {
            spanPressed = pressed;
            getText().setSpan(createNicknameSpan(pressed), spanIndex, spanIndex + 1, 33);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates into layout coordinates by removing padding and adding scroll,
        // which is what Layout offsets expect.
        x -= getCompoundPaddingLeft();
        y -= getExtendedPaddingTop();
        x += getScrollX();
        y += getScrollY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down on a placeholder is tracked and consumed; a down anywhere else falls
                // through to normal editing.
                int offset = findSpanOffset(x, y);
                // '\uffff' marks a nickname placeholder in the text
                if (offset != -1 &&
                        getText().charAt(offset) == '\uffff'
                        ) {
                    spanIndex = offset;
                    setSpanPressed(true);
                    result = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While a placeholder is tracked, movement only toggles its pressed look.
                if (spanIndex >= 0) {
                    if (isTouchOnSpan(spanIndex, x, y)) {
                        setSpanPressed(true);
                    } else {
                        setSpanPressed(false);
                    }
                    result = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (spanIndex >= 0) {
                    // Release picks a nickname only if the touch is still over the placeholder;
                    // the tracked index is cleared in either case.
                    if (isTouchOnSpan(spanIndex, x, y)) {
                        setSpanPressed(false);
                        if (host != null) {
                            host.pickNickname(true);
                        }
                        result = true;
                    }
                }
                spanIndex = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (spanIndex >= 0) {
                    setSpanPressed(false);
                    spanIndex = -1;
                    result = true;
                }
                break;
        }

        // Events not claimed above get the normal EditText handling.
        if (!result) {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Every placeholder in the whole text gets a new unpressed span on each change, not just
        // those in the changed range, before the default handling runs.
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            for (int i = 0; i < spannable.length(); i++) {
                if (spannable.charAt(i) == '\uffff') {
                    spannable.setSpan(createNicknameSpan(false), i, i + 1, 33);
                }
            }
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    private ViewDrawableSpan createNicknameSpan(boolean pressed) {
        // The placeholder is drawn from a centred TextView (gravity 17 is Gravity.CENTER) whose
        // background shows the pressed or normal icon, wrapped as a drawable span.
        TextView btnNickname = new TextView(getContext());
        btnNickname.setGravity(17);
        btnNickname.setText(R.string.nickname_placeholder);
        btnNickname.setTextAppearance(getContext(), R.style.TextAppearance_EditText_Mms_NicknameSpan);
        btnNickname.setBackgroundResource(pressed ? R.drawable.nickname_icon_p : R.drawable.nickname_icon_n);
        btnNickname.setPressed(pressed);

        return new ViewDrawableSpan(getContext(), btnNickname);
    }
}

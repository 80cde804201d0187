package ixtavex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * The library's text view: the framework's, whose editor actions go to a listener that is handed
 * this view.
 */
public class TextView extends android.widget.TextView {
    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnEditorActionListener(final EditorActionListener listener) {
        setOnEditorActionListener(listener == null ? null : new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                return listener.onEditorAction(TextView.this, actionId, event);
            }
        });
    }
}

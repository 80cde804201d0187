/*
 * A list row view that shows one phrase's text in its phrase_body TextView, which it looks up once
 * inflation finishes.
 */
package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

public class PhraseListItem extends LinearLayout {
    private TextView bodyView;
    private String phraseBody;

    public PhraseListItem(Context context) {
        super(context);
    }

    public PhraseListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bodyView = (TextView) findViewById(R.id.phrase_body);
    }

    /**
     * bodyView is set only in onFinishInflate, so this works only on an instance inflated from a
     * layout.
     */
    public void setPhrase(String phrase) {
        phraseBody = phrase;
        bodyView.setText(phrase);
    }
}

package miui.v5.view;

import android.content.Context;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.widget.ActionBarContextView;

import ixtavex.com.android.internal.view.ActionModeImpl;

/**
 * The V5 edit mode: its bar shows a button on each side of the title (android.R.id.button1 on the
 * left, button2 on the right). A tap on a button reaches the callback's onActionItemClicked as
 * the item of that id; a title the callback gives that item shows on the button. The left one is
 * the mode's Cancel: after the callback, the mode ends.
 */
public class EditActionMode extends ActionModeImpl implements View.OnClickListener {
    private final ActionMode.Callback mCallback;
    private final TextView mTitle;
    private final Button mButton1;
    private final Button mButton2;
    private final MenuBuilder mButtons;

    public EditActionMode(Context context, ActionBarContextView view, ActionMode.Callback callback) {
        super(context, view, callback, true);
        mCallback = callback;
        mButtons = new MenuBuilder(context);
        mButton1 = newButton(context, android.R.id.button1);
        mButton2 = newButton(context, android.R.id.button2);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(mButton1);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mButton2);
        setCustomView(bar);
        // Until the callback titles them, the left button cancels the mode and the right one selects all.
        setButton(android.R.id.button1, android.R.string.cancel);
        setButton(android.R.id.button2, com.miui.selterix.R.string.v5_select_all);
    }

    private Button newButton(Context context, int id) {
        Button button = new Button(context);
        button.setId(id);
        button.setOnClickListener(this);
        // Without the platform's 88dp minimum width and with narrow sides, the title between fits.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        int side = Math.round(6 * context.getResources().getDisplayMetrics().density);
        button.setPadding(side, button.getPaddingTop(), side, button.getPaddingBottom());
        mButtons.add(0, id, 0, "");
        return button;
    }

    public void setButton(int id, CharSequence text) {
        mButtons.findItem(id).setTitle(text);
        Button button = id == android.R.id.button1 ? mButton1 : id == android.R.id.button2 ? mButton2 : null;
        if (button != null) {
            button.setText(text);
        }
    }

    public void setButton(int id, int textResId) {
        setButton(id, mButton1.getContext().getText(textResId));
    }

    public void setButtonText(int id, int textResId) {
        setButton(id, textResId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(mTitle.getContext().getText(resId));
    }

    @Override
    public CharSequence getTitle() {
        return mTitle.getText();
    }

    public void onClick(View v) {
        MenuItem item = mButtons.findItem(v.getId());
        mCallback.onActionItemClicked(this, item);
        ((Button) v).setText(item.getTitle());
        if (v == mButton1) {
            finish();
        }
    }
}

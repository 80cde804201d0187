package normerio.miui.v5.view;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * An action mode that an ActionModeWrapper runs inside the activity's window: start(callback)
 * makes it the wrapper's active mode, finish() ends it. The title, subtitle and custom view are
 * kept here; a subclass shows them and the menu.
 */
public class MiuiActionMode extends ActionMode {

    /** Told when a mode starts and when it finishes (the wrapper, and through it the activity). */
    public interface ActionModeListener {
        void onActionModeStarted(MiuiActionMode mode);

        void onActionModeFinished(MiuiActionMode mode);
    }

    protected final Context mContext;
    protected ActionMode.Callback mCallback;
    private ActionModeListener mListener;
    private CharSequence mTitle;
    private CharSequence mSubtitle;
    private View mCustomView;

    public MiuiActionMode() {
        this(null);
    }

    public MiuiActionMode(Context context) {
        mContext = context;
    }

    public void setListener(ActionModeListener listener) {
        mListener = listener;
    }

    public void start(ActionMode.Callback callback) {
        mCallback = callback;
        if (mListener != null) {
            mListener.onActionModeStarted(this);
        }
    }

    @Override
    public void finish() {
        if (mListener != null) {
            mListener.onActionModeFinished(this);
        }
    }

    /** The back key ends the mode. */
    public void onBackPressed() {
        finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(mContext != null ? mContext.getText(resId) : null);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        mSubtitle = subtitle;
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(mContext != null ? mContext.getText(resId) : null);
    }

    @Override
    public void setCustomView(View view) {
        mCustomView = view;
    }

    @Override
    public void invalidate() {
        if (mCallback != null) {
            mCallback.onPrepareActionMode(this, getMenu());
        }
    }

    @Override
    public Menu getMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public CharSequence getSubtitle() {
        return mSubtitle;
    }

    @Override
    public View getCustomView() {
        return mCustomView;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return mContext != null ? new MenuInflater(mContext) : null;
    }
}

/*
 * Wraps a dialog builder around an inflated loading layout that holds a message text view and a
 * progress bar, and exposes setters that act on those two views. The constructor gives the layout
 * to the builder, so the setters can run before or after a dialog is built. A build method must
 * run before isShowing can return true, and each build replaces the remembered dialog.
 */
package ixtavex.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.BusyDialog;

import com.miui.selterix.R;

public class LoadingDialog {
    private BusyDialog dialog;
    private AlertDialogBuilder dialogHolder;
    private View mContentView;
    private LayoutInflater inflater;
    private android.widget.TextView messageView;
    private ProgressBar mProgressBar;
    
    public LoadingDialog(Context context) {
        dialogHolder = new AlertDialogBuilder(context);
        inflater = LayoutInflater.from(context);
        // Inflated with no parent because the builder, not a view group, takes ownership of the
        // content view.
        mContentView = inflater.inflate(R.layout.loading, null);
        messageView = (android.widget.TextView)mContentView.findViewById(R.id.message);
        mProgressBar = (ProgressBar)mContentView.findViewById(R.id.progress);
        dialogHolder.setView(mContentView);
    }
    
    public BusyDialog buildDialog() {
        dialog = dialogHolder.buildDialog();
        return dialog;
    }
    
    public BusyDialog buildPlainDialog() {
        dialog = dialogHolder.buildPlainDialog();
        return dialog;
    }
    
    public void setIndeterminate(boolean bl) {
        mProgressBar.setIndeterminate(bl);
    }
    
    public void setMax(int n) {
        mProgressBar.setMax(n);
    }
    
    /**
     * The int is a string resource id, which TextView.setText(int) resolves.
     */
    public void setMessage(int n) {
        messageView.setText(n);
    }
    
    public void setProgress(int n) {
        mProgressBar.setProgress(n);
    }
    
    /**
     * Returns false before either build method has run, because no dialog is remembered yet.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}

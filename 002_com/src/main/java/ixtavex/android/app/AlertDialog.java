package ixtavex.android.app;

import android.content.Context;
import android.widget.ListView;

/**
 * The library's alert dialog: the framework dialog, plus the list of items that its builder
 * shows in a list view of its own.
 */
public class AlertDialog extends android.app.AlertDialog {
    CharSequence[] mItems;
    ListView mListView;

    protected AlertDialog(Context context) {
        super(context);
    }

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /** The texts of the items that the dialog's list shows; null without a list of texts. */
    public CharSequence[] getItemTexts() {
        return mItems;
    }

    @Override
    public ListView getListView() {
        return mListView != null ? mListView : super.getListView();
    }

    /** Builds alert dialogs; every setter of AlertDialogBuilder applies. */
    public static class Builder extends AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int theme) {
            super(context, theme);
        }
    }
}

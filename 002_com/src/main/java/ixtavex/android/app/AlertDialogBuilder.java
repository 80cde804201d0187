package ixtavex.android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Collects what an alert dialog shows and makes the dialog: title, message, icon, custom view,
 * up to three buttons, and a list of plain, single-choice or multi-choice items.
 */
public class AlertDialogBuilder {
    private static final int LIST_PLAIN = 0;
    private static final int LIST_SINGLE = 1;
    private static final int LIST_MULTI = 2;

    private final Context mContext;
    private final int mTheme;
    private CharSequence mTitle;
    private View mCustomTitle;
    private CharSequence mMessage;
    private Drawable mIcon;
    private int mIconId;
    private View mView;
    private int[] mViewSpacing;
    private final CharSequence[] mButtonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] mButtonListeners = new DialogInterface.OnClickListener[3];
    private boolean mCancelable = true;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnKeyListener mOnKeyListener;
    private CharSequence[] mItems;
    private ListAdapter mAdapter;
    private int mListMode = LIST_PLAIN;
    private int mCheckedItem = -1;
    private boolean[] mCheckedItems;
    private DialogInterface.OnClickListener mItemListener;
    private DialogInterface.OnMultiChoiceClickListener mMultiChoiceListener;

    public AlertDialogBuilder(Context context) {
        this(context, 0);
    }

    public AlertDialogBuilder(Context context, int theme) {
        mContext = context;
        mTheme = theme;
    }

    public Context getContext() {
        return mContext;
    }

    public AlertDialogBuilder setTitle(int titleId) {
        return setTitle(mContext.getText(titleId));
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public AlertDialogBuilder setCustomTitle(View customTitle) {
        mCustomTitle = customTitle;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        return setMessage(mContext.getText(messageId));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public AlertDialogBuilder setIcon(int iconId) {
        mIconId = iconId;
        return this;
    }

    public AlertDialogBuilder setIcon(Drawable icon) {
        mIcon = icon;
        return this;
    }

    public AlertDialogBuilder setIconAttribute(int attrId) {
        TypedValue out = new TypedValue();
        if (mContext.getTheme().resolveAttribute(attrId, out, true)) {
            mIconId = out.resourceId;
        }
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        mView = view;
        mViewSpacing = null;
        return this;
    }

    /** The view with the given room around it. */
    public AlertDialogBuilder setView(View view, int left, int top, int right, int bottom) {
        mView = view;
        mViewSpacing = new int[] {left, top, right, bottom};
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(mContext.getText(textId), listener);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return button(0, text, listener);
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(mContext.getText(textId), listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return button(1, text, listener);
    }

    public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(mContext.getText(textId), listener);
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return button(2, text, listener);
    }

    private AlertDialogBuilder button(int index, CharSequence text, DialogInterface.OnClickListener listener) {
        mButtonTexts[index] = text;
        mButtonListeners[index] = listener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mOnKeyListener = listener;
        return this;
    }

    /** A key listener that sees the back key (and the others) before the dialog acts on it. */
    public AlertDialogBuilder setBackKeyListener(DialogInterface.OnKeyListener listener) {
        return setOnKeyListener(listener);
    }

    public AlertDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener) {
        return setItems(mContext.getResources().getTextArray(itemsId), listener);
    }

    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        return list(items, null, LIST_PLAIN, -1, listener);
    }

    /** Items with the one at checkedItem marked; a click reports the item and closes the dialog. */
    public AlertDialogBuilder setItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        return list(items, null, LIST_SINGLE, checkedItem, listener);
    }

    public AlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        return list(null, adapter, LIST_PLAIN, -1, listener);
    }

    public AlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        return setSingleChoiceItems(mContext.getResources().getTextArray(itemsId), checkedItem, listener);
    }

    public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        return list(items, null, LIST_SINGLE, checkedItem, listener);
    }

    public AlertDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        return list(null, adapter, LIST_SINGLE, checkedItem, listener);
    }

    public AlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
            DialogInterface.OnMultiChoiceClickListener listener) {
        list(items, null, LIST_MULTI, -1, null);
        mCheckedItems = checkedItems;
        mMultiChoiceListener = listener;
        return this;
    }

    private AlertDialogBuilder list(CharSequence[] items, ListAdapter adapter, int mode, int checkedItem,
            DialogInterface.OnClickListener listener) {
        mItems = items;
        mAdapter = adapter;
        mListMode = mode;
        mCheckedItem = checkedItem;
        mItemListener = listener;
        return this;
    }

    /** Makes the dialog that create() hands back; subclasses make their own kind. */
    protected BusyDialog newDialog(Context context, int theme) {
        return new BusyDialog(context, theme);
    }

    public BusyDialog create() {
        final BusyDialog dialog = newDialog(mContext, mTheme);
        if (mCustomTitle != null) {
            dialog.setCustomTitle(mCustomTitle);
        } else if (mTitle != null) {
            dialog.setTitle(mTitle);
        }
        if (mIcon != null) {
            dialog.setIcon(mIcon);
        } else if (mIconId != 0) {
            dialog.setIcon(mIconId);
        }
        if (mMessage != null) {
            dialog.setMessage(mMessage);
        }
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int i = 0; i < 3; i++) {
            if (mButtonTexts[i] != null) {
                dialog.setButton(which[i], mButtonTexts[i], mButtonListeners[i]);
            }
        }
        if (mItems != null || mAdapter != null) {
            dialog.mItems = mItems;
            dialog.mListView = makeList(dialog);
            dialog.setView(dialog.mListView);
        } else if (mViewSpacing != null) {
            dialog.setView(mView, mViewSpacing[0], mViewSpacing[1], mViewSpacing[2], mViewSpacing[3]);
        } else if (mView != null) {
            dialog.setView(mView);
        }
        dialog.setCancelable(mCancelable);
        if (mCancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(mOnCancelListener);
        dialog.setOnDismissListener(mOnDismissListener);
        if (mOnKeyListener != null) {
            dialog.setOnKeyListener(mOnKeyListener);
        }
        return dialog;
    }

    private ListView makeList(final BusyDialog dialog) {
        final ListView list = new ListView(mContext);
        int layout = mListMode == LIST_MULTI ? android.R.layout.simple_list_item_multiple_choice
                : mListMode == LIST_SINGLE ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_1;
        list.setAdapter(mAdapter != null ? mAdapter : new ArrayAdapter<CharSequence>(mContext, layout, mItems));
        if (mListMode == LIST_MULTI) {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            if (mCheckedItems != null) {
                for (int i = 0; i < mCheckedItems.length; i++) {
                    list.setItemChecked(i, mCheckedItems[i]);
                }
            }
        } else if (mListMode == LIST_SINGLE) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (mCheckedItem >= 0) {
                list.setItemChecked(mCheckedItem, true);
            }
        }
        final DialogInterface.OnClickListener itemListener = mItemListener;
        final DialogInterface.OnMultiChoiceClickListener multiListener = mMultiChoiceListener;
        final boolean[] checked = mCheckedItems;
        final boolean dismissOnClick = mListMode == LIST_PLAIN;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (multiListener != null) {
                    boolean on = list.isItemChecked(position);
                    if (checked != null) {
                        checked[position] = on;
                    }
                    multiListener.onClick(dialog, position, on);
                    return;
                }
                if (itemListener != null) {
                    itemListener.onClick(dialog, position);
                }
                if (dismissOnClick) {
                    dialog.dismiss();
                }
            }
        });
        return list;
    }

    /** The dialog as create() makes it. */
    public BusyDialog buildDialog() {
        return create();
    }

    /** The dialog without its title bar: only the message, view and buttons. */
    public BusyDialog buildPlainDialog() {
        BusyDialog dialog = create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public BusyDialog show() {
        BusyDialog dialog = create();
        dialog.show();
        return dialog;
    }
}

/*
 * Lists the call-log filter choices and maps each one to a menu position, a selection clause for
 * the call-log query, and the title of the delete menu item. The two SIM entries read the dialer
 * fragment's static slot1 and slot2 fields, which hold 0 until that fragment's onCreate fills them
 * in. The list of menu labels grows by two SIM entries only on multi-SIM devices.
 */
package com.android.contacts.list;

import android.content.Context;

import com.android.contacts.ContactsUtils;
import com.android.contacts.sim.SimDisplayProxy;
import com.miui.selterix.R;

enum FilterState {
    None, Missed, Called, Accepted, Stranger, New, Sim1, Sim2;

    /**
     * Returns the same string-array resource that getFilterMenuTexts starts from, without the SIM
     * entries that multi-SIM devices add.
     */
    public static int getFilterMenuTextId() {
        return R.array.callrecordview_menu_show_values;
    }

    /**
     * On single-SIM devices the resource array is returned as it is. On multi-SIM devices it is
     * copied into an array two entries longer, and the last two entries hold the formatted label
     * for slot1 and then slot2. For example, a five-entry resource becomes seven entries, with the
     * SIM labels at indexes 5 and 6.
     */
    public static CharSequence[] getFilterMenuTexts(Context context) {
        String[] arrays = context.getResources()
                .getStringArray(R.array.callrecordview_menu_show_values);
        if (ContactsUtils.isMultiSim()) {
            String[] values = new String[arrays.length + 2];
            System.arraycopy(arrays, 0, values, 0, arrays.length);
            values[arrays.length] = context.getResources().getString(
                    R.string.callrecordview_menu_show_sim,
                    SimDisplayProxy.getInstance().getSimLabel(context, TwelveKeyDialerFragment.slot1));
            values[arrays.length + 1] = context.getResources().getString(
                    R.string.callrecordview_menu_show_sim,
                    SimDisplayProxy.getInstance().getSimLabel(context, TwelveKeyDialerFragment.slot2));
            return values;
        } else {
            return arrays;
        }
    }

    /**
     * Gives each constant its position in declaration order, from 0 for None to 7 for Sim2, so the
     * result equals ordinal(). None reaches 0 through the default branch.
     */
    public int getIndex() {
        int i;
        switch (this) {
            case Missed:
                i = 1;
                break;
            case Called:
                i = 2;
                break;
            case Accepted:
                i = 3;
                break;
            case Stranger:
                i = 4;
                break;
            case New:
                i = 5;
                break;
            case Sim1:
                i = 6;
                break;
            case Sim2:
                i = 7;
                break;
            default:
                i = 0;
                break;
        }

        return i;
    }

    /**
     * None returns null, so no selection is passed and no rows are excluded. Missed, Called and
     * Accepted compare type with 3, 2 and 1, which are the platform call-log missed, outgoing and
     * incoming codes.
     */
    public String getFilter() {
        String text;
        switch (this) {
            case Missed:
                text = "type=3";
                break;
            case Called:
                text = "type=2";
                break;
            case Accepted:
                text = "type=1";
                break;
            case Stranger:
                // Stranger tests contact_id against zero instead of the type column.
                text = "contact_id< 0";
                break;
            case New:
                text = "type=10";
                break;
            case Sim1:
                // The SIM filters use the SIM id that the proxy reports for the slot, not the slot
                // number itself.
                text = "simid=" + SimDisplayProxy.getInstance().getSimId(TwelveKeyDialerFragment.slot1);
                break;
            case Sim2:
                text = "simid=" + SimDisplayProxy.getInstance().getSimId(TwelveKeyDialerFragment.slot2);
                break;
            default:
                text = null;
        }
        return text;
    }

    /**
     * The two SIM cases format the same string resource with the slot's SIM label. None falls back
     * to the batch-delete title.
     */
    public String getDeleteMenuText(Context context) {
        switch (this) {
            case Missed:
                return context.getString(R.string.callrecordview_menu_delete_missed);
            case Called:
                return context.getString(R.string.callrecordview_menu_delete_called);
            case Accepted:
                return context.getString(R.string.callrecordview_menu_delete_accepted);
            case Stranger:
                return context.getString(R.string.callrecordview_menu_delete_stranger);
            case New:
                return context.getString(R.string.callrecordview_menu_delete_new);
            case Sim1:
                return context.getString(R.string.callrecordview_menu_delete_sim,
                        SimDisplayProxy.getInstance().getSimLabel(context, TwelveKeyDialerFragment.slot1));
            case Sim2:
                return context.getString(R.string.callrecordview_menu_delete_sim,
                        SimDisplayProxy.getInstance().getSimLabel(context, TwelveKeyDialerFragment.slot2));
            default:
                return context.getString(R.string.callrecordview_menu_batch_delete);
        }
    }
}

/*
 * Builds an icon list adapter with two entries in this order: text on top, then text on bottom.
 * Each entry pairs a title from resources with an icon.
 */
package com.android.mms.ui;

import android.content.Context;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

public class TextLayoutChooser extends IconListAdapter {
    
    public TextLayoutChooser(Context context) {
        super(context, buildLayoutOptions(context));
    }
    
    /**
     * Static because it runs inside the super(...) call, before this object can be used.
     */
    protected static List<TitledEntry> buildLayoutOptions(Context context) {
        
        ArrayList<TitledEntry> result = new ArrayList<TitledEntry>(2);
        addOption(result, context.getString(R.string.select_top_text),    R.drawable.ic_mms_text_top);
        addOption(result, context.getString(R.string.select_bottom_text), R.drawable.ic_mms_text_bottom);
        
        return result;
    }
    
    protected static void addOption(List<TitledEntry> options, String title, int icon) {
        options.add(new TitledEntry(title, icon));
    }
}

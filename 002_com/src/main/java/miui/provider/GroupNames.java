/*
 * Picks the display title for a contact group. The four known system ids map to localized strings,
 * while an empty or unknown system id uses the group's own name. If that leaves no title, as when
 * the name is null, the generic unknown string is returned, so the result is never null.
 */
package miui.provider;

import android.content.Context;
import android.text.TextUtils;

import com.miui.selterix.R;

public final class GroupNames {
    public static String getGroupName(Context context, String systemId, String name){
        String title = null;
        if (TextUtils.isEmpty(systemId)) {
            title = name;
        }
        else if ("Contacts".equals(systemId)) {
            title = context.getString(R.string.group_name_contacts);
        }
        else if ("Friends".equals(systemId)) {
            title = context.getString(R.string.group_name_friends);
        }
        else if ("Family".equals(systemId)) {
            title = context.getString(R.string.group_name_family);
        }
        else if ("Coworkers".equals(systemId)) {
            title = context.getString(R.string.group_name_coworkers);
        }
        else {
            title = name;
        }
        
        if (title == null) {
            title = context.getString(R.string.unknown);
        }
        return title;
    }
}

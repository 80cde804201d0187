/*
 * Builds an Android Intent from XML intent attributes and fires it when executed. The constructor
 * parses the IntentInfo and the broadcast flag and gathers Extra children through ExtraCallback.
 * init must run before execute, because it may swap in an IntentInfo registered on the root under
 * the same id and then assembles mIntent. execute either sends a broadcast or starts an activity,
 * preferring a Launcher when one can be found.
 */
package miui.mihome.app.screenelement;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher2.Launcher;
import com.miui.mihome.MiHomeApplication;

import java.util.ArrayList;

import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.IntentInfo;

import org.w3c.dom.Element;

class IntentCommand extends ActionCommand {
    private Intent mIntent;
    private ArrayList<ExtraItem> extras = new ArrayList<ExtraItem>();
    private IntentInfo intentInfo;
    private boolean broadcast;

    public IntentCommand(ScreenElementRoot context, Element ele) {
        super(context);
        intentInfo = IntentInfo.parse(ele);
        // Only "true", matched without case, enables broadcasting. An absent attribute reads as an
        // empty string and so starts an activity.
        broadcast = Boolean.parseBoolean(ele.getAttribute("broadcast"));

        parseExtras(ele);
    }

    protected void addExtra(ExtraItem i) {
        extras.add(i);
    }

    private void parseExtras(Element ele) {
        // ExtraCallback is handed this command and is called once for each Extra child element.
        ElementUtils.forEachChild(ele, "Extra", new ExtraCallback(this));
    }

    @Override
    public void init() {
        // The root's copy replaces the parsed one only if it exists and has a non-empty action.
        // Otherwise the inline attributes are kept.
        final IntentInfo item = mRoot.findIntentInfo(intentInfo.id);
        if (item != null && !TextUtils.isEmpty(item.action)) {
            intentInfo = item;
        }
        // Without an action mIntent stays null, and execute then does nothing.
        if (TextUtils.isEmpty(intentInfo.action)) {
            return;
        }
        mIntent = new Intent(intentInfo.action);
        if (!TextUtils.isEmpty(intentInfo.type)) {
            mIntent.setType(intentInfo.type);
        }
        if (!TextUtils.isEmpty(intentInfo.category)) {
            mIntent.addCategory(intentInfo.category);
        }
        // A component is set only when both package and class are given. Either one alone is
        // ignored, and resolution is left to action, type and category.
        if (!TextUtils.isEmpty(intentInfo.packageName) && !TextUtils.isEmpty(intentInfo.className)) {
            mIntent.setComponent(new ComponentName(intentInfo.packageName, intentInfo.className));
        }
        // Activity flags are skipped for broadcasts. NEW_TASK lets a non-Activity context start an
        // activity, and SINGLE_TOP with CLEAR_TOP reuses an existing instance instead of stacking
        // a new one.
        if (!broadcast) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    @Override
    protected void execute() {
        if (mIntent != null) {
            try {
                if (broadcast) {
                    mRoot.getContext().mContext.sendBroadcast(mIntent);
                    return;
                }
                Launcher membTemp = null;
                // Starting through the Launcher activity when possible runs it from an activity
                // task rather than from the plain context.
                if (mRoot.getContext().mContext instanceof Launcher) {
                    membTemp = (Launcher) mRoot.getContext().mContext;
                } else {
                    // A context that is not a Launcher is cast to MiHomeApplication, whose
                    // launcher may be null.
                    membTemp = ((MiHomeApplication) mRoot.getContext().mContext).getLauncher();
                }
                if (membTemp != null) {
                    membTemp.startActivity(mIntent);
                } else {
                    // This fallback depends on the NEW_TASK flag set in init.
                    mRoot.getContext().mContext.startActivity(mIntent);
                }
            } catch (final ActivityNotFoundException e) {
                e.printStackTrace();
                Log.e("ActionCommand", e.toString());
            }
        }
    }

}

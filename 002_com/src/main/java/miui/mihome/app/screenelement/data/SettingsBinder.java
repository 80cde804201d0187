/*
 * Binds the variables registered from an XML element to QueryItems that query through the
 * context's ContentResolver. startQuery runs every item and then notifies listeners once. Queries
 * rerun on each refresh, and on resume only when the element's const attribute is "false".
 */
package miui.mihome.app.screenelement.data;

import android.content.ContentResolver;

import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

public class SettingsBinder extends DataSource2 {
    ContentResolver mContentResolver;
    private boolean isConst;

    public SettingsBinder(Element ele, ScreenElementRoot root) {
        super(ele, root);
        mContentResolver = mRoot.getContext().mContext.getContentResolver();
        if (ele != null) {
            registerVariable(ele);
            // Any other value, including a missing attribute (which getAttribute returns as an
            // empty string), keeps the binder constant.
            isConst = !"false".equalsIgnoreCase(ele.getAttribute("const"));
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (!isConst) {
            startQuery();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        startQuery();
    }

    @Override
    protected QueryItem createVariable(Element ele) {
        return new QueryItem(this, ele, getContext().expressionContext);
    }

    @Override
    public void startQuery() {
        for (BinderItem binderItem : mVariables) {
            QueryItem item = (QueryItem) binderItem;
            item.query();
        }
        notifyUpdated();
    }
}

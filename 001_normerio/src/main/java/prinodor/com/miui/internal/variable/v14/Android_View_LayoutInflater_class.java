/*
 * Intercepts LayoutInflater.inflate(int, ViewGroup) to swap a single layout. When the requested
 * resource equals SCREEN_SIMPLE and the inflater's context is a MiNGActivity, the id that
 * getDecorViewLayoutRes returns for that activity is inflated instead. All other requests,
 * including SCREEN_SIMPLE from other contexts, pass to the original unchanged.
 */
package prinodor.com.miui.internal.variable.v14;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixtavex.android.app.MiNGActivity;

public class Android_View_LayoutInflater_class extends
        prinodor.com.miui.internal.variable.Android_View_LayoutInflater_class {

    private static final String TAG = "Android_View_LayoutInflater";

    @Override
    public void buildProxy() {
        attachMethod("inflate", "(ILandroid/view/ViewGroup;)Landroid/view/View;");
    }

    @Override
    protected void handle() {
        handleInflate(0L, null, 0, null);
    }

    protected View handleInflate(long cookie, LayoutInflater thiz, int resource, ViewGroup root) {
        int realResource = resource;
        if (resource == SCREEN_SIMPLE
                && thiz.getContext() instanceof MiNGActivity) {
            realResource = getDecorViewLayoutRes(((MiNGActivity)thiz.getContext()));
        }
        return originalInflate(cookie, thiz, realResource, root);
    }

    protected native View originalInflate(long cookie, LayoutInflater thiz, int resource,
            ViewGroup root);

}

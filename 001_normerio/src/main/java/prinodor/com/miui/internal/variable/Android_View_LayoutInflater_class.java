/*
 * Declares an abstract proxy over LayoutInflater plus static helpers that choose the layout
 * resource for an activity's decor view. The choice depends on two feature flags queried on the
 * activity and, in one branch, on the windowActionBarOverlay theme attribute.
 */
package prinodor.com.miui.internal.variable;

import android.content.Context;
import android.view.LayoutInflater;

import ixtavex.android.app.MiNGActivity;

import com.miui.internal.util.ClassProxy;

import ming.util.ReflectionUtil;

import normerio.miui.util.UiUtils;

public abstract class Android_View_LayoutInflater_class extends ClassProxy<LayoutInflater> implements IManagedClassProxy {
    /**
     * Reads the static screen_simple field of the internal layout class by reflection, with a null
     * instance, and unboxes it once at class initialisation.
     */
    protected static final int SCREEN_SIMPLE = (Integer) ReflectionUtil.getField("com.android.internal.R$layout", "screen_simple", null);

    private static int getActionBarResourceId(Context context) {
        return UiUtils.getBoolean(context, R.attr.windowActionBarOverlay, false) ? R.layout.screen_action_bar_overlay : R.layout.screen_action_bar;
    }

    /**
     * Without feature 8 this returns the local R.layout.screen_simple, not SCREEN_SIMPLE. With
     * features 8 and 9 it returns screen_action_bar_mi_fx_v2. With 8 only, an overlay theme yields
     * screen_action_bar_overlay, and any other theme yields screen_action_bar.
     */
    public static int getDecorViewLayoutRes(MiNGActivity activity) {
        if (activity.hasMiuiFeature(8)) {
            return activity.hasMiuiFeature(9) ? R.layout.screen_action_bar_mi_fx_v2 : getActionBarResourceId(activity);
        } else {
            return R.layout.screen_simple;
        }
    }

    public Android_View_LayoutInflater_class() {
        super(LayoutInflater.class);
    }

    public static class Factory extends AbsClassFactory {
        private Android_View_LayoutInflater_class proxy;

        private Factory() {
            addFactory(VariableClass.Android_View_LayoutInflater_class, this);
            this.proxy = (Android_View_LayoutInflater_class) create("Android_View_LayoutInflater_class");
        }

        public static Factory getInstance() {
            return Holder.INSTANCE;
        }

        public Android_View_LayoutInflater_class get() {
            return this.proxy;
        }

        private static class Holder {
            static final Factory INSTANCE = new Factory();

            private Holder() {
            }
        }
    }
}

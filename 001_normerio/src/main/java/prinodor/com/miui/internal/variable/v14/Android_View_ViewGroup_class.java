/*
 * Keeps the tagging state of ViewGroup children current and changes how pressed state reaches
 * children. Adds, single and ranged removals, and child visibility changes each run the original
 * first and then re-tag the group's child sequence through TaggingDrawableHelper. AbsListView
 * groups are skipped for adds and removals but not for visibility changes. Attribute
 * initialization seeds the tagging state from the XML attributes, and the pressed-state handler
 * does not call the original.
 */
package prinodor.com.miui.internal.variable.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import ixtavex.compat.android.view.MiuiViewGroupCompat;

import prinodor.com.miui.internal.util.TaggingDrawableHelper;

public class Android_View_ViewGroup_class extends prinodor.com.miui.internal.variable.Android_View_ViewGroup_class {

    @Override
    public void buildProxy() {
        // removeFromArray is attached twice, with descriptors (I)V and (II)V, one for each
        // overload, and each has its own handler below.
        attachMethod("addInArray", "(Landroid/view/View;I)V");
        attachMethod("removeFromArray", "(I)V");
        attachMethod("removeFromArray", "(II)V");
        attachMethod("onChildVisibilityChanged", "(Landroid/view/View;I)V");
        attachMethod("initFromAttributes", "(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        attachMethod("dispatchSetPressed", "(Z)V");
    }

    @Override
    protected void handle() {
        handleAddInArray(0L, null, null, 0);
        handleRemoveFromArray(0L, null, 0);
        handleRemoveFromArray(0L, null, 0, 0);
        handleOnChildVisibilityChanged(0L, null, null, 0);
        handleInitFromAttributes(0L, null, null, null);
        handleDispatchSetPressed(0L, null, false);
    }
    
    protected void handleAddInArray(long cookie, ViewGroup thiz, View child, int index) {
        originalAddInArray(cookie, thiz, child, index);
        if (!(thiz instanceof AbsListView)) {
            TaggingDrawableHelper.tagChildSequenceState(thiz);
        }
    }
    
    protected void handleRemoveFromArray(long cookie, ViewGroup thiz, int index) {
        originalRemoveFromArray(cookie, thiz, index);
        if (!(thiz instanceof AbsListView)) {
            TaggingDrawableHelper.tagChildSequenceState(thiz);
        }
    }
    
    protected void handleRemoveFromArray(long cookie, ViewGroup thiz, int start, int count) {
        originalRemoveFromArray(cookie, thiz, start, count);
        if (!(thiz instanceof AbsListView)) {
            TaggingDrawableHelper.tagChildSequenceState(thiz);
        }
    }
    
    protected void handleOnChildVisibilityChanged(long cookie, ViewGroup thiz, View child,
            int newVisibility) {
        originalOnChildVisibilityChanged(cookie, thiz, child, newVisibility);
        TaggingDrawableHelper.tagChildSequenceState(thiz);
    }
    
    protected void handleInitFromAttributes(long cookie, ViewGroup thiz, Context context,
            AttributeSet attrs) {
        originalInitFromAttributes(cookie, thiz, context, attrs);
        TaggingDrawableHelper.initTagChildSequenceState(thiz, attrs);
    }
    
    protected void handleDispatchSetPressed(long cookie, ViewGroup thiz, boolean pressed) {
        // The loop is bounded by getChildCount rather than by the array's length.
        View[] children = MiuiViewGroupCompat.getChildren(thiz);
        int count = thiz.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = children[i];
            // Releasing (pressed false) clears every child; pressing sets only children that are
            // neither clickable nor long-clickable, e.g. pressing a group holding a clickable
            // button and a plain text view presses only the text view.
            if (!pressed || (!(view.isClickable() || view.isLongClickable()))) {
                view.setPressed(pressed);
            }
        }
    }

    protected native void originalAddInArray(long cookie, ViewGroup thiz, View child, int index);

    protected native void originalRemoveFromArray(long cookie, ViewGroup thiz, int index);

    protected native void originalRemoveFromArray(long cookie, ViewGroup thiz, int start, int count);

    protected native void originalOnChildVisibilityChanged(long cookie, ViewGroup thiz,
            View child, int newVisibility);

    protected native void originalInitFromAttributes(long cookie, ViewGroup thiz,
            Context context, AttributeSet attrs);

    protected native void originalDispatchSetPressed(long cookie, ViewGroup thiz, boolean pressed);
}

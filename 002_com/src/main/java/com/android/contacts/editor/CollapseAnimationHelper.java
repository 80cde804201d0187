/*
 * Animates a view out of its layout: the view fades while every view below it, gathered through
 * nested vertical LinearLayouts, slides up by the view's height. A single shared instance owns one
 * FilterItemListener, which plays the collected animators together with a ViewRemovalListener that
 * is given the view and the moved siblings.
 */
package com.android.contacts.editor;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;

import java.util.List;

public class CollapseAnimationHelper
{
    private static CollapseAnimationHelper INSTANCE = new CollapseAnimationHelper();

    private FilterItemListener animationSet;


    private CollapseAnimationHelper()
    {
        animationSet = new FilterItemListener();
    }

    public static CollapseAnimationHelper getInstance()
    {
        return INSTANCE;
    }

    /**
     * The fade runs 200 ms; the siblings start after 100 ms and move for 200 ms, so they finish at
     * 300 ms. For a view 120 px high, each sibling goes from translationY 0 to -120. The height is
     * read before any animator is created.
     */
    public void removeViewWithAnimation(View view)
    {
        animationSet.cancel();
        int i = view.getHeight();
        List list = getViewsBelow(view);
        List list1 = Lists.newArrayList();
        ObjectAnimator objectanimator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[] {
            1.0F, 0.0F
        });
        objectanimator.setDuration(200L);
        list1.add(objectanimator);
        addTranslationAnimators(list1, list, 0.0F, -i, 100, 200);
        animationSet.play(list1, new ViewRemovalListener(this, list, view));
    }

    private static void addTranslationAnimators(List list, List list2, float f, float f1, int i, int j)
    {
        for(int k = 0; k < list2.size(); k++)
        {
            ObjectAnimator objectanimator = ObjectAnimator.ofFloat((View)list2.get(k), View.TRANSLATION_Y, new float[] {
                f, f1
            });
            objectanimator.setStartDelay(i);
            objectanimator.setDuration(j);
            list.add(objectanimator);
        }

    }

    private static List getViewsBelow(View view)
    {
        ViewGroup viewgroup = (ViewGroup)view.getParent();
        List list = Lists.newArrayList();
        if(viewgroup != null)
            collectSiblingsBelow(list, viewgroup, 1 + viewgroup.indexOfChild(view));
        return list;
    }

    /**
     * Adds the group's children from index next to the end, then climbs one level when the parent
     * is a vertical LinearLayout (orientation 1) and adds the views after the group there,
     * repeating upward. For example, a view at index 2 of five children yields indices 3 and 4,
     * then the views that follow its group.
     */
    private static void collectSiblingsBelow(List siblings, ViewGroup group, int next)
    {
        int i = next;
        do
        {
            if(i >= group.getChildCount())
                break;
            siblings.add(group.getChildAt(i));
            i++;
        } while(true);
        ViewParent viewparent = group.getParent();
        if(viewparent instanceof LinearLayout)
        {
            LinearLayout linearlayout = (LinearLayout)viewparent;
            if(linearlayout.getOrientation() == 1)
                collectSiblingsBelow(siblings, linearlayout, 1 + linearlayout.indexOfChild(group));
        }
    }
}

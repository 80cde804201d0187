/*
 * Detaches views from their parents while recording the parent, child index and layout params, so
 * that restoreView can put them back in the same place. State is kept per key as a stack, so
 * repeated stashes under one key restore in reverse order.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Stack;

public class ViewStash {
	
	/**
	 * The key is the view's hash code joined with the caller's key, so hash 42 with "a" gives
	 * "42a".
	 */
	private String cacheKey(View view, String key) {
		return view.hashCode() + key;
	}
	
	private HashMap<String,Stack<ViewState>> viewStacks = new HashMap<String,Stack<ViewState>>();
	
	/**
	 * 将View由容器中移除并缓存之前的状态
	 * 
	 * note: 只有view的父View是ViewGroup才有效
	 */
	public void stashView(View view, String key) {
		// Nothing happens for a null view, a non-ViewGroup parent, or a view that is not found
		// among its parent's children.
		if(null == view || !(view.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup)view.getParent();
		for(int i = 0; i < parent.getChildCount(); i++) {
			if(parent.getChildAt(i) == view) {
				ViewState state = new ViewState();
				state.parent = parent;
				state.position = i;
				state.layoutParams = view.getLayoutParams();
				parent.removeViewAt(i);
				String childKey = cacheKey(view, key);
				Stack<ViewState> stack = viewStacks.get(childKey);
				if(null == stack) {
					stack = new Stack<ViewState>();
					viewStacks.put(childKey, stack);
				}
				stack.push(state);
				break;
			}
		}
	}
	
	/**
	 * 恢复View之前被缓存的状态
	 */
	public void restoreView(View view, String key) {
		String childKey = cacheKey(view, key);
		Stack<ViewState> stack = viewStacks.get(childKey);
		// Without a stash this does nothing. The view must have no parent here, or addView throws.
		// An emptied stack is dropped from the map.
		if(null != stack && !stack.isEmpty()) {
			ViewState state = stack.pop();
			state.parent.addView(view, state.position, state.layoutParams);
			if(stack.isEmpty()) {
				viewStacks.remove(childKey);
			}
		}
	}
}

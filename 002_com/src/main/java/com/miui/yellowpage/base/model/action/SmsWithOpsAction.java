/*
 * Adds the parsed ops list to an SMS action; toIntent is inherited, so the list does not reach the
 * Intent.
 */
package com.miui.yellowpage.base.model.action;

import java.util.List;

public class SmsWithOpsAction extends SmsAction {
	private List<String> ops;
	
	public SmsWithOpsAction(String number, String content, List<String> ops) {
		super(number, content);
		this.ops = ops;
	}
	
	public List<String> getOps() {
		return ops;
	}

}

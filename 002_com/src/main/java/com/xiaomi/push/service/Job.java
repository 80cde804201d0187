/*
 * Base for the service's queued work. run writes a warning line with the job's description, except
 * for the two types listed, and then calls execute.
 */
package com.xiaomi.push.service;

import com.xiaomi.common.utils.log.DebugLog;

abstract public class Job {
	protected int type;
	public Job(int type) {
		this.type = type;
	}
	public abstract void execute();
	public abstract String getDescription();
	public void run() {
		// jobs of type 4 and 8 are not logged
		if(type != 4 && type != 8) {
			DebugLog.warn("JOB: " + getDescription());
		}
		execute();
	}
}

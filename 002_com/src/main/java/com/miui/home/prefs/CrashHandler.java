/*
 * Uncaught-exception handler that wraps each crash in an ExceptionDispatchTask. That task reports
 * the crash and may then pass it on to the handler saved at construction.
 */
package com.miui.home.prefs;

import com.xiaomi.common.library.utils.ThreadUtils;

class CrashHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * Handler to chain to after reporting. It is null from the no-argument constructor, and then
	 * no handler is chained.
	 */
	final Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler()
	{
		this.defaultHandler = null;
	}

	public CrashHandler(Thread.UncaughtExceptionHandler paramUncaughtExceptionHandler)
	{
		this.defaultHandler = paramUncaughtExceptionHandler;
	}

	public void uncaughtException(Thread paramThread, Throwable paramThrowable)
	{
		Runnable localExceptionDispatchTask = new ExceptionDispatchTask(this, paramThread, paramThrowable);
		// never block the UI thread while reporting
		if (ThreadUtils.isUiThread())
			new Thread(localExceptionDispatchTask).start();
		else
			localExceptionDispatchTask.run();
	}
}

/*
 * Reports a crash through CrashReporter and waits one second. It then either kills the process on
 * builds isHuawei matches, or passes the crash to the CrashHandler's saved default handler.
 */
package com.miui.home.prefs;

import android.os.Process;
import android.util.Log;

import ming.util.BuildModelUtil;

class ExceptionDispatchTask implements Runnable
{
	final CrashHandler handler;
	final Thread thread;
	final Throwable throwable;

	ExceptionDispatchTask(CrashHandler paramCrashHandler, Thread paramThread, Throwable paramThrowable)
	{
		this.handler = paramCrashHandler;
		this.thread = paramThread;
		this.throwable = paramThrowable;
	}

	public void run()
	{
		CrashReporter.handleException(this.thread, this.throwable);
		try
		{
			Thread.sleep(1000L);
		}
		catch (InterruptedException localInterruptedException)
		{
			Log.e("DefaultExceptionHandler", "error : ", localInterruptedException);
		}
		// Off those builds and with no saved default handler, the task just returns and does not
		// end the process itself.
		if (BuildModelUtil.isHuawei()) 
		{
			Process.killProcess(Process.myPid());
		} 
		else if (this.handler.defaultHandler != null)
		{
			this.handler.defaultHandler.uncaughtException(this.thread, this.throwable);
		}
	}
}

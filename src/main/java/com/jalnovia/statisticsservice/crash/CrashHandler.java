/*
 * Installs itself as the process-wide uncaught-exception handler when constructed and keeps the
 * previous one. On a crash it notifies its listener first, then passes the exception on to that
 * previous handler.
 */
package com.jalnovia.statisticsservice.crash;

import com.jalnovia.statisticsservice.console.Config;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private CrashListener listener;

	public CrashHandler() {
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public final void setListener(CrashListener listener) {
		this.listener = listener;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		boolean catchUncaughtExceptions = Config.catchUncaughtExceptions;
		listener.onCrash();

		// Forwarding is skipped when there was no previous handler, or when that handler has since
		// become the default again.
		if (defaultHandler != null
				&& defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
			defaultHandler.uncaughtException(t, e);
		}
	}
}

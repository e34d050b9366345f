/*
 * Runs tasks one at a time, in order, on one shared background thread. endExecute shuts that
 * thread down and waits up to five seconds for queued tasks to finish. The next startExecutea
 * after a shutdown creates a new executor.
 */
package com.jalnovia.business.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class JalnoViaExecutors {

	private static ExecutorService executorService = Executors.newSingleThreadExecutor();
	private static long timeout = 5l;
	
	public static void startExecutea(Runnable command)
    {
        if(executorService.isShutdown())
        {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(command);
    }

    public static void endExecute()
    {
        try
        {
            if(!executorService.isShutdown())
                executorService.shutdown();
            // A timeout or an interrupt is swallowed here, so callers cannot tell whether all
            // tasks finished.
            executorService.awaitTermination(timeout, TimeUnit.SECONDS);
            return;
        }
        catch(Exception e) {
        	
        }
    }
}

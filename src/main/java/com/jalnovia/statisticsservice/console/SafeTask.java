/*
 * Runnable that calls runTask and prints, rather than propagates, any Throwable it throws.
 */
package com.jalnovia.statisticsservice.console;

public abstract class SafeTask implements Runnable {

    public SafeTask() {
    }

    @Override
    public void run() {
        try {
            runTask();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public abstract void runTask();

}

/*
 * Runs Runnables on one shared thread pool; the work queue and thread factory are defined here.
 * ThreadPoolHolder holds the pool, and the JVM initializes that class on first use, so no pool
 * exists until execute or initExecutor is first called.
 */
package com.brarivia.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

public class AsyncExecutor {

	static final BlockingQueue<Runnable> workQueue;
	
	static final ThreadFactory threadFactory = new CsqThreadFactory();
	
	public static Executor executor = null;
	
	static {
		workQueue = new LinkedBlockingQueue<Runnable>(10);
	}
	
	public static Executor initExecutor() {
		executor = ThreadPoolHolder.threadPool;
 		return executor;
	}
	
	public static void execute(Runnable runnable) {
		initExecutor().execute(runnable);
	}
	
}

/*
 * Sizes the shared pool from the CPU count: with 4 cores it keeps 20 core threads, allows up to
 * 256, and lets idle extra threads live 20 seconds.
 */
package com.brarivia.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadPoolHolder {

	private static final int poolSize = AppUtils.getCpuCount();
	
	/**
	 * Threads beyond the core count start only when the 10-slot queue is full; once both are full,
	 * the pool rejects new submissions.
	 */
	static final Executor threadPool = new ThreadPoolExecutor(poolSize * 5, 
			poolSize * 64, poolSize * 5, TimeUnit.SECONDS, 
			AsyncExecutor.workQueue, AsyncExecutor.threadFactory);
	
}

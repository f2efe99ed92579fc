package com.brarivia.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class CsqThreadFactory implements ThreadFactory {
	
	private final AtomicInteger threadCounter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		// Numbering starts at 1 and is shared by all threads this factory creates.
		return new Thread(runnable, "CSQThread #" + threadCounter.getAndIncrement());
	}

}

package com.brarivia.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class CsqThreadFactory implements ThreadFactory {
	
	private final AtomicInteger threadCounter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		// Numbering starts at 1 and is shared by all threads this factory creates. Each pool worker
		// runs at background priority, set on itself, so the thread that submits work keeps its own.
		return new Thread(new Runnable() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				runnable.run();
			}
		}, "CSQThread #" + threadCounter.getAndIncrement());
	}

}

package app.concurrent;

import io.realm.g1_2;

import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Pairs a submitted task's Future with the pool that runs it. closed is volatile, so a change is
 * seen across threads.
 */
public final class ExecutorFutureHandle implements g1_2 {

	private final Future<?> future;
	private final ThreadPoolExecutor executor;

	private volatile boolean closed = false;

	public ExecutorFutureHandle(
			Future<?> future,
			ThreadPoolExecutor executor
	) {
		this.future = future;
		this.executor = executor;
	}
}

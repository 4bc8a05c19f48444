package app.concurrent;

import io.realm.RealmAsyncTask;

import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Pairs a submitted task's Future with the pool that runs it. closed is volatile, so a change is
 * seen across threads.
 */
public final class ExecutorFutureHandle implements RealmAsyncTask {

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

	/**
	 * Cancels the task, interrupting it if it runs, and takes it out of the pool's queue. A
	 * second call does nothing.
	 */
	public void cancel() {
		if (closed) {
			return;
		}
		future.cancel(true);
		closed = true;
		executor.getQueue().remove(future);
	}

	public boolean isCancelled() {
		return closed;
	}
}

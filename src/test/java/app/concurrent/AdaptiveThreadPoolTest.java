/*
 * Checks under Robolectric that AdaptiveThreadPool runs tasks at background thread priority. It
 * also checks that cancelling a queued task through ExecutorFutureHandle removes it from the
 * pool's queue, so it never runs. All core workers are first blocked on a latch, so the extra task
 * is certain to wait in the queue. The latch is released only after the checks, and then the pool
 * is shut down.
 */
package app.concurrent;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdaptiveThreadPoolTest {

    @Test
    public void runsTasksInTheBackgroundAndCancelsQueuedOnes() throws Exception {
        AdaptiveThreadPool pool = AdaptiveThreadPool.create();
        // Starts at -100, so the assertion below fails if the task never set it.
        final AtomicInteger priority = new AtomicInteger(-100);
        pool.submitTask(new Runnable() {
            public void run() {
                priority.set(Process.getThreadPriority(Process.myTid()));
            }
        }).get(5, TimeUnit.SECONDS);
        // get waited up to five seconds for the task, so the value is final here.
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority.get());

        // fill every worker, so the next task waits in the queue
        final CountDownLatch release = new CountDownLatch(1);
        // One count per core worker; it reaches zero only when every worker is running a blocking
        // task.
        final CountDownLatch busy = new CountDownLatch(pool.getCorePoolSize());
        for (int i = 0; i < pool.getCorePoolSize(); i++) {
            pool.submitTask(new Runnable() {
                public void run() {
                    busy.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException ignored) {
                    }
                }
            });
        }
        // Waiting here makes sure every worker is occupied before the extra task is submitted.
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        final AtomicBoolean ran = new AtomicBoolean();
        Future<?> queued = pool.submitTask(new Runnable() {
            public void run() {
                ran.set(true);
            }
        });
        ExecutorFutureHandle handle = new ExecutorFutureHandle(queued, pool);
        // The extra task sits in the queue, not on a worker.
        assertEquals(1, pool.getQueue().size());
        handle.cancel();
        // A second cancel must neither throw nor change the outcome.
        handle.cancel();
        assertTrue(handle.isCancelled());
        assertTrue(queued.isCancelled());
        // Cancelling removed the task from the queue, not just marked it.
        assertEquals(0, pool.getQueue().size());
        release.countDown();
        pool.shutdown();
        // Releasing the workers lets the pool drain and terminate; the cancelled task still never
        // runs.
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        assertFalse(ran.get());
    }
}

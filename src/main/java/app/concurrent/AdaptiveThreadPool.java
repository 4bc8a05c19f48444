/*
 * Creates a thread pool whose core and maximum sizes both equal one count, computed once at class
 * load from the CPU count. That count is twice the processors plus one. Work queues in a bounded
 * array of 100. submitTask wraps each task in a PriorityTask. beforeExecute makes each worker wait
 * on the resumed condition while paused is true.
 */
package app.concurrent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class AdaptiveThreadPool extends ThreadPoolExecutor {

    /**
     * Computed once during class initialization and shared by every pool create() builds.
     */
    private static final int poolSize = computePoolSize();

    private boolean paused;
    private ReentrantLock pauseLock = new ReentrantLock();
    private Condition resumed = pauseLock.newCondition();

    private AdaptiveThreadPool(int corePoolSize,
                               int maximumPoolSize) {
        // With core and maximum sizes equal, the zero keep-alive has no effect on core threads.
        // When all threads are busy and the 100-slot queue is full, the default handler rejects
        // the task with RejectedExecutionException.
        super(
                corePoolSize,
                maximumPoolSize,
                0L,
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<>(100)
        );
    }

    public static AdaptiveThreadPool create() {
        return new AdaptiveThreadPool(poolSize, poolSize);
    }

    @SuppressFBWarnings("DMI_HARDCODED_ABSOLUTE_FILENAME")
    private static int computePoolSize() {

        // Try filesystem-based detection (CPU count) first
        int cpuFiles = countMatchingFiles("/sys/devices/system/cpu/", "cpu[0-9]+");
        // Counts entries named cpu followed by digits in the sysfs CPU directory. The runtime's
        // processor count is used only when none are found.
        int activeProcessors = cpuFiles > 0
                ? cpuFiles
                : Runtime.getRuntime().availableProcessors();

        // suggested = cores * 2 + 1
        int suggested = (activeProcessors > 0)
                ? 1 + activeProcessors * 2
                : 1;

        // Example: four matching entries cpu0 to cpu3 give 1 + 4*2 = 9 threads.
        return suggested;
    }

    private static int countMatchingFiles(String directoryPath, String regex) {
        final Pattern pattern = Pattern.compile(regex);
        try {
            // matches() requires the whole name to fit, so entries such as cpufreq or cpuidle are
            // not counted. listFiles returns null when the path is not a readable directory, which
            // yields 0.
            final File[] files = new File(directoryPath).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pattern.matcher(pathname.getName()).matches();
                }
            });
            return files != null ? files.length : 0;
        } catch (SecurityException e) {
            return 0;
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);

        // The paused flag is read only while pauseLock is held. If the wait is interrupted, the
        // worker's interrupt flag is set again, the loop exits and the task runs anyway.
        pauseLock.lock();
        try {
            while (paused) {
                resumed.await();
            }
        }catch (InterruptedException ie){
            t.interrupt();
        }finally {
            pauseLock.unlock();
        }
    }

    public Future<?> submitTask(Runnable task) {
        // submit wraps the PriorityTask in a Future, so exceptions from the task are captured
        // there rather than thrown on the worker.
        return super.submit(new PriorityTask(task));
    }
}

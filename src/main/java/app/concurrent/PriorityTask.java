/*
 * Wraps a Runnable so the pool thread running it switches to Android background priority first;
 * the priority is not restored afterward.
 */
package app.concurrent;

import android.os.Process;

public class PriorityTask implements Runnable {
    private final Runnable task;
    PriorityTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}

package com.transfer.core.task;

import android.content.Context;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The queue of network tests; a thread running it works through the tasks submitted so far.
 */
public final class TaskExecutor implements Runnable {

    private static final TaskExecutor instance = new TaskExecutor();

    private final Queue<PingTask> tasks = new ConcurrentLinkedQueue<PingTask>();

    /**
     * The context is ignored; every caller gets the same queue.
     */
    public static TaskExecutor getInstance(Context context) {
        return instance;
    }

    public void submit(PingTask task) {
        tasks.add(task);
    }

    @Override
    public void run() {
        // Stops once the queue is empty; tasks submitted after that need another run.
        for (PingTask task; (task = tasks.poll()) != null;) {
            task.run();
        }
    }
}

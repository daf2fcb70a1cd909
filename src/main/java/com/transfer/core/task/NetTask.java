package com.transfer.core.task;

import com.e.c.protocol.message.EventInfo;

/**
 * A network test the server asked for, kept in the task table until its records are reported.
 */
public abstract class NetTask {

    /**
     * PingTask uses its creation time in milliseconds, or the id read back from the database.
     */
    protected final long taskId;
    protected final int kind;
    protected final EventInfo config;

    protected NetTask(long taskId, int kind, EventInfo config) {
        this.taskId = taskId;
        this.kind = kind;
        this.config = config;
    }

    public long getTaskId() {
        return taskId;
    }

    /**
     * The kind of test, stored as the task's state.
     */
    public int getKind() {
        return kind;
    }

    public EventInfo getConfig() {
        return config;
    }
}

/*
 * Holds the running, finished, failed and progress values of one transfer through plain getters
 * and setters with no checks. A new object starts with false and 0.
 */
package com.bmob.file;

public class TransferState
{
    private boolean running;
    private boolean finished;
    /**
     * FileTransfer and UploadCallback also store result codes here, such as "already uploaded" or
     * "size limit".
     */
    private int progress;
    private boolean failed;

    public boolean getRunning()
    {
        return this.running;
    }

    public void setRunning(boolean running)
    {
        this.running = running;
    }

    public boolean getFinished()
    {
        return this.finished;
    }

    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    public int getProgress()
    {
        return this.progress;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    public boolean getFailed()
    {
        return this.failed;
    }

    public void setFailed(boolean failed)
    {
        this.failed = failed;
    }
}

package com.bmob.file;

/**
 * Plain holder for a transfer's flags and a progress value; no field is validated. Progress can
 * also carry a result code instead of a percentage, as the download and upload paths show.
 */
public class TransferState
{
    private boolean running;
    private boolean finished;
    private int progress;
    private boolean failed;

    public boolean getRunning()
    {
        return this.running;
    }

    public void setRunning(boolean paramBoolean)
    {
        this.running = paramBoolean;
    }

    public boolean getFinished()
    {
        return this.finished;
    }

    public void setFinished(boolean paramBoolean)
    {
        this.finished = paramBoolean;
    }

    public int getProgress()
    {
        return this.progress;
    }

    public void setProgress(int paramInt)
    {
        this.progress = paramInt;
    }

    public boolean getFailed()
    {
        return this.failed;
    }

    public void setFailed(boolean paramBoolean)
    {
        this.failed = paramBoolean;
    }
}

package com.lanvebex.platform.restServices.lrr;

/**
 * Delegate for task status transition
 */
public interface TaskListener {
    /**
     * Called when task is submitted (probably waitting in thread queue).
     */
    public void taskSubmitted();

    /**
     * Called when task switches from status {@link TaskData.Status#SUBMITTED} to {@link TaskData.Status#RUNNING}
     */
    public void taskRunning();

    /**
     * Called when the task writes the first bytes of its response.
     */
    public void responseReady();

    /**
     * Called when ltos is <u>closed</u>. Even if nothing has been written to ltos.
     */
    public void responseCompleted();

    /**
     * Called when task is completed
     */
    public void taskCompleted();

    /**
     *  Called upon task cancellation or forced cancellation (self kill when exec takes too long).
     */
    public void taskCancelled();

    /**
     * Called when task is done without having reached {@link TaskData.Status#RUNNING} status.
     */
    public void taskRejected();
}

package fr.pelbedex.netrestometier;

/**
 * Counts the completions of a batch of asynchronous tasks: once startFor(n) has been called and
 * done() has been called n times, the finish callback runs (once). abord() runs the failure
 * callback instead.
 */
public class TaskWorkerTicket {

    private final CallBack onFinish;
    private final CallBack onFailure;
    private int expected = 0;
    private int doneCount = 0;
    private boolean started = false;
    private boolean terminated = false;

    public TaskWorkerTicket(CallBack onFinish) {
        this(onFinish, null);
    }

    public TaskWorkerTicket(CallBack onFinish, CallBack onFailure) {
        this.onFinish = onFinish;
        this.onFailure = onFailure;
    }

    public synchronized void startFor(int count) {
        expected = count;
        started = true;
        checkFinished();
    }

    public synchronized void done() {
        doneCount++;
        checkFinished();
    }

    /**
     * Finishes at once when nothing is expected (startFor never called, or called with 0).
     */
    public synchronized void terminateIfNotStarted() {
        if (!started || expected <= 0) {
            finish();
        }
    }

    public synchronized void abord() {
        if (terminated) return;
        terminated = true;
        if (onFailure != null) {
            onFailure.run(CallBackCommonReponses.getSuccesArgs(false));
        }
    }

    private void checkFinished() {
        if (started && doneCount >= expected) {
            finish();
        }
    }

    private void finish() {
        if (terminated) return;
        terminated = true;
        if (onFinish != null) {
            onFinish.runSimpleSuccess();
        }
    }
}

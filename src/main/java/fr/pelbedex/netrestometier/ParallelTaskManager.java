package fr.pelbedex.netrestometier;

import java.util.List;

/**
 * Launches a list of tasks that each report back through onTaskCompleted() (or abord()). When
 * every task has completed, onSuccess runs; abord() stops the launch of further tasks and runs
 * onFailure, if any.
 */
public class ParallelTaskManager {

    private final CallBack onSuccess;
    private final CallBack onFailure;
    private final String name;
    private int taskCount = 0;
    private int completedCount = 0;
    private boolean aborded = false;
    private boolean finished = false;

    public ParallelTaskManager(CallBack onSuccess, CallBack onFailure, String name) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.name = name;
    }

    public void start(List<Runnable> tasks) {
        synchronized (this) {
            taskCount = tasks.size();
            completedCount = 0;
            if (taskCount == 0) {
                checkFinished();
                return;
            }
        }
        Logger.d(name, "starting " + tasks.size() + " tasks");
        for (Runnable task : tasks) {
            if (isAborded()) return;
            task.run();
        }
    }

    public synchronized void onTaskCompleted() {
        completedCount++;
        checkFinished();
    }

    public synchronized void abord() {
        if (aborded) return;
        aborded = true;
        Logger.d(name, "aborded after " + completedCount + "/" + taskCount + " tasks");
        if (onFailure != null) {
            onFailure.run(CallBackCommonReponses.getSuccesArgs(false));
        }
    }

    public synchronized boolean isAborded() {
        return aborded;
    }

    private void checkFinished() {
        if (!aborded && !finished && completedCount >= taskCount) {
            finished = true;
            Logger.d(name, "all tasks completed");
            if (onSuccess != null) {
                onSuccess.runSimpleSuccess();
            }
        }
    }
}

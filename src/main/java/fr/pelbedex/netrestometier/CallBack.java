package fr.pelbedex.netrestometier;

/**
 * Generic asynchronous callback: the caller passes its results as an argument array.
 */
public abstract class CallBack {

    public abstract void run(Object... args);

    /** Reports a plain success, in the argument order RequestCallBack uses. */
    public void runSimpleSuccess() {
        run(CallBackCommonReponses.getSuccesArgs(true));
    }
}

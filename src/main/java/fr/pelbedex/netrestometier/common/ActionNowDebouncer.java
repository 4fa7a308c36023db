/*
 * Runs the callback at once, then drops calls until more than the delay has passed since the last
 * run.
 */
package fr.pelbedex.netrestometier.common;

import fr.pelbedex.netrestometier.CallBack;

import java.util.Date;

public class ActionNowDebouncer {

    CallBack cb = null;
    Long lastTime = 0L;
    Object[] cbArgs;
    int debounceDelay = 300;

    public ActionNowDebouncer(int delay, CallBack cb) {
        this.cb = cb;
        this.debounceDelay = delay;
    }

    public void onAction(Object[] cbArgs) {
        this.cbArgs = cbArgs;

        onAction();
    }

    public void onAction() {

        long now = new Date().getTime();

        // Execute ONLY if enough time elpased

        if( now - debounceDelay > lastTime)
        {
            lastTime = new Date().getTime();

            if (cb != null) {
                cb.run(cbArgs);
            }
        }

    }
}

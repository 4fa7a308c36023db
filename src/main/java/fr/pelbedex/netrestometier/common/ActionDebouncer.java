/*
 * Runs the callback once after a burst of onAction calls has stayed quiet for the delay, passing
 * the latest arguments given.
 */
package fr.pelbedex.netrestometier.common;

import android.os.Handler;

import fr.pelbedex.netrestometier.CallBack;

import java.util.Date;

public class ActionDebouncer {

    CallBack cb = null;
    Long lastTime = 0L;
    Object[] cbArgs;
    int debounceDelay = 300;

    public ActionDebouncer(int delay, CallBack cb) {
        this.cb = cb;
        this.debounceDelay = delay;
    }

    public void onAction(Object[] cbArgs) {
        this.cbArgs = cbArgs;

        onAction();
    }

    public void onAction() {
        lastTime = new Date().getTime();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                testDoRun();
            }
        }, (debounceDelay + 10));
    }

    private void testDoRun() {
        long now = new Date().getTime();
        // With delay 300, actions at 0 and 200 ms post checks at 310 and 510 ms. The first check
        // sees 110 ms since the last action and skips; the second sees 310 ms and runs.
        if ( (now - lastTime) > debounceDelay) {
            if (cb != null) {
                cb.run(cbArgs);
            }
        }
    }
}

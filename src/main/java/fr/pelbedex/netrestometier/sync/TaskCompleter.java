/*
 * Pairs a callback with a label; complete passes the results straight to the callback, which must
 * not be null.
 */
package fr.pelbedex.netrestometier.sync;

import fr.pelbedex.netrestometier.CallBack;

public class TaskCompleter {

    public CallBack cb;
    public String label;

    public TaskCompleter(CallBack cb, String label) {
        this.cb = cb;
        this.label = label;
    }

    public void complete(Object[] results) {
        this.cb.run(results);
    }
}

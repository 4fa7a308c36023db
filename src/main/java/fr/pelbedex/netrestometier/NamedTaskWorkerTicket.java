package fr.pelbedex.netrestometier;

import java.util.HashSet;
import java.util.Set;

/**
 * Waits for named tasks: each register(name) must be matched by a done(name); the callback runs
 * once when no registered task is left pending.
 */
public class NamedTaskWorkerTicket {

    private final CallBack callback;
    private final Set<String> pending = new HashSet<>();
    private boolean terminated = false;

    public NamedTaskWorkerTicket(CallBack callback) {
        this.callback = callback;
    }

    public synchronized void register(String name) {
        pending.add(name);
    }

    public synchronized void done(String name) {
        pending.remove(name);
        Logger.d("NamedTaskWorkerTicket", "done " + name + ", pending: " + pending);
        if (pending.isEmpty() && !terminated) {
            terminated = true;
            if (callback != null) {
                callback.runSimpleSuccess();
            }
        }
    }
}

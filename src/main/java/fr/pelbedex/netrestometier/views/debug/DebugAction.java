package fr.pelbedex.netrestometier.views.debug;

/**
 * One named action of a debug menu; run() does the work.
 */
public abstract class DebugAction {

    private String title;

    public DebugAction(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public abstract void run();
}

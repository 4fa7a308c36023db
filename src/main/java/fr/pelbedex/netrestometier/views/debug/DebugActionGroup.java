package fr.pelbedex.netrestometier.views.debug;

import java.util.ArrayList;

/**
 * A titled group of debug actions.
 */
public class DebugActionGroup {

    private String title;
    private ArrayList<DebugAction> actions = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<DebugAction> getActions() {
        return actions;
    }

    public void setActions(ArrayList<DebugAction> actions) {
        this.actions = actions;
    }
}
